/*
 * Holds one cached feed and fills it either by parsing the local cache file (checkCache) or by
 * running the owning cache's load handler (fetchRemote), turning each outcome into a status code.
 * Both paths reach the handler through the cache field, so FeedCache.loadData calls setCache
 * before loading. A feed counts as loaded only while it is non-null, and refresh clears it before
 * delegating.
 */
package com.cyvotia.app428557.feed.cache;

import android.content.Context;

import com.cyvotia.app428557.ComponentManager;
import com.cyvotia.app428557.cache.remote.RemoteCachePersistable;
import com.cyvotia.app428557.callback2.ResultCallback;
import com.cyvotia.app428557.error.ErrorReporter;
import com.cyvotia.app428557.feed.components.Feed;
import com.cyvotia.app428557.feed.load.FeedResult;
import com.cyvotia.app428557.module.ConfigModule;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

/**
 * Cache reference holding the {@link Feed} loaded from the cached file
 * or through the feed load handler.
 */
public class CacheFeedRef extends RemoteCachePersistable
{
	/**
	 * Owning cache, whose load handler supplies the parser for checkCache and the execute call for
	 * fetchRemote.
	 */
	private FeedCache cache;
	
	/**
	 * Feed object.
	 */
	private Feed feed;

	public final Feed getFeed()
	{
		return this.feed;
	}
	
	/**
	 * Returns <code>true</code> if a feed has been loaded.
	 */
	@Override
	public final boolean isLoaded()
	{
		return this.feed != null;
	}
	
	/**
	 * Clears the loaded feed and re-loads the data.
	 */
	@Override
	public final boolean refresh(Context context, boolean forceReload)
	{
		// Dropping the feed first makes isLoaded return false until the inherited refresh loads it
		// again.
		this.feed = null;
		
		return super.refresh(context, forceReload);
	}

	@Override
	public final boolean isValid(Context context)
	{
		return true;
	}

	/**
	 * Attempts to load the feed from the cached file.
	 * 
	 * @return The status code of the load.
	 */
	@Override
	protected final int checkCache(Context context)
	{
		int status;
		File f = getFile(context);
		ConfigModule.getTracker().info("Loading feed from [" + f.getAbsolutePath() + "]");

		if(f.exists()) {
			// Load from cache.
			InputStream is = null;
			
			try {
				is = new FileInputStream(f);
								
				this.feed = this.cache.getHandler().getParser().parse(this.url, is);
				
				// A feed that parses but has no entries gets the same code as a missing file.
				if(this.feed == null || this.feed.getEntries() == null || this.feed.getEntries().size() <= 0) {
					status = 268435457;
				} else {
					status = 16777233;
					
					// A life of zero or below, including the default -1, skips the age check; for
					// example, a life of 60000 with the file written 90000 ms ago gives status
					// 256, while the parsed feed stays held.
					long maxLife = ComponentManager.getInstance().getConfigLoader().getConfigStore().getLong("feed.max.life", -1);
					
					if(maxLife > 0) {
						long lastRefresh = f.lastModified();
						long currentTime = System.currentTimeMillis();
						
						if(currentTime - lastRefresh > maxLife) {
     		        		// The cached file is older than the configured maximum life.
     		        		
     		        		status = 256;
						}
					}
				}
			}
			catch(SAXException e) {
				status = 268435729;
				ErrorReporter.report(e);
			} catch(DOMException e) {
				status = 268435729;
				ErrorReporter.report(e);
			} catch (FileNotFoundException e) {
				status = 268435457;
				ErrorReporter.report(e);
			} catch (ParserConfigurationException e) {
				status = 268439569;
				ErrorReporter.report(e);
			} catch (IOException e) {
				status = 268435473;
				ErrorReporter.report(e);
			} catch (Exception e) {
				status = 268435712;
				ErrorReporter.report(e);
			} finally {
				// is is still null when the FileInputStream constructor threw, so there is nothing
				// to close.
				if(is != null) {
					try {
						is.close();
					} catch (IOException e) {
						ErrorReporter.report(e);
					}
				}
			}
		} else {
			status = 268435457;
			ConfigModule.getTracker().info("File [" + f.getAbsolutePath() + "] does not exist");
		}
		
		return status;		
	}

	@Override
	protected final int fetchRemote(Context context, ResultCallback callback)
	{
		int status;
		
		if(cache.getHandler() != null) {
     		final FeedResult newResult = (FeedResult) this.cache.getHandler().execute(this, callback);
			
     		status = newResult.getStatusCode();
     		
			// The handler's status stands only when it returns no feed; a returned feed with no
			// entries gets the parse-error code checkCache also uses.
			if(newResult.getFeed() != null) {
 				this.feed = newResult.getFeed();
 				
 				if(this.feed != null && this.feed.getEntries() != null && this.feed.getEntries().size() > 0) {
 					status = 16777217;
 				} else {
 					status = 268435729;
 				}
 			} 
 		} else {
 			// Without a handler no fetch is attempted and any held feed is kept.
 			status = 268435713;
 		}
		
		return status;
	} 

	protected final void setCache(FeedCache cache)
	{
		this.cache = cache;
	}
}
