/*
 * Turns a JSON config stream into an AppConfig. Subclasses open the stream in openStream and clean
 * up in finish, while load does all the parsing. load reads the device id, parses the stream and
 * copies required and optional keys into the config. It calls finish in a finally block with the
 * stream and whatever JSON was parsed, even when parsing fails. prepare is an empty hook that load
 * itself does not call, so subclass state set there must be prepared before load runs.
 */
package com.cyvotia.app428557.config;

import android.content.Context;
import android.graphics.Color;
import android.telephony.TelephonyManager;

import com.cyvotia.app428557.error.ErrorReporter;
import com.cyvotia.app428557.util.JsonUtil;
import com.cyvotia.app428557.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds an AppConfig from the JSON config stream supplied by subclasses.
 */
public abstract class ConfigLoader {
	public abstract InputStream openStream(Context context) throws IOException;
	public abstract void finish(Context context, InputStream stream, JSONObject parsedJson) throws IOException;
	public void prepare(Context context) { }
	
	public final AppConfig load(Context context) throws IOException, JSONException {
		// getDeviceId runs before the try block, so a failure here skips both openStream and
		// finish.
		final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		final AppConfig config = new AppConfig();
		
		config.setDeviceId(tm.getDeviceId());
	
		// load config data
		InputStream inputStream = null;
		JSONObject jsonObj = null;
		// Because finish runs in finally, subclasses can receive a null stream or null JSON when
		// opening or parsing failed, and must handle both.
		try {
			inputStream = openStream(context);
			jsonObj = JsonUtil.parseJson(inputStream);
			
			// Missing required keys (application, cyvotia_host, pk, display_name, configuration,
			// build, modules) throw JSONException. finish still receives whatever JSON was parsed.
			final JSONObject appObj = jsonObj.getJSONObject("application");
			config.setHost(jsonObj.getString("cyvotia_host").trim());
			config.setPk(Integer.parseInt(appObj.getString("pk").trim()));
			config.setDisplayName(appObj.getString("display_name").trim());
			
            // Checking has and isNull keeps an explicit JSON null from overriding the default of
            // true.
            if (appObj.has("socialize_enabled") && !appObj.isNull("socialize_enabled")) {
                config.setSocializeEnabled(appObj.getBoolean("socialize_enabled"));
            }
			
			config.setSocializeConsumerKey(optString(appObj, "socialize_consumer_key"));
			config.setSocializeConsumerSecret(optString(appObj, "socialize_consumer_secret"));
			
			// Only entries whose fields.company parses to 1 set the third-party key, and with
			// several such entries the last one wins. A non-numeric company throws
			// NumberFormatException, which is not a JSONException and aborts load.
			if (jsonObj.has("third_party_auths") && !jsonObj.isNull("third_party_auths")) {
                final JSONArray auths = jsonObj.getJSONArray("third_party_auths");
                if (auths.length() > 0) {
                    for (int i=0; i<auths.length(); i++) {
                        final JSONObject auth = auths.getJSONObject(i);
                        if (!auth.has("fields") || auth.isNull("fields")) continue;
                        final JSONObject fields = auth.getJSONObject("fields");
                        if (!fields.has("company") || fields.isNull("company")) continue;
                        final String company = fields.getString("company").trim();
                        if (company.length() > 0) {
                            switch (Integer.parseInt(company)) {
                                case 1:
                                    config.setThirdPartyKey(optString(fields, "key"));
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
            }
            
			final JSONObject confObj = jsonObj.getJSONObject("configuration");
			config.setHeaderStyle(parseHeaderStyle(confObj));
			
			// Each optional key has its own try, so a missing or mistyped value leaves that field
			// at its default without stopping the rest.
			try {  config.setSplashUrl(appObj.getString("splash_url")); }
			catch(JSONException e) {}
	
			try {  config.setAdTag(confObj.getString("ad_tag")); }
			catch(JSONException e) {}
	
			try {  config.setAdType(confObj.getString("ad_type")); }
			catch(JSONException e) {}
	
			try {  config.setLogin(confObj.getBoolean("login")); }
			catch(JSONException e) {}
	
			try {  config.setLoginUrl(confObj.getString("login_url")); }
			catch(JSONException e) {}
	
			try {  config.setAllowUntrustedSsl(appObj.getBoolean("allow_untrusted_ssl_certificates")); }
			catch(JSONException e) {}
	
			final JSONObject buildObj = jsonObj.getJSONObject("build");
			config.setBuildId(buildObj.getString("pk").trim());
	
			final Map modules = parseModules(jsonObj);
			config.setModules(modules);
			// The default module is the first parsed entry; with no parsed modules it stays null.
			if (modules.size() > 0) {
			    config.setDefaultModule((ModuleInfo)modules.values().iterator().next());
			}
		} finally {
			finish(context, inputStream, jsonObj);
		}
		return config;
	}
	
	/**
	 * Returns null when the key is absent or holds JSON null, and otherwise the value from
	 * getString.
	 */
	private static String optString(JSONObject jo, String key) throws JSONException {
        String s = null;
        if (jo.has(key) && !jo.isNull(key)) {
            s = jo.getString(key);
        }
        return s;
    }
	
	/**
	 * All fifteen color components are required, and a missing key or non-integer text aborts
	 * load. Color.rgb packs each triple with full alpha, so 255, 128, 0 gives 0xFFFF8000.
	 */
	private static final HeaderStyle parseHeaderStyle(JSONObject confObj) throws JSONException {
		final HeaderStyle hs = new HeaderStyle();
		
		final String headerBgr = confObj.getString("header_bg_red").trim();
		final String headerBgg = confObj.getString("header_bg_green").trim();
		final String headerBgb = confObj.getString("header_bg_blue").trim();
		
		final String headerTbr = confObj.getString("header_title_bg_red").trim();
		final String headerTbg = confObj.getString("header_title_bg_green").trim();
		final String headerTbb = confObj.getString("header_title_bg_blue").trim();
	
		final String secRed = confObj.getString("section_header_bg_red").trim();
		final String secGreen = confObj.getString("section_header_bg_green").trim();
		final String secBlue = confObj.getString("section_header_bg_blue").trim();
		
		final String rowDescRed = confObj.getString("row_desc_red").trim();
		final String rowDescGreen = confObj.getString("row_desc_green").trim();
		final String rowDescBlue = confObj.getString("row_desc_blue").trim();
		
		final String rowTitleRed = confObj.getString("row_title_red").trim();
		final String rowTitleGreen = confObj.getString("row_title_green").trim();
		final String rowTitleBlue = confObj.getString("row_title_blue").trim();
		
		hs.setHeaderBg(Color.rgb(Integer.parseInt(headerBgr),
				 			   Integer.parseInt(headerBgg),
				 			   Integer.parseInt(headerBgb)));
		hs.setHeaderTitleBg(Color.rgb(Integer.parseInt(headerTbr),
	 			   Integer.parseInt(headerTbg),
	 			   Integer.parseInt(headerTbb)));
		hs.setSectionHeaderBg(Color.rgb(Integer.parseInt(secRed),
	 			   Integer.parseInt(secGreen),
	 			   Integer.parseInt(secBlue)));
		
		hs.setRowDesc(Color.rgb(Integer.parseInt(rowDescRed),
 			   Integer.parseInt(rowDescGreen),
 			   Integer.parseInt(rowDescBlue)));
		
		// Kept as ints so the same values feed both the packed color and the text form, for
		// example rgb(255,128,0).
		final int trr = Integer.parseInt(rowTitleRed);
		final int trg = Integer.parseInt(rowTitleGreen);
		final int trb = Integer.parseInt(rowTitleBlue);
		hs.setRowTitle(Color.rgb(trr, trg, trb));
		hs.setColorString("rgb("+trr+","+trg+","+trb+")");
		
		String headerImage = null;
		boolean hasHeaderImage = false;
		try { headerImage = confObj.getString("header_image"); }
		catch (JSONException je){}
		// StringUtil.isNullLike decides whether the value counts as a header image; otherwise the
		// flag is stored as false and no image is set.
		if (!StringUtil.isNullLike(headerImage)) {
			hs.setHeaderImage(headerImage);
			hasHeaderImage = true;
		}
		hs.setHasHeaderImage(hasHeaderImage);
		
		return hs;
	}
	
	/**
	 * Builds a map ordered by insertion and keyed by module url. Each module is parsed in its own
	 * try, so a malformed entry is reported and skipped while the others still load, but a missing
	 * modules array still throws.
	 */
	private static final Map parseModules(JSONObject obj) throws JSONException {
		final JSONArray moduleAry = obj.getJSONArray("modules");
		final int num = moduleAry.length();
		final Map map = new LinkedHashMap();
		for (int i=0; i<num; i++) {
			try {
				final JSONObject fields = moduleAry.getJSONObject(i).getJSONObject("fields");
				// A module without a url is stored under a null key.
				final String name = optStringValue(fields, "name");
				final String url = optStringValue(fields, "url");
				final String type = optStringValue(fields, "type");
				final String cssSnippet = optStringValue(fields, "css_snippet");
				final String jsSnippet = optStringValue(fields, "js_snippet");
				final String iconUrl = optStringValue(fields, "icon");
				String icon = null;
				// A missing icon leaves iconUrl null, so split throws and the module is skipped.
				// Otherwise the icon is the last nonempty segment: "a/b/home.png" gives
				// "home.png", and "a/b/" gives "b" because split drops trailing empty strings.
				final String[] arr = iconUrl.split("/");
				if (arr.length > 0) {
				    final String fullname = arr[arr.length-1];
				    final int end = fullname.length();
				    icon = fullname.substring(0,end);
				}
				
				final ModuleInfo mi = new ModuleInfo();
				mi.setIcon(icon);
				mi.setUrl(url);
				mi.setName(name);
				mi.setType(type);
				mi.setCssSnippet(cssSnippet);
				mi.setJsSnippet(jsSnippet);
				map.put(url, mi);
			} catch (Exception e) {
			    ErrorReporter.report(e);
			}
		}
		return map;
	}
	
	/**
	 * json.get throws for a missing key, and that exception is swallowed, so absent keys give
	 * null. A JSON null value returns the text "null", not Java null.
	 */
	private static final String optStringValue(JSONObject json, String key) {
		if (json != null) {
			try {
				final Object value = json.get(key);
				if (value != null) return value.toString();
			} catch (JSONException e) { }
		}
		return null;
	}
}
