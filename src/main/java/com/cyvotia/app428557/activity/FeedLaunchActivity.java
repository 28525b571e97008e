/*
 * Launch screen that shows a loading layout, starts the component manager and database module, and
 * asks the feed repository to load the feed named by the "url" extra. A FeedLaunchCallback
 * receives a prepared WebViewActivity intent. On any failure the error is reported, the audio
 * service is released and the screen finishes.
 */
package com.cyvotia.app428557.activity;

import android.content.Intent;
import android.os.Bundle;

import com.cyvotia.app428557.ComponentManager;
import com.cyvotia.app428557.R;
import com.cyvotia.app428557.error.ErrorReporter;
import com.cyvotia.app428557.media.audio.AudioController;

public class FeedLaunchActivity extends BaseActivity {

    protected void onCreate(Bundle state) {
        super.onCreate(state);

        try {
            setContentView(R.layout.loading_screen);
            // remove the fade-out and fade-in animation due to change of activity
            getWindow().setWindowAnimations(0);

            //
            // start up all modules.
            //
            ComponentManager.getInstance().start(this);
            ComponentManager.getInstance().getDatabaseModule().start(this);

            Intent webIntent = new Intent(this,  WebViewActivity.class);
            // Copies every extra from the launching intent, so the web screen sees url, id and the
            // rest.
            webIntent.putExtras(this.getIntent().getExtras());

            webIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

            // When no "entry_url" extra came in, "id" fills it; for example extras {id="42"} give
            // entry_url "42", while an existing entry_url is kept.
            String id = this.getIntent().getExtras().getString("id");
            if (this.getIntent().getExtras().getString("entry_url") == null
                    && id != null) {
                webIntent.putExtra("entry_url", id);
            }

            String url = this.getIntent().getExtras().getString("url");

            // tell the loader to load this url...
            ComponentManager.getInstance()
                    .getFeedModule()
                    .getFeedRepository()
                    .loadFeed(url,
                                new FeedLaunchCallback(this, webIntent));
        } catch (Exception e) {
            ErrorReporter.report(e);
            // try to release the audio service thread.
            try {
                AudioController ac = new AudioController();
                ac.bindToService();
                ac.release();
                ac.unbindFromService();
            } catch (Exception e1) {
                ErrorReporter.report(e1);
            }
            // nothing is loading, so the loading screen closes
            finish();
        }

    }

}
