/*
 * Joins the parts of an Android Address into one space-separated line: feature name, each address
 * line, locality, admin area, then country. Parts that are blank or spell "null" are skipped.
 */
package com.cyvotia.app428557.util;

import android.location.Address;

public final class AddressUtil
{
    
    public static final String formatAddress(final Address address)
    {
        final StringBuilder sb = new StringBuilder();
        if (!StringUtil.isNullLike(address.getFeatureName()))
        {
            sb.append(address.getFeatureName());
            sb.append(" ");
        }
        // getMaxAddressLineIndex is inclusive, hence <=; it is -1 when there are no lines, so the
        // loop is then skipped.
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++)
        {
            if (!StringUtil.isNullLike(address.getAddressLine(i)))
            {
                sb.append(address.getAddressLine(i));
                sb.append(" ");
            }
        }
        if (!StringUtil.isNullLike(address.getLocality()))
        {
            sb.append(address.getLocality());
            sb.append(" ");
        }
        if (!StringUtil.isNullLike(address.getAdminArea()))
        {
            sb.append(address.getAdminArea());
            sb.append(" ");
        }
        if (!StringUtil.isNullLike(address.getCountryName()))
        {
            sb.append(address.getCountryName());
            sb.append(" ");
        }
        // Trimming drops the trailing space; an address with no usable parts gives an empty
        // string.
        return sb.toString().trim();
    }
}
