/*
 * Enumerates two network states: connected and airplane mode.
 */
package com.cyvotia.app428557.module;

public enum NetworkState {
	CONNECTED,
	AIRPLANE_MODE;
	
}
