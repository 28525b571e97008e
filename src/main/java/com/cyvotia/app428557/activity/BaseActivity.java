/*
 * Base for the app's screens: removes the window title on create and owns a Handler built around
 * this activity, which subclasses answer by overriding handleMessage.
 */
package com.cyvotia.app428557.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

public class BaseActivity extends Activity {

    @SuppressWarnings({"UnusedDeclaration"})
    public BaseActivity() {
    }

    private Handler handler = new ActivityHandler(this);

    protected void onCreate(Bundle state) {
        super.onCreate(state);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    protected void handleMessage(Message msg) {
        //default implementation does nothing.
    }

    public final Handler getHandler() {
        return handler;
    }

}
