/*
 * Names the kinds an expected result value is parsed and compared as.
 */
package com.cyvotia.app428557.script;

public enum ReturnType {
	string, integer, bool
}
