package com.cyvotia.app428557.script;

import android.content.Context;
import android.content.res.AssetManager;

import com.cyvotia.app428557.error.AppException;
import com.cyvotia.app428557.error.ErrorReporter;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Utility to read a Statement asset bundled with the application and load those statement into the
 * datastore.
 *
 */
public abstract class XmlScriptLoader extends StatementRunner {
	/**
	 * Path inside the application's assets, passed to AssetManager.open.
	 */
	private String assetPath;
	
	public XmlScriptLoader(String path) {
		assetPath = path;
	}
	
	/**
	 * Fetch the update code asset and process it.
	 * 
	 * @param ctx Application context
	 * @return # of scripts were successfully executed 
	 * @throws AppException if the asset could not be read or parsed
	 */
	public final int runFromAssets(Context ctx) throws AppException {
		InputStream in = null;
		StatementMap dbScript;
		try {
			AssetManager assets = ctx.getAssets();
			in = assets.open(assetPath);
			StatementXmlHandler handler = new StatementXmlHandler();
			XMLReader xr = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
			xr.setContentHandler(handler);
			xr.parse(new InputSource(in));
			dbScript = new StatementMap();
			dbScript.setStatements(handler.getStatements());
		}
		catch (Exception e) {
			throw new AppException(e);
		}
		finally {
			if (in != null) {
				try {
					in.close();
				}
				catch (IOException ioe) {
					ErrorReporter.report(ioe);
				}
			}
		}
		return runStatements(dbScript.getStatements());
	}

}
