package com.cyvotia.app428557.script;

import java.util.Map;

/**
 * Holds the statements parsed from the script asset, keyed by statement id.
 * 
 */
public final class StatementMap {
	/**
	 * The map is held as given and not copied, including its ordering.
	 */
	private Map statements;

	public final Map getStatements() {
		return statements;
	}

	public final void setStatements(Map statements) {
		this.statements = statements;
	}
}
