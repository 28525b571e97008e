package com.cyvotia.app428557.script;

import com.cyvotia.app428557.util.StringUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX ContentHandler that processes a Statement-formatted xml file.
 * 
 */
public final class StatementXmlHandler extends DefaultHandler {
	/**
	 * LinkedHashMap keeps document order, which sets the run order. A repeated id replaces the
	 * earlier statement but keeps its original position.
	 */
	private final Map statements;
	private Statement currStatement;

	public StatementXmlHandler() {
		statements = new LinkedHashMap();
		currStatement = null;
	}

	@Override
	public final void startElement(String uri, String local, String name,
			Attributes attrs) {
		// Only the qualified name is compared, ignoring case, and other elements are skipped. Every
		// attribute except column_name and dependent is stored as given, possibly null.
		if (name.equalsIgnoreCase("statement")) {
			currStatement = new Statement();

			currStatement.setId(attrs.getValue("id"));
			currStatement.setDependsOn(attrs.getValue("depends"));
			currStatement.setResult(attrs.getValue("result"));
			currStatement.setType(attrs.getValue("type"));
			currStatement.setCondition(attrs.getValue("condition"));
			currStatement.setMode(attrs.getValue("mode"));
			currStatement.setRunAt(attrs.getValue("runat"));
			
			if(!StringUtil.isBlank(attrs.getValue("column_name"))) {
				currStatement.setColumnName(attrs.getValue("column_name"));
			}
			
			if(!StringUtil.isBlank(attrs.getValue("dependent"))) {
				// parseBoolean yields true only for "true" in any case; anything else leaves the
				// statement independent.
				currStatement.setDependent(Boolean.parseBoolean(attrs.getValue("dependent")));
			}
			
			statements.put(currStatement.getId(), currStatement);
		}
	}

	@Override
	public final void characters(char[] ch, int start, int length) {
		// Text is ignored until the first statement element has been seen.
		if (currStatement == null) return;

		// Concatenate characters since SAX does its "streaming" character data
		// in chunks; only leading blanks are dropped, since a chunk may end or start mid-statement
		String chars = new String(ch, start, length);
		if (currStatement.getSql() == null) {
			if (chars.trim().length() > 0) {
				currStatement.setSql(chars.replaceFirst("^\\s+", ""));
			}
		} else {
			currStatement.setSql(currStatement.getSql() + chars);
		}
	}
	
	public final Map getStatements() {
		return statements;
	}
}
