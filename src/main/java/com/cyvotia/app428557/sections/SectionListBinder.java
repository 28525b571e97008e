/*
 * Attaches a new SectionAdapter and the caller's click listener to the activity's
 * R.id.section_list view, which must exist or the call fails on null.
 */
package com.cyvotia.app428557.sections;

import android.app.Activity;
import android.widget.ListView;

import com.cyvotia.app428557.R;

public final class SectionListBinder
{
    /**
     * Holds the most recently bound adapter; each bindList call replaces it.
     */
    private static SectionAdapter adapter;
    
    public static final void bindList(final Activity activity, final SectionItemClickListener listener)
    {
        final ListView listView = (ListView) activity.findViewById(R.id.section_list);
        adapter = new SectionAdapter(activity);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(listener);
    }
}
