/*
 * Shows one album image full screen under a social action bar, using the "url" and "caption"
 * extras from the launching intent. onCreate builds the layout and creates a ThumbnailLoadCallback
 * presenter over the flipper, image and caption views. It then asks the image cache to load the
 * url, with an ActivityReloadCallback bound to this activity. Messages with code 10002 that arrive
 * through the base handler go to that presenter. While a presenter exists, its class-level
 * drawable is recycled on destroy.
 */
package com.cyvotia.app428557.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app428557.ComponentManager;
import com.cyvotia.app428557.R;
import com.cyvotia.app428557.module.ConfigModule;
import com.cyvotia.app428557.thumbnail.callback.ActivityReloadCallback;
import com.cyvotia.app428557.thumbnail.loader.ThumbnailLoadCallback;
import com.cyvotia.app428557.ui2.SocialActionBar;

public class AlbumImageActivity extends BaseActivity {

    /**
     * Only code 10002 is acted on, and it is forwarded to the presenter, so the presenter must
     * already be set by onCreate.
     */
    final protected void handleMessage(Message msg) {
        switch (msg.what) {
            case 10002:
                presenter.handleMessage(this, msg);
                break;
        }
    }

    private ThumbnailLoadCallback presenter;
    private ActivityReloadCallback imageCallback;

    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        //
        // hide the status bar!
        //
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Both extras are read from the intent's bundle, so the intent must carry one; a missing
        // key gives null.
        String imageUrl = this.getIntent().getExtras().getString("url");
        String caption = this.getIntent().getExtras().getString("caption");

        //
        // show the social bar
        //
        SocialActionBar socialActionBar = new SocialActionBar();
        setContentView(
                socialActionBar.inflateActionBar(
                        this, R.layout.album_image_view, imageUrl));

        //
        // wire up the ui
        //
        ViewFlipper flipper = (ViewFlipper) findViewById(R.id.album_content_flipper);
        ImageView albumImage = (ImageView) findViewById(R.id.album_image);
        TextView albumCaption = (TextView) findViewById(R.id.album_caption);

        // Starts on the flipper's first child.
        flipper.setDisplayedChild(0);

        //
        // cleanup any drawable from the presenter.
        //
        if (presenter != null) {
            ConfigModule.getTracker().info("Disposing image");
            // recycleDrawable is static, so it releases a drawable held by the class rather than
            // by this particular presenter.
            ThumbnailLoadCallback.recycleDrawable();
        }

        //
        // create a new presenter.
        //
        presenter = new ThumbnailLoadCallback(flipper, albumImage,
                albumCaption, imageUrl, caption);

        imageCallback = new ActivityReloadCallback(this);

        //
        // kick off request to fetch the image url
        //
        ComponentManager
                .getInstance()
                .getImageManager()
                .getImageCache()
                .loadData(imageUrl, imageCallback);
    }

    protected void onDestroy() {
        // Releases the shared drawable before the activity is torn down, and only when onCreate
        // got far enough to build a presenter.
        if (presenter != null) {
            ConfigModule.getTracker().info("Disposing image");
            ThumbnailLoadCallback.recycleDrawable();
        }
        super.onDestroy();
    }

}
