/*
 * Opens VideoViewActivityNew whenever a URL is handled. The url argument is ignored, and the
 * entity's playable video URL is sent as the "url" extra instead. The intent is built with the
 * stored context but started from the stored activity.
 */
package com.cyvotia.app428557.activity;

import android.content.Context;
import android.content.Intent;

import com.cyvotia.app428557.feed.components.Entity;
import com.cyvotia.app428557.web.UrlCallback;

final class VideoPlaybackLauncher
  implements UrlCallback
{
  private Entity entity;
  private Context context;
  private WebViewActivity activity;

  public VideoPlaybackLauncher(WebViewActivity activity, Context context, Entity entity)
  {
    this.activity = activity;
    this.entity = entity;
    this.context = context;
  }

  @Override
  public final void handleUrl(String url)
  {
    Intent intent = new Intent(this.context, VideoViewActivityNew.class);
    intent.putExtra("url", this.entity.getPlayableVideoUrl());
    this.activity.startActivity(intent);
  }
}
