package com.cyvotia.app428557.activity;

import android.content.Context;
import android.content.Intent;

import com.cyvotia.app428557.feed.components.Entity;
import com.cyvotia.app428557.web.UrlCallback;

final class MapLinkHandler implements UrlCallback {
	private WebViewActivity webActivity;
	private Context context;
	private Entity entity;
	
	public MapLinkHandler(WebViewActivity webActivity, Context context, Entity entity) {
		this.webActivity = webActivity;
		this.entity = entity;
		this.context = context;
	}
	
	@Override
	public final void handleUrl(String url) {
		Intent i = new Intent(context, MapViewActivity.class);
		i.putExtra("lat", entity.getGeoPointLat());
		i.putExtra("long", entity.getGeoPointLong());
		i.putExtra("caption",entity.getTitle());
		// The Intent is built with context but started from webActivity. WebViewActivity passes
		// itself for both.
		webActivity.startActivity(i);
		
	}
}
