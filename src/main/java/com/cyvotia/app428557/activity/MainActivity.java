package com.cyvotia.app428557.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.cyvotia.app428557.ComponentManager;
import com.cyvotia.app428557.R;
import com.cyvotia.app428557.config.AppConfig;
import com.cyvotia.app428557.config.ModuleInfo;
import com.cyvotia.app428557.error.ErrorReporter;
import com.cyvotia.app428557.feed.FeedLoader;
import com.cyvotia.app428557.feed.click.FeedItemClickListener;
import com.cyvotia.app428557.feed.request.FeedRequest;
import com.cyvotia.app428557.module.ContentSwitcher;
import com.cyvotia.app428557.module.NavigationModule;
import com.cyvotia.app428557.sections.SectionItemClickListener;
import com.cyvotia.app428557.sections.SectionListBinder;
import com.cyvotia.app428557.thumbnail.listener.ThumbnailClickListener;
import com.cyvotia.app428557.ui.CustomImageView;
import com.cyvotia.app428557.util.AirplaneModeUtil;
import com.cyvotia.app428557.util.DialogUtil;
import com.cyvotia.app428557.util.StringUtil;

import java.util.ArrayList;

/**
 * Main screen: header, a sliding drawer of sections with a refresh image, an optional ad view, the
 * album grid and the feed list. It opens the last visited entry, or else the default module.
 */
@SuppressWarnings({"UnusedDeclaration"})
public class MainActivity extends BaseActivity {

    View adView;

    // visible bounds of the refresh image, grown by 4 pixels on each side
    static void updateRefreshBounds(CustomImageView imageView, Rect rectangle) {
        // Example: visible bounds (100,10)-(140,50) become (96,6)-(144,54), enlarging the touch
        // area by 4 px per side.
        imageView.getGlobalVisibleRect(rectangle);
        rectangle.inset(-4, -4);
    }

    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        try {
            setContentView(R.layout.main);

            ComponentManager.getInstance().start(this);
            ComponentManager.getInstance().getDatabaseModule().start(this);

            AppConfig config =
                    ComponentManager.getInstance().getConfigLoader().getConfig();

            config.getHeaderStyle().applyHeader(this, config.getDisplayName());

            /////////////// ads stuff!
            LinearLayout adMarker = (LinearLayout) findViewById(R.id.ad_marker);
            //
            // intialize the slide drawer
            //
            View textView = findViewById(R.id.slider_text);
            CustomImageView imageView = (CustomImageView) findViewById(R.id.slider_refresh);
            SlidingDrawer drawer = (SlidingDrawer) findViewById(R.id.slider);

            // One Rect is shared by the layout, touch, open and close listeners. Bounds computed
            // on layout are what the other three read.
            Rect rectangle = new Rect();

            //on layout complete, determine the relative coordinates for the animation
            imageView.setLayoutListener(new ImageLayoutListener(this, imageView, rectangle));

            drawer.setOnTouchListener(new RefreshTouchListener(this, rectangle));

            //on slider open
            drawer.setOnDrawerOpenListener(new DrawerOpenHandler(this, imageView, rectangle));

            //on slider close
            drawer.setOnDrawerCloseListener(new DrawerCloseHandler(this, imageView, rectangle));

            //the title element on the slider.
            this.titleText = (TextView) textView;

            //////////////// ADS ///////////////////////
            if (ComponentManager.getInstance().getAdsModule().isAdsEnabled()) {
                // adView stays null when ads are disabled. onDestroy and refresh check for null,
                // and SectionItemClickListener may receive null.
                adView = ComponentManager.getInstance().getAdsModule()
                        .createAdView(this, adMarker);
                
                ComponentManager.getInstance().getAdsModule().attachAd(adView, new AdLoadedHandler(this, adMarker));

            }

            //
            // register the click listeners.
            //
            GridView gridView = (GridView) findViewById(R.id.albumview);
            gridView.setOnItemClickListener(new ThumbnailClickListener(this));

            ListView listView = (ListView) findViewById(R.id.feedview);
            listView.setOnItemClickListener(new FeedItemClickListener(this));

            SectionListBinder.bindList(this, new SectionItemClickListener(this,adView));

            // while everything is being fetched, show progress...
            showRefreshProgress();

            //show last visited page
            if (ComponentManager.getInstance().getNavigationModule().getLastEntry() != null) {
                //there was a last visited page
                ComponentManager.getInstance().getNavigationModule()
                        .navigate(this,
                                    ComponentManager.getInstance().getNavigationModule()
                                                    .getLastEntry());
            } else {

                //first time user is loading, show the default module.
                ModuleInfo info = ComponentManager.getInstance().getConfigLoader()
                        .getConfig().getDefaultModule();

                ComponentManager.getInstance().getContentSwitcher();
                // Maps the default module's type to the view id passed to navigate.
                int itemId = ContentSwitcher.getViewId(info.getType());

                //start off the default module in the default loading scheme
                ComponentManager.getInstance().getNavigationModule()
                        .navigate(this, info.getUrl(),
                                    info.getName(), itemId);
            }

        } catch (Exception e) {
            ErrorReporter.report(e);
        }

    }

    final protected void handleMessage(Message msg) {
        // 10099 carries a new slider title under "text", and a blank value keeps the old title.
        // Every other code goes to the message dispatch module.
        if (msg.what == 10099) {
            String s = msg.getData().getString("text");
            if (!StringUtil.isBlank(s)) {
                titleText.setText(s);
            }
        } else {
            ComponentManager.getInstance().getMessageDispatchModule().dispatch(
                    this, msg);
        }

    }

    private TextView titleText;


    protected void onDestroy() {
        try {
            ComponentManager.getInstance().getDatabaseModule().stop(this);
            ComponentManager.getInstance().stop(this);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }

        // Modules are stopped first. The ad view is then detached before a WebView ad is
        // destroyed, and all of this happens before super.onDestroy.
        if (adView != null) {
            // the ad view is only attached once it has loaded
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }

            if (adView instanceof WebView) {
                ((WebView) adView).destroy();
            }

            adView = null;
        }

        super.onDestroy();
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The web tab returns the position of the section tapped in its drawer. Back returns
        // RESULT_CANCELED, which is also position 0, and leaves this screen as it was.
        if (requestCode == NavigationModule.WEB_SECTION && resultCode != RESULT_CANCELED) {
            ModuleInfo section = (ModuleInfo) new ArrayList(ComponentManager.getInstance()
                    .getConfigLoader().getConfig().getModules().values()).get(resultCode);
            ComponentManager.getInstance().getNavigationModule().navigate(this,
                    section.getUrl(), section.getName(), ContentSwitcher.getViewId(section.getType()));
        }
    }

    protected void onPause() {
        // Failures are only reported, so super.onPause still runs. Android throws if a lifecycle
        // super call is skipped.
        try {
            ComponentManager.getInstance().onPause(this);
            ComponentManager.getInstance().getDatabaseModule().onPause(this);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        super.onPause();
    }

    protected void onResume() {
        try {
            ComponentManager.getInstance().onResume(this);
            ComponentManager.getInstance().getDatabaseModule().onResume(this);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        super.onResume();
    }

    protected void onStart() {
        // The modules have no start hook: they resume and pause with the screen.
        super.onStart();
    }

    protected void onStop() {
        try {
            ComponentManager.getInstance().onStop(this);
            ComponentManager.getInstance().getDatabaseModule().onStop(this);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Closing the drawer does not consume the key. The navigation module still gets navigateIfPending, and
        // the default back runs only when it returns false.
        SlidingDrawer drawer = (SlidingDrawer) findViewById(R.id.slider);
        if (drawer != null) {
            if (drawer.isOpened()) {
                drawer.animateClose();
            }
        }

        if (!ComponentManager.getInstance().getNavigationModule().navigateIfPending(this)) {
            super.onBackPressed();
        }

    }

    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.context_menu, menu);

        return true;

    }

    // Every transition requested on this activity is forced to no animation, whatever arguments
    // are passed.
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        super.overridePendingTransition(0, 0);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // Unhandled items return false so the platform can process them.
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.mnu_sections:

                SlidingDrawer drawer = (SlidingDrawer) findViewById(R.id.slider);
                if (drawer != null) {
                    drawer.animateOpen();
                }

                break;
            case R.id.mnu_refresh:
                refresh();
                break;
            default:
                result = false;
                break;
        }

        return result;
    }

    final void refresh() {
        // With no connection only an error dialog appears, and the progress indicator is not
        // shown.
        if (AirplaneModeUtil.isConnected(this)) {
            showRefreshProgress();
            
            String url;
            String caption;

            // Refresh reloads the last visited entry if there is one, otherwise the default
            // module.
            if (ComponentManager.getInstance().getNavigationModule().getLastEntry() != null) {
                //another page was hot-linked
                url = ComponentManager.getInstance().getNavigationModule().getLastEntry().url;
                caption = ComponentManager.getInstance().getNavigationModule().getLastEntry().title;
            } else {
                //this was the home page
                ModuleInfo info = ComponentManager.getInstance().getConfigLoader()
                        .getConfig().getDefaultModule();
                url = info.getUrl();
                caption = info.getName();
            }

            FeedRequest request = null;

            // Precondition: url must be a key in getModules(). Otherwise get returns null and this
            // throws.
            String type = ((ModuleInfo) ComponentManager.getInstance().getConfigLoader().getConfig()
                    .getModules().get(url)).getType();
            // Albums load into the grid with message 10003, everything else into the feed list
            // with 10001. Both pass 10007 and false.
            if (type.equals("album")) {
                request = new FeedRequest(this, url, caption, R.id.albumview, 10003, 10007, false);
            } else {
                request = new FeedRequest(this, url, caption, R.id.feedview, 10001, 10007, false);
            }

            FeedLoader.getInstance().refreshFeed(this, url, request);

            //
            // remove the ad view listener so we dont get wacked.
            //
            if (adView != null) {
                // After this, the AdLoadedHandler set in onCreate no longer receives ad layout
                // callbacks.
                ComponentManager.getInstance().getAdsModule().attachAd(adView, null);
            }

        } else {
            DialogUtil.showError(this, "No Internet Connection");
        }
    }

    // Swaps the refresh image for the progress indicator. Nothing in this class swaps them back.
    private final void showRefreshProgress() {
        View refresh = findViewById(R.id.slider_refresh);
        View progress = findViewById(R.id.slider_progress);
        progress.setVisibility(View.VISIBLE);
        refresh.setVisibility(View.GONE);
    }

}
