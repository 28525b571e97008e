/*
 * Holds one script statement's attributes as unchecked strings, filled by setters during XML
 * parsing and read by the runner when it decides whether and how to execute. Equality and hash
 * code use only the id, so two statements with the same id are equal, and so are two with a null
 * id.
 */
package com.cyvotia.app428557.script;

/**
 * Object that represents a database script. Note that the entire class contains strings
 * as we are using the xml to set all the properties and they have not been verified yet.  
 * 
 */
public final class Statement {
	private String sql;
	
	private String id;
	private String dependsOn;
	/**
	 * Expected value as text, parsed according to type: a boolean or a long.
	 */
	private String result;
	/**
	 * Must match a ReturnType name exactly, case included, for a dependency check to proceed.
	 */
	private String type;
	private String condition;
	private String mode;
	private String runAt;
	
	/**
	 * Only read by the column_exists condition; stays null when the attribute is blank.
	 */
	private String columnName;
	
	/**
	 * A dependent statement is never executed on its own; it is only evaluated as a check for
	 * another statement.
	 */
	private boolean dependent = false;
	
	public final String getDependsOn() {
		return dependsOn;
	}
	
	public final void setDependsOn(String dependsOn) {
		this.dependsOn = dependsOn;
	}
	
	public final String getCondition() {
		return condition;
	}
	
	public final void setCondition(String condition) {
		this.condition = condition;
	}
	
	public final String getResult() {
		return result;
	}
	
	public final void setResult(String result) {
		this.result = result;
	}
	
	public final String getType() {
		return type;
	}
	
	public final void setType(String type) {
		this.type = type;
	}
	
	public final String getId() {
		return id;
	}
	
	public final void setId(String id) {
		this.id = id;
	}

	public final String getMode() {
		return mode;
	}
	
	public final void setMode(String mode) {
		this.mode = mode;
	}
	
	public final String getSql() {
		return sql;
	}

	public final void setSql(String sql) {
		this.sql = sql;
	}

	public final boolean isDependent() {
		return dependent;
	}

	public final void setDependent(boolean dependent) {
		this.dependent = dependent;
	}

	public final void setRunAt(String runAt) {
		this.runAt = runAt;
	}
	
	
	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		// Uses only id, matching equals; a null id gives 31 * 1 + 0 = 31.
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Statement other = (Statement) obj;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}

	public final String getColumnName() {
		return columnName;
	}

	public final void setColumnName(String columnName) {
		this.columnName = columnName;
	}

}
