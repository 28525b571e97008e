/*
 * Holds the settings read from the JSON config; ConfigLoader.load creates one per call and fills
 * it through the setters. Most setters are protected, and since the class is final only classes in
 * this package can call them, while the getters are public. Fields left untouched keep their
 * defaults: buildId is an empty string, socializeEnabled is true, login and allowUntrustedSsl are
 * false, and object fields are null.
 */
package com.cyvotia.app428557.config;

import java.util.Map;

/**
 * Application settings parsed from the server configuration.
 */
public final class AppConfig {
	private HeaderStyle headerStyle;
	/**
	 * Set by load to the first value of the modules map, which follows the order of the JSON
	 * modules array; it stays null when no module parsed.
	 */
	private ModuleInfo defaultModule;
	private String displayName;
	/**
	 * Comes from application.pk through Integer.parseInt, so non-numeric text makes load fail
	 * before this is set.
	 */
	private int pk;
	/**
	 * Starts as an empty string rather than null; load replaces it with the trimmed build.pk.
	 */
	private String buildId = "";
	private String deviceId;
	private String host;
	private String socializeConsumerKey;
	private String socializeConsumerSecret;
	private String thirdPartyKey;
	private String adType;
	private String adTag;
	private boolean login;
	private String loginUrl;
	private boolean allowUntrustedSsl;
	private String splashUrl;
	/**
	 * Only overridden when application.socialize_enabled is present and not JSON null.
	 */
	private boolean socializeEnabled = true;
    /**
     * Raw map from module url to ModuleInfo. When two modules share a url, the later one replaces
     * the earlier entry but keeps the earlier position.
     */
    private Map modules;
	public final HeaderStyle getHeaderStyle() {
		return headerStyle;
	}
	protected final void setHeaderStyle(HeaderStyle headerStyle) {
		this.headerStyle = headerStyle;
	}
	public final ModuleInfo getDefaultModule() {
		return defaultModule;
	}
	protected final void setDefaultModule(ModuleInfo defaultModule) {
		this.defaultModule = defaultModule;
	}
	public final String getDisplayName() {
		return displayName;
	}
	protected final void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	public final int getPk() {
		return pk;
	}
	protected final void setPk(int pk) {
		this.pk = pk;
	}
	public final String getBuildId() {
		return buildId;
	}
	protected final void setBuildId(String buildId) {
		this.buildId = buildId;
	}
	public final String getDeviceId() {
		return deviceId;
	}
	protected final void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	public final String getHost() {
		return host;
	}
	protected final void setHost(String host) {
		this.host = host;
	}
	public final String getAdType() {
		return adType;
	}
	protected final void setAdType(String adType) {
		this.adType = adType;
	}
	public final String getAdTag() {
		return adTag;
	}
	protected final void setAdTag(String adTag) {
		this.adTag = adTag;
	}
	/**
	 * Autoboxes the primitive field, so the result is never null; it is false when
	 * configuration.login was absent.
	 */
	public final Boolean getLogin() {
		return login;
	}
	protected final void setLogin(boolean login) {
		this.login = login;
	}
	public final String getLoginUrl() {
		return loginUrl;
	}
	protected final void setLoginUrl(String loginUrl) {
		this.loginUrl = loginUrl;
	}
	public final Boolean getAllowUntrustedSsl() {
		return allowUntrustedSsl;
	}
	protected final void setAllowUntrustedSsl(boolean allowUntrustedSsl) {
		this.allowUntrustedSsl = allowUntrustedSsl;
	}
	
	/**
	 * Returns the stored map itself, so a caller's change to it is seen by every holder of this
	 * config.
	 */
	public final Map getModules() {
		return modules;
	}
	protected final void setModules(Map modules) {
		this.modules = modules;
	}
    public final String getSplashUrl() {
        return splashUrl;
    }
    protected final void setSplashUrl(String splashUrl) {
        this.splashUrl = splashUrl;
    }
	public final String getSocializeConsumerKey() {
		return socializeConsumerKey;
	}
	/**
	 * Public, unlike the setters above, so code outside this package can replace the loaded value.
	 */
	public final void setSocializeConsumerKey(String socializeConsumerKey) {
		this.socializeConsumerKey = socializeConsumerKey;
	}
	public final String getSocializeConsumerSecret() {
		return socializeConsumerSecret;
	}
	public final void setSocializeConsumerSecret(String socializeConsumerSecret) {
		this.socializeConsumerSecret = socializeConsumerSecret;
	}
	public final String getThirdPartyKey() {
		return thirdPartyKey;
	}
	public final void setThirdPartyKey(String thirdPartyKey) {
		this.thirdPartyKey = thirdPartyKey;
	}
	public final boolean isSocializeEnabled() {
		return socializeEnabled;
	}
	public final void setSocializeEnabled(boolean socializeEnabled) {
		this.socializeEnabled = socializeEnabled;
	}
}
