/*
 * Shared date formats: one fixed to English for HTTP dates, the others using the device's default
 * locale.
 */
package com.cyvotia.app428557.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class DateFormats
{
    /**
     * SimpleDateFormat keeps parse state, so these shared instances must not be used by several
     * threads at once.
     */
    public static final DateFormat httpDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH);
    public static final DateFormat shortDateTimeFormat = new SimpleDateFormat("dd MMM yyyy h:mm a");
    private static DateFormat timeFormat = new SimpleDateFormat("h:mm a");
    private static DateFormat monthDayTimeFormat = new SimpleDateFormat("MM/dd h:mm a");
}
