/*
 * Section click handler that does not open the section. It returns the clicked position as this
 * activity's result code, then closes the activity without a transition animation.
 */
package com.cyvotia.app428557.phonegap;

import android.app.Activity;
import android.view.View;

import com.cyvotia.app428557.config.ModuleInfo;
import com.cyvotia.app428557.sections.SectionItemClickListener;

public final class PhoneGapResultHandler extends SectionItemClickListener
{

    public PhoneGapResultHandler(Activity activity, View adView)
    {
        super(activity, adView);
    }

    @Override
    protected final void openSection(ModuleInfo module, int position)
    {
        activity.setResult(position);

        activity.finish();

        activity.overridePendingTransition(0, 0);
    }
}
