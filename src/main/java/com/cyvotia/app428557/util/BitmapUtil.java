/*
 * Bitmap helpers: scaleBitmap sizes a bitmap against a box given in density-independent units,
 * using the display metrics from ComponentManager when present, and loadBitmap decodes a file,
 * returning null when the file does not exist.
 */
package com.cyvotia.app428557.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvotia.app428557.ComponentManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class BitmapUtil
{
    public static final Bitmap scaleBitmap(final Bitmap source, int width, int height)
    {
        int actualHeight = source.getHeight();
        int actualWidth = source.getWidth();
        float densityXFactor = 1.f;
        float densityYFactor = 1.f;
        
        // Without display metrics the density factor stays 1 and the source's raw pixel size is
        // used.
        if (ComponentManager.getInstance().getDisplayInfo().getDisplayMetrics() != null)
        {
            densityXFactor = ComponentManager.getInstance().getDisplayInfo().getDisplayMetrics().density;
            densityYFactor = ComponentManager.getInstance().getDisplayInfo().getDisplayMetrics().density;
            // The source size is converted to the display density, so the ratio below uses the
            // density-adjusted size.
            actualWidth = source.getScaledWidth(ComponentManager.getInstance().getDisplayInfo().getDisplayMetrics());
            actualHeight = source.getScaledHeight(ComponentManager.getInstance().getDisplayInfo().getDisplayMetrics());
        }
        
        // The bounding width and height the source image will be scaled into.
        int finalHeight = (int)Math.ceil(height * densityYFactor);
        int finalWidth = (int)Math.ceil(width * densityXFactor);
        // Width over height, e.g. a 400x200 source gives 2.0.
        final float ratio = (float)actualWidth / actualHeight;
        if (actualWidth > actualHeight)
        {
            // Landscape keeps the box width and divides the height by the ratio, e.g. a 100x100
            // box at density 2 becomes 200x200 and then 200x100 for a 400x200 source.
            finalHeight = (int)(finalHeight / ratio);
        }
        else if (actualHeight > actualWidth)
        {
            // Portrait keeps the box height and multiplies the width by the ratio, e.g. a 200x400
            // source (ratio 0.5) in that 200x200 box gives 100x200; a square source keeps the box
            // size.
            finalWidth = (int)(finalWidth * ratio);
        }
        return Bitmap.createScaledBitmap(source, finalWidth, finalHeight, true);
    }
    
    public static final Bitmap loadBitmap(final File file) throws IOException
    {
        Bitmap result = null;
        InputStream stream = null;
        
        try
        {
            // A missing file yields null; an existing file that cannot be opened throws
            // IOException.
            if (file.exists())
            {
                stream = new FileInputStream(file);
                result = BitmapFactory.decodeStream(stream);
            }
        }
        finally
        {
            if (stream != null)
            {
                // Closing in finally releases the file even if decoding throws; an IOException
                // from close reaches the caller.
                stream.close();
            }
        }
        return result;
    }
}
