/*
 * Map overlay of OverlayItem markers that share one drawable, anchored at its bottom center.
 */
package com.cyvotia.app428557.map;

import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

public final class ItemOverlay extends ItemizedOverlay
{
    
    /**
     * Raw list, so createItem casts each entry back to OverlayItem.
     */
    private final ArrayList items = new ArrayList();
    
    public ItemOverlay(Drawable marker)
    {
        super(boundCenterBottom(marker));
    }
    
    public final void addItem(OverlayItem item)
    {
        items.add(item);
        // Calling populate after each add makes the base class re-read the items through size and
        // createItem.
        populate();
    }
    
    @Override
    protected final OverlayItem createItem(int i)
    {
        return (OverlayItem)items.get(i);
    }
    
    @Override
    public final int size()
    {
        return items.size();
    }
}
