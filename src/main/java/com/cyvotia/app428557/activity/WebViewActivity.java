/*
 * Shows one feed entry in a WebView. onCreate reads the "url" and "entry_url" extras and finds the
 * feed and entity in the feed repository. A YouTube watch link or a location-only entry is handed
 * to another screen, and this activity finishes when that screen returns. Any other entry is built
 * into HTML: header styles, the escaped title, author and date, custom-scheme media buttons, the
 * content, main.css and the module's snippets, all loaded against the feed's base URL. Audio
 * entries also get an AudioController whose seek bar is fed through handleMessage. A missing url
 * or entity, or any setup exception, returns to MainActivity.
 */
package com.cyvotia.app428557.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.cyvotia.app428557.ComponentManager;
import com.cyvotia.app428557.R;
import com.cyvotia.app428557.config.ModuleInfo;
import com.cyvotia.app428557.error.ErrorReporter;
import com.cyvotia.app428557.feed.FeedHelper;
import com.cyvotia.app428557.feed.components.Entity;
import com.cyvotia.app428557.feed.components.Feed;
import com.cyvotia.app428557.media.audio.AudioController;
import com.cyvotia.app428557.module.ConfigModule;
import com.cyvotia.app428557.ui2.SocialActionBar;
import com.cyvotia.app428557.util.DateFormats;
import com.cyvotia.app428557.util.DialogUtil;
import com.cyvotia.app428557.util.StreamUtil;
import com.cyvotia.app428557.util.StringUtil;
import com.cyvotia.app428557.web.CustomWebViewClient;
import com.cyvotia.app428557.web.IntentLauncher;

import java.io.IOException;
import java.io.InputStream;

public class WebViewActivity extends BaseActivity {
	
	private WebView webView = null;
	private IntentLauncher urlHelper;
	/**
	 * Feed URL from the "url" extra. It is also the key for this entry's ModuleInfo in the config
	 * modules map and is passed to the audio player.
	 */
	private String url;
	/**
	 * Entry URL from the "entry_url" extra. It selects the entity within the feed and is passed to
	 * the action bar and the audio player.
	 */
	private String entryUrl;
	
	private final FeedHelper feedStore = new FeedHelper();
	
    /**
     * True while the audio bar is shown. It makes repeated showAudioBar or hideAudioBar calls
     * no-ops, so progress polling is started and stopped once per show.
     */
    boolean audioShown = false;
    boolean seeking = false;
    
    /**
     * Created only in loadAudio, so it stays null for entries without playable audio. onDestroy
     * shuts it down and clears it.
     */
    AudioController audioPlayer; 
    /**
     * Set only when the ads module reports ads enabled; otherwise it stays null.
     */
    View adView;
    Entity entity;
    /**
     * Non-null only after loadAudio has run. handleMessage ignores progress messages until then.
     */
    SeekBar audioSeekBar = null;
    
	@Override
	protected void onCreate(Bundle bundle) {
		
		super.onCreate(bundle);
		
		InputStream is = null;
		
		
		try {
			
			// An intent with no extras throws here, and the catch at the end reports the error and
			// returns to the main screen.
			url = getIntent().getExtras().getString("url");
			entryUrl = getIntent().getExtras().getString("entry_url");
			
			// Started before any ComponentManager module is used below.
			ComponentManager.getInstance().start(this);
			ComponentManager.getInstance().getDatabaseModule().start(this);
			
			//inflate feed entry screen
			SocialActionBar actionBar = new SocialActionBar();
			setContentView(actionBar.inflateActionBar(WebViewActivity.this, R.layout.feed_web_view, entryUrl));
			
			webView = (WebView) findViewById(R.id.feed_entry_webview);
						
			urlHelper = new IntentLauncher();
			
			WebSettings wSettings = webView.getSettings();
			// JavaScript is turned on so that a module's js snippet appended to the page can run.
			wSettings.setJavaScriptEnabled(true);
			wSettings.setPluginsEnabled(true);
			wSettings.setGeolocationEnabled(true);
			
			ConfigModule.getTracker().info("Loading entry for URL " + entryUrl);
			
			//loads feed up so we can get the base url when loading css into webview.
			Feed feed;
			// A null feed url leaves nothing to show, so the user goes back to main before feed is
			// used. If findFeed returns null, feed.getUrl() throws and the outer catch does the
			// same.
			if (url != null) { 
				feed = ComponentManager.getInstance().getFeedModule().getFeedRepository().findFeed(url);
				entity = ComponentManager.getInstance().getFeedModule().getFeedRepository().findEntity(feed.getUrl(), entryUrl);
			}
			else {
				returnToMain();
				return;
			}

			
			if (entity !=null) {
				
        		// Set to false whenever the entry is handed to another screen, which skips
        		// building and loading the page.
        		boolean displayInline = true; //we can override this with context links.
        		// The link is lower-cased before matching, so upper-case forms of the address also
        		// match.
        		if (!(StringUtil.isNullLike(entity.getLink())) &&  entity.getLink().toLowerCase().contains("http://www.youtube.com/watch")) { //special case to launch youtube app.. hacky.
        			Intent yt = IntentLauncher.resolveViewIntent(WebViewActivity.this, entity.getLink());
        			if (yt != null) {
        				// Request code 9000 makes onActivityResult finish this activity when the
        				// launched screen returns.
        				startActivityForResult(yt, 9000);
        			}
        			displayInline = false;
        		}
        		// An entity with a latitude but no content is treated as a bare location and
        		// opened directly in MapViewActivity. One that also has content renders inline
        		// with a map button.
        		if (displayInline && !(StringUtil.isNullLike(entity.getGeoPointLat()))  && StringUtil.isNullLike(entity.getContent()) ) { //this is a map context object
        			Intent i = new Intent(WebViewActivity.this, MapViewActivity.class);
        			i.putExtra("lat", entity.getGeoPointLat());
        			i.putExtra("long", entity.getGeoPointLong());
        			i.putExtra("caption",entity.getTitle());
        			startActivityForResult(i, 9000);
        			displayInline = false;
        		}
        		
        		//load stylesheet and js for interface.
        		if (displayInline) {
        			
        			// Only entries with a playable audio URL get a player. loadAudio reports its
        			// own failures, and the page loads either way.
        			if (!StringUtil.isNullLike(this.entity.getPlayableAudioUrl())) {
        				//audio button exists.  check and load AudioPlayer service
        				loadAudio(entryUrl);
        			}
        			
        			StringBuilder sbHtml = new StringBuilder();
					
					// All three header lines use the colour string from the header style in the
					// config.
					sbHtml.append("<style>")
							.append("#cyvotia-header-title {font-size:16pt;color:"+ ComponentManager.getInstance().getConfigLoader().getConfig().getHeaderStyle().getColorString() + "}")
							.append("#cyvotia-header-author {font-size:12pt;color:"+ ComponentManager.getInstance().getConfigLoader().getConfig().getHeaderStyle().getColorString() + "}")
							.append("#cyvotia-header-date {font-size:10pt;color:"+ ComponentManager.getInstance().getConfigLoader().getConfig().getHeaderStyle().getColorString() + "}")
					.append("</style>");
        			
					if (!StringUtil.isNullLike(entity.getTitle())) {
						// Title and author are HTML-escaped so any markup in them shows as text.
						// The content added later is inserted as markup.
						sbHtml.append("<p id='cyvotia-header-title'>").append(TextUtils.htmlEncode(entity.getTitle())).append("</p>");
					}
					
					if (!StringUtil.isNullLike(entity.getAuthorName())) {
						sbHtml.append("<p id='cyvotia-header-author'>").append(TextUtils.htmlEncode(entity.getAuthorName())).append("</p>");
					}
					
					if (entity.getPubdate() != null) {
						sbHtml.append("<p id='cyvotia-header-date'>").append(DateFormats.shortDateTimeFormat.format(entity.getPubdate())).append("</p>");
					}
					
					if(!StringUtil.isNullLike(entity.getPlayableAudioUrl())) {
						// The playaudio, playvideo and showmap buttons link to custom schemes. A
						// tap goes to the WebViewClient built below with the audio, video and map
						// handlers, and those handlers act on the entity, so the host part carries
						// nothing.
						sbHtml
						.append("<a href='playaudio://this-does-not-matter'")
		        				.append(" id='cyvotia-media-audio'")
		        				.append(" class='UIButton UIButton-audio'><span>")
						    		.append(getString(R.string.button_audio))
						    	.append("</span></a>");
					} 
					if(!StringUtil.isNullLike(entity.getPlayableVideoUrl())) {
						 sbHtml
						. append("<a href='playvideo://this-does-not-matter'")
	        			    .append(" id='cyvotia-media-video'")
	        		        .append(" class='UIButton UIButton-video'><span>").append(getString(R.string.button_video)).append("</span></a>");				       
					} 
					if(!StringUtil.isNullLike(entity.getGeoPointLat())) {
						 sbHtml
						. append("<a href='showmap://this-does-not-matter'")
				 		    .append(" id='cyvotia-media-geo'")
				 			.append(" class='UIButton UIButton-geo'><span>").append(getString(R.string.button_map)).append("</span></a>");
					}
        			
        			// Null content becomes an empty string, so the replace and Linkify steps below
        			// never see null.
        			String scrubbed = entity.getContent() != null ? entity.getContent() : "";
        			
        			scrubbed = scrubbed.replaceAll("\n"," ");
            		
        			//Linkify plain-text content; the rendition would drop the markup of html content
            		SpannableString linkString = new SpannableString(Html.fromHtml(scrubbed).toString());
            		// Content containing any '<' is treated as markup and kept as it is.
            		// Otherwise, if Linkify finds at least one web address or e-mail, the text is
            		// re-rendered as HTML with those addresses turned into anchors; if it finds
            		// none, the raw content is kept.
            		if (scrubbed.indexOf('<') < 0 && Linkify.addLinks(linkString, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES)) {
            			scrubbed = Html.toHtml(linkString);
            		}
            		
            		sbHtml.append(scrubbed);
            		
            		String html = sbHtml.toString();
        			
        			
        			
        			// Final page order: the main.css style block, then the module's css and js
        			// snippets, then the header, buttons and content.
        			StringBuilder stringBuilder = new StringBuilder();
        			
        			// The client is set only after main.css has been read. On an IOException
        			// neither the stylesheet nor the client is applied, and the page still loads.
        			try {
        				// Read in the entries css
        				is = WebViewActivity.this.getAssets().open("main.css");
        				String css = StreamUtil.readText(is, "UTF-8");
        				// write the css to the buffer
        				stringBuilder.append("<style>");
        				stringBuilder.append(css);
        				stringBuilder.append("</style>");
        				
    					// Each handler gets this activity, and the video and map handlers also get
    					// the entity, so a tap works from the current entry.
    					AudioBarSetupCallback audioCallback = new AudioBarSetupCallback(WebViewActivity.this);
        				VideoPlaybackLauncher videoLauncher = new VideoPlaybackLauncher(WebViewActivity.this, WebViewActivity.this, entity);
            			MapLinkHandler mapHandler = new MapLinkHandler(WebViewActivity.this, WebViewActivity.this, entity);
        				ExternalLinkHandler external = new ExternalLinkHandler(WebViewActivity.this);
        				CustomWebViewClient client = new CustomWebViewClient(audioCallback, videoLauncher, mapHandler, external);
        		    	webView.setWebViewClient(client);        				
        				
        			} catch (IOException e) {
        				ErrorReporter.report(e);
        			} finally {
        				// The asset stream is closed in finally whether or not the read succeeded;
        				// an error while closing is only reported.
        				if(is != null) {
        					try {
        						is.close();
        					} catch (IOException e) {
        						ErrorReporter.report(e);
        					}
        				}
        			}
        				
        			// ModuleInfo is looked up by the feed url; feeds without an entry get no
        			// snippets.
        			ModuleInfo moduleInfo = (ModuleInfo) ComponentManager.getInstance()
        			.getConfigLoader()
        			.getConfig()
        			.getModules()
        			.get(url);
        			
        			if (moduleInfo != null) {
        				// Snippets are appended exactly as stored, with no style or script tags
        				// added around them, so they must carry their own tags.
        				if (!StringUtil.isBlank(moduleInfo.getCssSnippet())) {
        					stringBuilder.append(moduleInfo.getCssSnippet());
        				}
        				
        				if (!StringUtil.isBlank(moduleInfo.getJsSnippet())) {
        					stringBuilder.append(moduleInfo.getJsSnippet());
        				}
        			}
        			
        			stringBuilder.append(html);
        			
					LinearLayout adMarker = (LinearLayout) findViewById(R.id.web_ad_marker);
					if (ComponentManager.getInstance().getAdsModule().isAdsEnabled()) {
						// createAdView only makes the view. It is handed to attachAd together with
						// a LayoutAttachCallback for the marker layout.
						adView = ComponentManager.getInstance().getAdsModule().createAdView(WebViewActivity.this, adMarker);
						
						LayoutAttachCallback callback = new LayoutAttachCallback(WebViewActivity.this, adMarker);
						
						ComponentManager.getInstance().getAdsModule().attachAd(adView, callback);
					}					
        			//Render the final html
        			webView.loadDataWithBaseURL(feed.getBaseUrl(), stringBuilder.toString(), "text/html", "utf-8", null);
        		}
        	}
			
			
			else {
				// An entity not found in the feed leaves nothing to render, so the user goes back
				// to main.
				returnToMain();
				return;
			}
			
			
		}
		catch (Exception e) {
			// Any failure during setup is reported and sends the user back to MainActivity.
			ErrorReporter.report(e);
			this.returnToMain();
		}
		
		
	}
	
	@Override
	public void onBackPressed() {		
		Intent parent = getIntent();
		// Without a "section" extra, the back key always opens MainActivity. With one, it does the
		// normal back to whatever started this screen.
		if (StringUtil.isBlank(parent.getExtras().getString("section"))) {
			returnToMain();
		}
		else {
			super.onBackPressed();
		}
		
	}
	
	private final void returnToMain() {
		//call back to main
		Intent feedIntent = new Intent(WebViewActivity.this, MainActivity.class);
		// The no-animation flag and overridePendingTransition(0, 0) together switch off the
		// transition. finish then removes this entry screen from the stack.
		feedIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		overridePendingTransition(0, 0);
		startActivity(feedIntent);
		finish();
		return;
	}
	
	@Override
	protected final void handleMessage(Message msg) {
		// Both codes carry their value in the message's "progress" int: 10001 sets the played
		// progress and 10002 sets the buffered secondary progress. Any other code is ignored.
		switch (msg.what) {
		case 10001:
			if(audioSeekBar != null) {
				int progress = msg.getData().getInt("progress");
				audioSeekBar.setProgress(progress);					
			}
			break;
		case 10002:
			ConfigModule.getTracker().info("Buffer update " + msg.getData().getInt("progress"));
			if(audioSeekBar != null) {
				int progress = msg.getData().getInt("progress");
				audioSeekBar.setSecondaryProgress(progress);
			}
			break;
		}			
	}
	
	final void showAudioBar() {
		// get view
		View view = findViewById(R.id.audio_player);
		
		// animate if not yet visible
		if (!audioShown) {
			// Brings the bar in front of its siblings so it draws over the web view while it
			// slides down.
			view.getParent().bringChildToFront(view);
			view.setVisibility(View.VISIBLE);
			Animation a = AnimationUtils.loadAnimation(this, R.anim.slide_down);
			// setFillAfter keeps the bar at the animation's end position once it finishes.
			a.setFillAfter(true);
			view.startAnimation(a); 
			audioShown = true;
			// turn on polling service
			audioPlayer.startProgressPolling();
		}
	}
	
	final void hideAudioBar() {
		if (audioShown) {			
			View view = findViewById(R.id.audio_player);
			// AudioBarHideListener receives the bar view so it can act on it when the slide-up
			// ends.
			Animation a = AnimationUtils.loadAnimation(this, R.anim.slide_up);
			a.setAnimationListener(new AudioBarHideListener(this, view));
			a.setFillAfter(true);
			view.startAnimation(a);
			// The flag is cleared at once rather than at the animation's end, so a showAudioBar
			// call made during the slide-up runs again.
			audioShown = false;
			audioPlayer.stopProgressPolling();
		} 
	}
	
	// audio player integration....
	
	/* 
	 * Sets up the audio bar and starts loading the entry's audio.
	 * */
	final private boolean loadAudio(String entryUrl) {
		try {
			// A fresh controller each time; it starts playback of the entity's audio URL and
			// reports back through AudioPlayerCallbacks.
			audioPlayer = new AudioController();
			View view = this.findViewById(R.id.audio_player);
        	ImageView play = (ImageView)view.findViewById(R.id.audiobar_play);
        	ImageView pause = (ImageView)view.findViewById(R.id.audiobar_pause);
        	ImageView close = (ImageView)view.findViewById(R.id.audiobar_close);
        	ProgressBar spinner = (ProgressBar)view.findViewById(R.id.audiobar_spinner);
        	AudioPlayerCallbacks listener = new AudioPlayerCallbacks(WebViewActivity.this, spinner, play, pause);
        	audioSeekBar = (SeekBar)view.findViewById(R.id.audiobar_progress);
        	// Only the spinner shows until the player reports back. ShowAudioBarRunnable then
        	// swaps it for the pause button, or AudioErrorRunnable hides it on error.
        	spinner.setVisibility(View.VISIBLE);
        	play.setVisibility(View.GONE);
        	pause.setVisibility(View.GONE);
        	audioPlayer.start(WebViewActivity.this, this.url, entity.getTitle(), entryUrl, entity.getPlayableAudioUrl(), listener);
        	audioSeekBar.setOnSeekBarChangeListener(new WebViewSeekListener(this));
        	play.setOnClickListener(new AudioPlayClickListener(this));
        	pause.setOnClickListener(new AudioPauseClickListener(this));
        	close.setOnClickListener(new AudioBarCloseClickListener(this));
			// The caller does not check this result. Any exception is reported, and the method
			// returns false.
			return true;
		} catch (Exception e) {
			ErrorReporter.report(e);
		}
		
		return false;
	}
	
	// this is entry specific functionality.
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    super.onCreateOptionsMenu(menu);    
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.entry_context_menu, menu);
	    // The first two menu items are disabled when there is no entity or its link is null-like.
	    if(entity == null || StringUtil.isNullLike(entity.getLink())) {
	    	menu.getItem(0).setEnabled(false);
	    	menu.getItem(1).setEnabled(false);
	    }
	    return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch(item.getItemId()) { 
	    case R.id.mnu_share:
	    	String siteTitle = ComponentManager.getInstance().getConfigLoader().getConfig().getDisplayName();	    	
	        Intent share = new Intent(android.content.Intent.ACTION_SEND);
	        share.setType("text/plain");
	        share.putExtra(android.content.Intent.EXTRA_TITLE, getString(R.string.share_title));
	        // The share text comes from the share_content string filled with the entity's title,
	        // its URL and the site's display name.
	        share.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.share_content, entity.getTitle(), entity.getUrl(), siteTitle));
	        share.putExtra(android.content.Intent.EXTRA_SUBJECT, entity.getTitle());
	        // The chooser lets the user pick which app receives the text.
	        startActivity(Intent.createChooser(share, "Share"));
	        return true;
	    case R.id.mnu_link:
	    	// On failure the error dialog shows the URL, and false tells the menu the item was not
	    	// handled.
	    	boolean result = IntentLauncher.openUrl(WebViewActivity.this, entity.getUrl());
	    	if(!result) {
	    		DialogUtil.showError(WebViewActivity.this, getString(R.string.url_link_error_message) + ": " + entity.getUrl());
	    		return false;
	    	}
	    	return true;
	    default: 
	        return false;
	    } 
	} 
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Only 9000 is handled: it comes from the YouTube and map hand-offs, so when that screen
		// returns the user skips this entry screen, which has nothing loaded.
		case 9000:
			this.finish();
			break;
		}
		
	}
	
	@Override
	protected void onDestroy() {
		// Runs while audioPlayer is still set, because hiding a shown bar calls
		// stopProgressPolling on it.
		this.hideAudioBar();
		if (audioPlayer != null) {
			audioPlayer.shutdown();
			audioPlayer = null;
		}
		
		if(webView != null) {
			// The WebView is taken out of its parent before destroy and the field is cleared, so a
			// second teardown skips it.
			ViewGroup parentView = (ViewGroup) webView.getParent();
			parentView.removeView(webView);
			webView.destroy();
			webView = null;
		}

		
		if(adView != null) {
			ViewGroup parentView = (ViewGroup) adView.getParent();
			// the ad view is only attached once it has loaded
			if (parentView != null) {
				parentView.removeView(adView);
			}
			// Only an ad view that is a WebView is destroyed; other view types are just detached.
			if(adView instanceof WebView) {
				((WebView)adView).destroy();
			}
			adView = null;
		}
		
		// super.onDestroy runs last, after the player, web view and ad view have been released.
		super.onDestroy();
		
	}

}
