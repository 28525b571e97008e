/*
 * Picks an id for a new child of a view group: one more than the largest id among its direct
 * children, e.g. ids 3 and 7 give 8.
 */
package com.cyvotia.app428557.util;

import android.view.View;
import android.view.ViewGroup;

public final class ViewUtil
{
    public static int nextViewId(final View v)
    {
        // A view that is not a group, or a group whose largest id is already Integer.MAX_VALUE,
        // gets Integer.MAX_VALUE.
        int nextId = Integer.MAX_VALUE;
        if (v instanceof ViewGroup)
        {
            final ViewGroup group = (ViewGroup) v;
            final int count = group.getChildCount();
            // Starting at 0 means children without ids (View.NO_ID is -1) are ignored, and an
            // empty group yields 1.
            int maxId = 0;
            for (int i = 0; i < count; i++)
            {
                final View child = group.getChildAt(i);
                final int id = child.getId();
                if (id > maxId)
                {
                    maxId = id;
                }
            }
            if (maxId < Integer.MAX_VALUE)
            {
                nextId = maxId + 1;
            }
        }
        return nextId;
    }    
}
