/*
 * Handles a tap on a section row: closes the activity's sliding drawer if it has one, hides the
 * given ad panel if one was passed, then opens the tapped module. Modules are copied from the
 * config map in the same way as SectionAdapter, and a position is resolved by index into this
 * copy. openSection is protected so a subclass can change what opening a section does.
 */
package com.cyvotia.app428557.sections;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SlidingDrawer;

import com.cyvotia.app428557.R;
import com.cyvotia.app428557.ComponentManager;
import com.cyvotia.app428557.activity.BaseActivity;
import com.cyvotia.app428557.config.ModuleInfo;
import com.cyvotia.app428557.module.ContentSwitcher;

import java.util.ArrayList;
import java.util.List;

public class SectionItemClickListener implements AdapterView.OnItemClickListener
{
    private List sections;
    protected Activity activity;
    private View panel;
    
    public SectionItemClickListener(final Activity activity, final View panel)
    {
        this.activity = activity;
        sections = new ArrayList(ComponentManager.getInstance().getConfigLoader().getConfig().getModules().values());
        this.panel = panel;
    }
    
    @SuppressWarnings("unchecked")
    @Override
    public void onItemClick(final AdapterView adapter, final View view, final int position, final long id)
    {
        final SlidingDrawer slider = (SlidingDrawer) activity.findViewById(R.id.slider);
        if (slider != null)
        {
            slider.close();
        }
        
        if (panel != null)
        {
            ComponentManager.getInstance().getAdsModule().hide(panel, null);
        }
        
        // The position indexes this listener's own copy, not the adapter's items.
        openSection((ModuleInfo) sections.get(position), position);
    }
    
    protected void openSection(final ModuleInfo section, final int position)
    {
        ComponentManager.getInstance().getContentSwitcher();
        // The module's type selects the view id the content is shown in.
        final int viewId = ContentSwitcher.getViewId(section.getType());
        // The cast requires the hosting activity to be a BaseActivity; any other activity throws
        // ClassCastException here.
        ComponentManager.getInstance().getNavigationModule().navigate((BaseActivity) activity, section.getUrl(), section.getName(), viewId);
    }
    
}
