/*
 * Runs a map of parsed statements against storage that a subclass supplies through query, update
 * and insert. runStatements executes each non-dependent statement in map order, first checking the
 * statement named by its depends attribute with evaluateDependency. That method validates the
 * dependency's type, condition and mode, runs it as a select and compares the first column of the
 * result with the expected value. Most problems are logged through the tracker rather than thrown,
 * so one bad statement does not stop the rest.
 */
package com.cyvotia.app428557.script;

import com.cyvotia.app428557.module.ConfigModule;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Utility to execute a Statement map backing persistent storage implementation in a subclass
 *
 */
public abstract class StatementRunner {
	/**
	 * For a given statement map, run every statement that is not flagged as dependent, provided
	 * the statement it depends on (if any) passes its check.
	 * 
	 * @param statements Statement map to execute
	 * @return # of statements successfully executed
	 */
	public final int runStatements(Map statements) {
		//Reduce the map down to the ones not flagged as dependent - only those are executed
		Map independentStatements = new LinkedHashMap();
		// The full map is kept for dependency lookups; only this filtered copy is executed, in the
		// source map's order.
		for(Iterator i = statements.values().iterator(); i.hasNext();) {
			Statement s = (Statement) i.next();
			if(!s.isDependent())
				independentStatements.put(s.getId(), s);
		}
		
		//Nothing to run
		if(independentStatements.size() <= 0) return 0;
		
		int successfulCount = 0;
		for (Iterator i = independentStatements.values().iterator(); i.hasNext();) {
			Statement s = (Statement) i.next();
			//Check the statement this one depends on, if any
			boolean testPass = true;
			if(s.getDependsOn() != null) {
				// The lookup uses the full map, so dependent statements filtered out above are
				// still found.
				Statement dependency = (Statement) statements.get(s.getDependsOn());
				if (dependency != null) {
					testPass = evaluateDependency(dependency);
				}
				else {
					// testPass stays true here, so a statement with a missing dependency still
					// runs.
					ConfigModule.getTracker().warn("Statement [" + s.getSql() + "] with ID ["+s.getId()+"] is said to depend on statement with ID ["+s.getDependsOn()+"] but the latter could not be found.  The dependency will be ignored.");
				}
			}
			
			if (testPass) {
				
				ConfigModule.getTracker().info("Executing script: [" + s.getSql() + "].");
				try {
					// A null or unknown mode throws and is caught below, so the statement is not
					// counted; select matches neither branch, runs nothing, yet is still counted.
					StatementMode mode = StatementMode.valueOf(s.getMode());
					
					if(mode.equals(StatementMode.update)) {
						update(s.getSql());
					}
					else if (mode.equals(StatementMode.insert)) {
						insert(s.getSql());
					}
					
					ConfigModule.getTracker().info("Script: [" + s.getSql() + "] executed OK.");
					// Only reached without an exception, e.g. three statements with one failing
					// insert return 2.
					successfulCount++;
				}
				catch (Exception e) {
					// The exception is logged and swallowed so the loop moves on to the next
					// statement.
					ConfigModule.getTracker().error("Script error occurred on: " + s.getSql() + ": "
								+ e.getMessage());
				}
			}
			else {
				ConfigModule.getTracker().info("Script: ["+s.getSql()+"] will not be executed due to a failed dependency.");
			}
		}
		
		return successfulCount;
	}

	/**
	 * The constant of type with the given name, or null when there is none.
	 */
	private static <T extends Enum<T>> T valueOf(Class<T> type, String name) {
		// Enum.valueOf matches case-sensitively, so "Equal" yields null here; a null name throws
		// NullPointerException, which is not caught, hence the null checks before each call.
		try {
			return Enum.valueOf(type, name);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/**
	 * Rejects the dependency with a logged error at the first invalid type, condition, value or
	 * mode combination, then runs it and returns whether the comparison held.
	 */
	private boolean evaluateDependency(Statement statement) {
		boolean passed = true;
		
		//Warn if the statement is not flagged as dependent
		if(!statement.isDependent()) 
			ConfigModule.getTracker().warn("Dependent script ["+statement.getSql()+"] with id ["+statement.getId()+"] should designate dependent=\"true\" in configuration");
		
		String value = statement.getResult();
		
		if(statement.getType() == null || valueOf(ReturnType.class, statement.getType()) == null) {
			ConfigModule.getTracker().error("Dependent script ["+statement.getSql()+"] with id ["+statement.getId()+"] does not designate a valid return type ["+ joinNames(ReturnType.values()) +"]. Statement will be ignored.");
			return false;
		}
		
		ReturnType returnType = ReturnType.valueOf(statement.getType());

		if(statement.getCondition() == null || valueOf(ConditionType.class, statement.getCondition()) == null) {
			ConfigModule.getTracker().error("Dependent script ["+statement.getSql()+"] with id ["+statement.getId()+"] does not designate a valid condition ["+ joinNames(ConditionType.values()) +"]. Statement will be ignored.");
			return false;
		}
		
		ConditionType condition = ConditionType.valueOf(statement.getCondition());
			
		try {
			switch(returnType) {
				case bool: {
					// Only validates; parseBoolean never throws, so any text, null included, is
					// accepted and reads as false unless it equals true ignoring case.
					Boolean.parseBoolean(value);
					
					// bool allows only equal, exists and column_exists.
					switch(condition) {
						case equal:
						case exists:
						case column_exists:
							break;
						default: {
							ConfigModule.getTracker().error("Dependent script ["+statement.getSql()+"] with id ["+statement.getId()+"] does not describe a valid condition ["+condition.name()+"] according to the return type ["+returnType.name()+"].  Statement will be ignored.");
							return false;
						}
					}
					
					break;
				}
				case integer: {
					// Throws NumberFormatException for null or non-numeric text such as "abc",
					// which the catch turns into a rejection.
					Long.parseLong(value);
				
					// integer allows the six ordering comparisons but not exists or column_exists.
					switch(condition) {
						case equal:
						case greaterthan:
						case greaterthanequal:
						case lessthanequal:
						case lessthan:
						case notequal:
							break;
						default: {
							ConfigModule.getTracker().error("Dependent script ["+statement.getSql()+"] with id ["+statement.getId()+"] does not describe a valid condition ["+condition.name()+"] according to the return type ["+returnType.name()+"].  Statement will be ignored.");
							return false;
						}
					}
					break;
				}
				//If its a string assume that its fine
			}
		} 
		catch (Exception e) {
			// A string return type skips both checks above, so it reaches the mode handling with
			// any value and condition.
			ConfigModule.getTracker().error("Dependent script ["+statement.getSql()+"] with id ["+statement.getId()+"] does not describe a valid return value ["+value+"] according to the return type ["+returnType.name()+"].  Statement will be ignored.");
			return false;
		}

		//Handle mode - default if did not designate or its invalid
		StatementMode mode;
		// A missing or unknown mode falls back to select with a warning instead of rejecting the
		// dependency.
		if(statement.getMode() == null) {
			ConfigModule.getTracker().warn("Dependent script ["+statement.getSql()+"] with id ["+statement.getId()+"] does not designate a valid mode ["+ joinNames(StatementMode.values())+"].  Default mode [select] will be used.");
			mode = StatementMode.select;
		}
		else {
			mode = valueOf(StatementMode.class, statement.getMode());
			if(mode == null) {
				ConfigModule.getTracker().warn("Invalid statement mode ["+statement.getMode()+"] for dependent statement ["+statement.getSql()+"] with id ["+statement.getId()+"].   Default mode [select] will be used.");
				mode = StatementMode.select;
			}
		}
		
		//Update mode needs an integer or boolean return type
		if(mode == StatementMode.update) {
			// update is accepted with integer or bool, but only select is executed below, so such
			// a dependency still fails.
			switch(returnType) {
			case integer :
			case bool :
				break;
			default : {
				ConfigModule.getTracker().error("Dependent script ["+statement.getSql()+"] with id ["+statement.getId()+"] does not designate a valid return type for mode ["+mode.name()+"]. Statement will be ignored.");
				return false;
			}
			}
		}

		// Stays null outside select, so the finally block only closes a result that was opened.
		QueryResult rs = null;
		try {
			switch (mode) {
				case select: {
					ConfigModule.getTracker().info("Executing dependency script ["+statement.getSql()+"]");
					rs = query(statement.getSql());
					
					switch (returnType) {
						case bool: {
							switch(condition) {
								case column_exists:
									// Looks at the result's columns, not its rows, so it can pass
									// on an empty result.
									boolean exists = rs.hasColumn(statement.getColumnName());
									if (exists != Boolean.parseBoolean(value)) {
										passed = false;
									}
									break;
								case exists: {
									boolean result = Boolean.parseBoolean(value);
									// e.g. result="false" passes only when the query returns no
									// rows.
									passed = (rs.hasRow() == result);
									break;
								}
								case equal: {
									//Read in row if it exists, or not if not
									boolean hasRow = rs.hasRow();
	
									boolean storedBool, wantedBool;
									wantedBool = Boolean.parseBoolean(value);
									// An empty result reads as false; with CursorResult only the
									// value 1 in the first column reads as true.
									if (!hasRow) 
										storedBool = false;
							
									else 
										storedBool = rs.readBoolean();
								
									if (storedBool != wantedBool) {
										passed = false;
									}
									break;
								}
								// Conditions other than the three validated above fail.
								default: passed = false;
							}
							
							break;
						}
						case integer: {
							// Already parsed once during validation, so this does not throw; with
							// no row actual stays 0, so equal with result="0" passes on an empty
							// result.
							long expected = Long.parseLong(value);
							long actual = 0;

							if (rs.hasRow()) {
								actual = rs.readLong();
							}

							// Each case fails when the opposite relation holds, e.g. actual 5 and
							// expected 3 pass greaterthan because 5 > 3.
							switch (condition) {
								case equal:
									if (actual != expected) {
										passed = false;
									}
									break;
								case greaterthan:
									if (actual <= expected) {
										passed = false;
									}
									break;
								case greaterthanequal:
									if (actual < expected) {
										passed = false;
									}
									break;
								case lessthan:
									if (actual >= expected) {
										passed = false;
									}
									break;
								case lessthanequal:
									if (actual > expected) {
										passed = false;
									}
									break;
								case notequal:
									if (actual == expected) {
										passed = false;
									}
									break;
							}
							break;
						}
						//Any other return type fails the check
						default:
							// A string return type lands here, so a string dependency passes
							// validation but always fails the check.
							passed = false;
							break;
					}
					
					break;
				}
				 
				//Only select mode is evaluated; other modes fail the check
				default:
					// update and insert dependencies are never executed and always fail.
					passed = false;
					break;
			}
		}
		finally {
			// Closes the result even when query or reading throws; such an exception still
			// propagates, and runStatements calls this outside its try.
			if (rs != null) {
				rs.close();
			}
		}
		
		return passed;
	}
	
	//Joins the enum names with commas
	private static String joinNames(Enum[] values) {
		// e.g. ReturnType values give "string,integer,bool".
		StringBuffer sb = new StringBuffer();
		for (int i=0; i< values.length; i++) {
			if (i > 0) sb.append(",");
			sb.append(values[i].name());
		}
		return sb.toString();
	}
	
	/**
	 * The returned result is owned and closed by evaluateDependency.
	 */
	public abstract QueryResult query(String sql);
	public abstract void update(String sql);

	public abstract void insert(String sql);
}
