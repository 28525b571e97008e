/*
 * Holds one list row's child views and the entity it shows, so an adapter can fetch them from the
 * row's tag instead of searching the view tree again.
 */
package com.cyvotia.app428557.ui;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app428557.feed.components.Entity;

/**
 * Row views kept in a list row's tag, so recycled rows skip findViewById. Feed rows use the entry
 * fields, section rows only icon and title.
 */
public final class ViewHolder {
    public Entity entity;
    public ImageView imageView;
    public ViewGroup listRow;
    public TextView titleView;
    public TextView descriptionView;
    public TextView authorView;
    public TextView dateView;
    public ImageView audioIcon;
    public ImageView geoIcon;
    public ImageView movieIcon;
    public ImageView icon;
    public TextView title;
}
