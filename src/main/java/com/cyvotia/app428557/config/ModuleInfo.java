/*
 * Holds one module's name, icon file name, url, type, and CSS and JavaScript snippets.
 * ConfigLoader.parseModules fills it and stores it in AppConfig's modules map under its url.
 * Fields other than icon are null when the module JSON lacks that key.
 */
package com.cyvotia.app428557.config;

public final class ModuleInfo {
	private String name;
	private String icon;
	private String url;
	private String type;
	private String cssSnippet;
	private String jsSnippet;
	
	public final String getName() {
		return name;
	}
	public final String getIcon() {
		return icon;
	}
	public final void setName(String name) {
		this.name = name;
	}
	public final void setIcon(String icon) {
		this.icon = icon;
	}
	public final String getUrl() {
		return url;
	}
	public final void setUrl(String url) {
		this.url = url;
	}
	public final String getType() {
		return type;
	}
	public final void setType(String type) {
		this.type = type;
	}
	public final String getCssSnippet() {
		return cssSnippet;
	}
	public final void setCssSnippet(String cssSnippet) {
		this.cssSnippet = cssSnippet;
	}
	public final String getJsSnippet() {
		return jsSnippet;
	}
	public final void setJsSnippet(String jsSnippet) {
		this.jsSnippet = jsSnippet;
	}
}
