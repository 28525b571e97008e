// Stand-in for Socialize's ActionBarOptions: holds the options handed to SocializeUI.showActionBar.
package com.socialize.ui.actionbar;

public class ActionBarOptions {

    /**
     * This is never read, and this stub's showActionBar adds no scroll view.
     */
    private boolean addScrollView = true;

    public void setAddScrollView(boolean addScrollView) {
        this.addScrollView = addScrollView;
    }
}
