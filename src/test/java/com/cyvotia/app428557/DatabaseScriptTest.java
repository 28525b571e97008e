/*
 * Exercises the database layer: AppDatabaseHelper creating a fresh schema or upgrading an older
 * file, and the statement script pipeline, where StatementXmlHandler turns XML into statements
 * that SqliteStatementRunner runs against a database. The second test builds a script in which
 * each check statement gates one insert through its depends attribute. The rows that end up with a
 * ran value therefore show which checks passed.
 */
package com.cyvotia.app428557;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.app428557.script.SqliteStatementRunner;
import com.cyvotia.app428557.script.StatementXmlHandler;
import com.cyvotia.app428557.store.AppDatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Set;
import java.util.TreeSet;

import javax.xml.parsers.SAXParserFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DatabaseScriptTest {

	/**
	 * Collects the first column of every row into a sorted set, so comparisons don't depend on the
	 * order SQLite returns rows, and duplicates collapse; the cursor is closed before returning.
	 */
	private static Set<String> strings(SQLiteDatabase db, String sql) {
		Set<String> names = new TreeSet<String>();
		Cursor c = db.rawQuery(sql, null);
		while (c.moveToNext()) names.add(c.getString(0));
		c.close();
		return names;
	}

	@Test
	public void newDatabaseRunsCreateScriptAndHigherVersionRunsUpdate() {
		Context ctx = RuntimeEnvironment.getApplication();
		// Lists user tables and indexes only, leaving out SQLite's internal objects and the
		// android_metadata table Android adds to the databases it opens.
		String schema = "SELECT name FROM sqlite_master WHERE name NOT LIKE 'sqlite%' AND name != 'android_metadata'";
		SQLiteDatabase created = new AppDatabaseHelper(ctx, "new.db", 1).getWritableDatabase();
		// The TreeSet sorts the names, so the expected string is alphabetical rather than in
		// creation order.
		assertEquals("[Entity, Entity_status_idx, Feed, FeedEntity, FeedEntity_entity_id_idx, FeedEntity_feed_id_idx, Feed_url_idx]",
				strings(created, schema).toString());

		// The old file is built by hand at version 1 with only three Entity columns, so opening it
		// at version 2 must take the upgrade path rather than create. The parent directory may not
		// exist yet in a fresh test environment, hence mkdirs.
		File path = ctx.getDatabasePath("old.db");
		path.getParentFile().mkdirs();
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(path, null);
		old.execSQL("CREATE TABLE Entity (url VARCHAR PRIMARY KEY, status INTEGER, pubdate VARCHAR)");
		old.setVersion(1);
		old.close();
		SQLiteDatabase upgraded = new AppDatabaseHelper(ctx, "old.db", 2).getWritableDatabase();
		Cursor entity = upgraded.rawQuery("SELECT * FROM Entity", null);
		// getColumnIndex returns -1 for a missing column, so this proves the update added
		// dateModified to the existing table.
		assertTrue(entity.getColumnIndex("dateModified") >= 0);
		entity.close();
		assertTrue(strings(upgraded, schema).contains("Entity_pubdate_idx"));
	}

	@Test
	public void failedDependencyChecksSkipTheirStatements() throws Exception {
		// Each row is id, type, condition, expected result and query. The table holds one row with
		// n = 3, so for example greaterthan 2 passes and greaterthan 3 fails. Ids ending in _yes
		// must pass, and the unknown type number and unknown condition same must count as failed.
		String[][] checks = {
				{"column_yes", "bool", "column_exists", "true", "SELECT * FROM t"},
				{"column_no", "bool", "column_exists", "false", "SELECT * FROM t"},
				{"exists_yes", "bool", "exists", "true", "SELECT n FROM t"},
				{"exists_no", "bool", "exists", "true", "SELECT n FROM t WHERE n = 9"},
				{"bool_yes", "bool", "equal", "true", "SELECT n = 3 FROM t"},
				{"bool_no", "bool", "equal", "true", "SELECT n = 4 FROM t"},
				{"equal_yes", "integer", "equal", "3", "SELECT n FROM t"},
				{"equal_no", "integer", "equal", "4", "SELECT n FROM t"},
				{"greater_yes", "integer", "greaterthan", "2", "SELECT n FROM t"},
				{"greater_no", "integer", "greaterthan", "3", "SELECT n FROM t"},
				{"greaterequal_yes", "integer", "greaterthanequal", "3", "SELECT n FROM t"},
				{"greaterequal_no", "integer", "greaterthanequal", "4", "SELECT n FROM t"},
				{"less_yes", "integer", "lessthan", "4", "SELECT n FROM t"},
				{"less_no", "integer", "lessthan", "3", "SELECT n FROM t"},
				{"lessequal_yes", "integer", "lessthanequal", "3", "SELECT n FROM t"},
				{"lessequal_no", "integer", "lessthanequal", "2", "SELECT n FROM t"},
				{"notequal_yes", "integer", "notequal", "4", "SELECT n FROM t"},
				{"notequal_no", "integer", "notequal", "3", "SELECT n FROM t"},
				{"type_no", "number", "equal", "3", "SELECT n FROM t"},
				{"condition_no", "integer", "same", "3", "SELECT n FROM t"},
		};
		// These two statements have no depends attribute, so they always run and create the single
		// row every check reads.
		StringBuilder xml = new StringBuilder("<statements><statement id=\"make\" mode=\"update\">CREATE TABLE t (n INTEGER, ran VARCHAR)</statement>"
				+ "<statement id=\"seed\" mode=\"insert\">INSERT INTO t (n) VALUES (3)</statement>");
		Set<String> expected = new TreeSet<String>();
		for (String[] c : checks) {
			// Each check is marked dependent and is followed by an insert that depends on its id
			// and writes that id into ran, so a row appears only when the check passed.
			xml.append("<statement id=\"").append(c[0]).append("\" dependent=\"true\" mode=\"select\" type=\"").append(c[1])
					.append("\" condition=\"").append(c[2]).append("\" column_name=\"n\" result=\"").append(c[3]).append("\">")
					.append(c[4]).append("</statement><statement id=\"run_").append(c[0]).append("\" depends=\"").append(c[0])
					.append("\" mode=\"insert\">INSERT INTO t (n, ran) VALUES (0, '").append(c[0]).append("')</statement>");
			if (c[0].endsWith("_yes")) expected.add(c[0]);
		}
		// an unknown mode checks as select; the parser hands "&amp;" on as a chunk of its own
		xml.append("<statement id=\"mode_yes\" dependent=\"true\" mode=\"pick\" type=\"integer\" condition=\"equal\" result=\"3\">SELECT n FROM t</statement>")
				.append("<statement id=\"run_mode_yes\" depends=\"mode_yes\" mode=\"insert\">INSERT INTO t (n, ran) VALUES (0, 'mode_yes')</statement>")
				.append("<statement id=\"note\" mode=\"insert\">INSERT INTO t (n, ran) VALUES (0, 'fish &amp; chips')</statement>");
		expected.add("mode_yes");
		// The parser decodes the XML escape, so the stored text holds a plain ampersand.
		expected.add("fish & chips");
		StatementXmlHandler handler = new StatementXmlHandler();
		SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream((xml + "</statements>").getBytes("UTF-8")), handler);
		SQLiteDatabase db = SQLiteDatabase.create(null);
		// The expected count is the two setup statements plus one per entry in expected, that is
		// the passing gated inserts and the note insert; the check selects add nothing to it.
		assertEquals(2 + expected.size(), new SqliteStatementRunner(db, null).runStatements(handler.getStatements()));
		assertEquals(expected, strings(db, "SELECT ran FROM t WHERE ran IS NOT NULL"));
	}
}
