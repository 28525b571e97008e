/*
 * Turns navigation targets into screens and keeps a back stack of visited ones. navigate records
 * the target and dispatches on the position: album and feed view ids load content, -101 opens
 * MessagePostageActivity, -100 opens PhoneGapTabActivity for a result, and any other position goes
 * to the content switcher. navigateIfPending pops one entry and replays it without recording it
 * again, while resolvePending pops without navigating. lastEntry tracks the latest pushed or
 * popped entry.
 */
package com.cyvotia.app428557.module;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyvotia.app428557.ComponentManager;
import com.cyvotia.app428557.R;
import com.cyvotia.app428557.activity.BaseActivity;
import com.cyvotia.app428557.feed.FeedLoader;
import com.cyvotia.app428557.history.BackStack;
import com.cyvotia.app428557.history.HistoryEntry;
import com.cyvotia.app428557.messagepostage.MessagePostageActivity;
import com.cyvotia.app428557.phonegap.PhoneGapTabActivity;

public final class NavigationModule extends BaseModule {
  /**
   * Request code for the PhoneGap tab, so the caller's activity result can be matched to it.
   */
  public static final int WEB_SECTION = 100;
  private BackStack backStack;
  private HistoryEntry lastEntry;
  
  @Override
  protected final boolean initialize(Context context) {
    this.backStack = new BackStack();
    return true;
  }

  public final boolean navigateIfPending(BaseActivity activity) {
    boolean result = false;
    // Null before start, in which case nothing is pending.
    if(backStack != null) {
      HistoryEntry entry = backStack.pop();
      if(entry != null) {
        this.lastEntry = entry;
        // push is false so replaying a popped entry does not put it back on the stack.
        dispatch(activity, entry.url, entry.title, entry.position, false);
        result = true;
      }
    }
    return result;
  }
  
  /**
   * Consumes the top entry as lastEntry without opening anything.
   */
  public final boolean resolvePending() {
    if(backStack != null) {
      HistoryEntry entry = backStack.pop();
      if(entry != null) {
        this.lastEntry = entry;
        return true;
      }
    }
    return false;
  }
  
  public final void navigate(BaseActivity activity, HistoryEntry entry) {
    navigate(activity, entry.url, entry.title, entry.position);
  }

  public final void navigate(BaseActivity activity, String url, String title, int position) {
    dispatch(activity, url, title, position, true);
  }
  
  private final void dispatch(BaseActivity activity, String url, String title, int position, boolean push) {
    // the phonegap (-100) and message postage (-101) sections are not recorded in the history
    if(push && position != -100 && position != -101) {
      // Unrecorded sections also leave lastEntry unchanged.
      this.lastEntry = backStack.push(url, title, position);
    }
    switch(position) {
      case R.id.albumview:
        FeedLoader.loadAlbum(activity, url, title, push);
        break;
      case R.id.feedview:
        FeedLoader.getInstance().loadFeed(activity, url, title, push);
        break;
      case -101:
        Intent intent = new Intent(activity, MessagePostageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("com.cyvotia.app428557.UiExtra.URL", url);
        activity.startActivity(intent);
        break;
      case -100:
        Intent phonegapIntent = new Intent (activity, PhoneGapTabActivity.class);
        phonegapIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        Bundle extra = new Bundle();
        extra.putString("section", title);
        phonegapIntent.putExtras(extra);
        // The tab hands the position of a section tapped in its drawer back to MainActivity.
        activity.startActivityForResult(phonegapIntent, WEB_SECTION);
        break;
      default:
        // Any position not matched above is handed to the content switcher unchanged.
        ComponentManager.getInstance().getContentSwitcher().setResult(position);
        break;
    }
  }
  
  public final HistoryEntry getLastEntry() {
    return lastEntry;
  }
}
