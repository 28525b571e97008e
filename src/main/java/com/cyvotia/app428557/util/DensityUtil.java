/*
 * Converts dp to pixels by multiplying by the display density and truncating, e.g. 10 dp at
 * density 1.5 gives 15 px; zero skips the display lookup.
 */
package com.cyvotia.app428557.util;

import com.cyvotia.app428557.ComponentManager;

public final class DensityUtil
{
    public static int dpToPx(final int dp)
    {
        int result = dp;
        if (dp != 0)
        {
            result = (int) (dp * ComponentManager.getInstance().getDisplayInfo().getDisplayMetrics().density);
        }
        return result;
    }
    
}
