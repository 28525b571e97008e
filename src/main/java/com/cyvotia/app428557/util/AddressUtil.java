package com.cyvotia.app428557.util;

import android.location.Address;

public final class AddressUtil
{
    
    /**
     * Joins the address parts with single spaces in this order: feature name, address lines,
     * locality, admin area, country.
     */
    public static final String formatAddress(final Address a)
    {
        final StringBuilder address = new StringBuilder();
        // Each part is skipped if it is blank or spells "null". Repeated values are not merged.
        if (!StringUtil.isNullLike(a.getFeatureName()))
        {
            address.append(a.getFeatureName());
            address.append(" ");
        }
        // The max index is -1 when there are no lines, so the loop is skipped.
        for (int i = 0; i <= a.getMaxAddressLineIndex(); i++)
        {
            if (!StringUtil.isNullLike(a.getAddressLine(i)))
            {
                address.append(a.getAddressLine(i));
                address.append(" ");
            }
        }
        if (!StringUtil.isNullLike(a.getLocality()))
        {
            address.append(a.getLocality());
            address.append(" ");
        }
        if (!StringUtil.isNullLike(a.getAdminArea()))
        {
            address.append(a.getAdminArea());
            address.append(" ");
        }
        if (!StringUtil.isNullLike(a.getCountryName()))
        {
            address.append(a.getCountryName());
            address.append(" ");
        }
        // Trim removes the trailing space. An address with no usable parts gives "".
        return address.toString().trim();
    }
}
