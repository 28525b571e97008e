/*
 * Supplies the rows of the section list, one per configured module, each showing the module's name
 * and, when the module names an icon, a bitmap decoded from the app assets under tabbar_images/.
 * The module list is copied once in the constructor from the config loader's module map.
 * SectionItemClickListener makes its own copy the same way and resolves a clicked position against
 * it, so a tap opens the row's module only while both copies see the same map iteration order.
 * Rows are recycled through a ViewHolder kept as the row view's tag.
 */
package com.cyvotia.app428557.sections;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app428557.R;
import com.cyvotia.app428557.ComponentManager;
import com.cyvotia.app428557.config.ModuleInfo;
import com.cyvotia.app428557.error.ErrorReporter;
import com.cyvotia.app428557.ui.ViewHolder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class SectionAdapter extends BaseAdapter
{
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Snapshot of the module values in map iteration order; a row's position is its index here.
     */
    private List sections;
    
    public SectionAdapter(final Activity activity)
    {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        // Copying into a list lets modules be addressed by position; modules added to the config
        // later are not seen by this adapter.
        sections = new ArrayList(ComponentManager.getInstance().getConfigLoader().getConfig().getModules().values());
    }
    
    @Override
    public final int getCount()
    {
        return sections.size();
    }
    
    @Override
    public final Object getItem(final int position)
    {
        return sections.get(position);
    }
    
    @Override
    public final long getItemId(final int position)
    {
        // The position doubles as the row id.
        return position;
    }
    
    @Override
    public final View getView(final int position, View convertView, final ViewGroup parent)
    {
        InputStream is = null;
        
        final ViewHolder holder;
        if (convertView == null)
        {   
            // A row is only built when there is no recycled view; its child views are looked up
            // once and kept in the holder for later reuse.
            convertView = inflater.inflate(R.layout.section_entry, null);
                        
            holder = new ViewHolder();
            
            holder.icon = (ImageView) convertView.findViewById(R.id.sectionIcon);
            holder.title = (TextView) convertView.findViewById(R.id.sectionName);
            
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        
        // The cast requires every value in the module map to be a ModuleInfo.
        final ModuleInfo section = (ModuleInfo) sections.get(position);
        holder.title.setText(section.getName());
        // With no icon set, the image view is cleared, so a recycled row drops its previous image.
        if (section.getIcon() != null)
        {
            // Icon names are relative to the tabbar_images asset folder, e.g. an icon "home.png"
            // opens tabbar_images/home.png.
            final String icon = "tabbar_images/" + section.getIcon();
            
            try
            {
                is = activity.getAssets().open(icon);   
                // decodeStream returns null for data it cannot decode, which then leaves the image
                // view empty rather than throwing.
                final Bitmap bitmap = BitmapFactory.decodeStream(is);
                holder.icon.setImageBitmap(bitmap);
            }
            catch (final IOException ex)
            {
                // A missing asset is reported, and the row keeps whatever image the view already
                // held, which on a recycled row is the previous section's icon.
                ErrorReporter.report(ex);
            }
            finally
            {
                if (is != null)
                {
                    try
                    {
                        // Closing in finally releases the asset stream whether decoding succeeded
                        // or failed; a failure to close is only reported and the row is still
                        // returned.
                        is.close();
                    }
                    catch (final IOException ex)
                    {
                        ErrorReporter.report(ex);
                    }
                }
            }
        }
        else
        {
            holder.icon.setImageDrawable(null);
        }
        
        convertView.setTag(holder);
        return convertView;
    }
}
