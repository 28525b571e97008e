/*
 * Names how a statement runs: as a query, update or insert.
 */
package com.cyvotia.app428557.script;

public enum StatementMode {
	select, update,insert
}
