/*
 * Minimal screen that only inflates the fortestsonly layout over the base activity's untitled
 * window.
 */
package com.cyvotia.app428557.activity;

import android.os.Bundle;

import com.cyvotia.app428557.R;

/**
 * For testing only.
 */
public class EmptyActivity extends BaseActivity {

    protected void onCreate(Bundle state) {
       super.onCreate(state);
       setContentView(R.layout.fortestsonly);

    }
}
