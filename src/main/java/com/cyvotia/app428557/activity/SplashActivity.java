/*
 * Startup screen that brings up the logger, config loader and other modules, then goes on at once
 * or shows a splash. While the splash shows, the feed for the last visited page or the default
 * module loads. A SplashTimeoutThread is handed the same callback and splash.max.ms. A 10001
 * message reaching handleMessage pads the wait to splash.min.ms before goToMain. goToMain opens
 * LoginActivity when the config asks for login, else MainActivity. In both cases it then finishes
 * this activity without a transition.
 */
package com.cyvotia.app428557.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.cyvotia.app428557.ComponentManager;
import com.cyvotia.app428557.R;
import com.cyvotia.app428557.config.AppConfig;
import com.cyvotia.app428557.error.ErrorReporter;
import com.cyvotia.app428557.history.HistoryEntry;
import com.cyvotia.app428557.login.LoginActivity;
import com.cyvotia.app428557.module.ConfigModule;
import com.cyvotia.app428557.util.StringUtil;

public class SplashActivity extends BaseActivity {


    /**
     * Set only on the splash path. If 10001 arrives without it, startTime stays 0, so diff is the
     * full clock value and no sleep happens.
     */
    long startTime; //when the splash screen is displayed to the user.
    /**
     * volatile makes writes visible across threads; it turns true once a 10001 message is handled.
     */
    volatile boolean minTimeElapsed = false;

    protected void onCreate(Bundle state) {
        super.onCreate(state);

        minTimeElapsed = false;

        try {

            //
            // start the logger
            //
            ComponentManager.getInstance().getLogger().start(this);

            //
            // do the non-ui startup
            //
            ComponentManager.getInstance().getConfigLoader().start(this);
            // The config and preferences of the config loader are read below, so it starts ahead of
            // the rest.
            ComponentManager.getInstance().getNavigationModule().start(this);
            ComponentManager.getInstance().getSdkCompatModule().start(this);
            ComponentManager.getInstance().getImageManager().start(this);

            ComponentManager.getInstance().getDatabaseModule().start(this);
            ComponentManager.getInstance().getFeedModule().start(this);
            
            ConfigModule.getTracker().info("Splash Activity Starting");

            // remove the fade-out and fade-in animation due to change of activity
            getWindow().setWindowAnimations(0);

            AppConfig config = ComponentManager.getInstance().getConfigLoader()
                    .getConfig();

            // Without a usable splash url, the splash layout is skipped and goToMain runs
            // immediately.
            if (!StringUtil.isNullLike(config.getSplashUrl())) {
                setContentView(R.layout.splash_screen);

                startTime = System.currentTimeMillis();

                // 5000 ms is used when the config store has no splash.max.ms.
                int maxMillis = ComponentManager.getInstance().getConfigLoader().getConfigStore()
                        .getInt("splash.max.ms", 5000);

                //
                // kick off thread to do the networking
                //
                String url = null;

                HistoryEntry last = ComponentManager.getInstance().getNavigationModule().getLastEntry();

                if (last != null) {
                    //
                    // splash screen gets most recent, otherwise home page
                    //
                    url = last.url;
                } else {
                    url = ComponentManager.getInstance().getConfigLoader()
                            .getConfig().getDefaultModule().getUrl();
                }

                SplashCallback callback =
                        new SplashCallback(this);

                ComponentManager.getInstance().getFeedModule().getFeedRepository()
                        .loadFeed(url, callback);

                //
                // start the timer thread that will wait maxMillis before displaying
                // the main screen
                //
                SplashTimeoutThread t = new SplashTimeoutThread(
                        this, maxMillis, callback);

                // As a daemon, the timeout thread does not keep the process alive on its own.
                t.setDaemon(true);
                t.start();
            } else {
                goToMain();
            }

        } catch (Exception e) {
            ErrorReporter.report(e);
            // A startup failure is reported and still moves on, so the user is never left on the
            // splash.
            goToMain();
        }

    }

    final void goToMain() {

        ConfigModule.getTracker().info("Splash screen going to main...");

        AppConfig config =
                ComponentManager.getInstance().getConfigLoader().getConfig();

        if (config.getLogin()) {

            String loginUrl = ComponentManager.getInstance().getConfigLoader()
                    .getConfig().getLoginUrl();
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("com.cyvotia.app428557.UiExtra.URL", loginUrl);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            finish();

            // Together with FLAG_ACTIVITY_NO_ANIMATION, this drops both the enter and the exit
            // animation.
            overridePendingTransition(0, 0);

        } else {
            Intent intent = new Intent(
                    this,
                    MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            finish();

            overridePendingTransition(0, 0);
        }
    }

    final protected void handleMessage(Message msg) {

        if (msg.what == 10001) {
            try {
                minTimeElapsed = true;

                // The default is 3000 ms.
                int minMillis = ComponentManager.getInstance().getConfigLoader().getConfigStore()
                        .getInt("splash.min.ms", 3000);

                //
                // keep the splash screen up for at least minMillis.
                //
                long now = System.currentTimeMillis();
                long diff = now - startTime;

                // Example: with a 3000 ms minimum and the splash up for 1200 ms, diff is 1200 and
                // the thread sleeps 1800 ms; at 3500 ms there is no sleep.
                if (diff < minMillis) {
                    try {
                        Thread.sleep(minMillis - diff);
                    } catch (InterruptedException iex) {
                        // move along!
                    }
                }
            } catch (Exception ex) {
                ErrorReporter.report(ex);
            } finally {
                // finally runs goToMain even if the config read throws or the sleep is
                // interrupted.
                goToMain();
            }
        }
    }

}
