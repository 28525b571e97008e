/*
 * Callback contract with two action notifications, one carrying an integer code.
 */
package com.cyvotia.app428557;

public interface Callbacks {
	abstract void onActionWithCode(int code);
	abstract void onAction();	

}
