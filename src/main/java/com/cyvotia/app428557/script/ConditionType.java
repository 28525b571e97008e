/*
 * Names the comparisons a dependency check applies to its query result.
 */
package com.cyvotia.app428557.script;

public enum ConditionType {
	equal, greaterthan, greaterthanequal, lessthanequal, lessthan, notequal,exists,column_exists
}
