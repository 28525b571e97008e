package com.cyvotia.app428557.ui;

/**
 * Called after each CustomImageView layout pass while registered, changed or not.
 */
public interface CustomImageView$OnLayoutListener {
    void onLayoutChanged();
}
