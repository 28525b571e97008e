/*
 * Empty abstract class with no members or behavior of its own.
 */
package com.cyvotia.app428557.ui;

public abstract class OnSizeChangeListener {
}
