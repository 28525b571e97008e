/*
 * Renders a throwable's full printed stack trace, causes included, as a string by printing it into
 * a StringWriter.
 */
package com.cyvotia.app428557.util;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public final class StackTraceUtil
{
    
    public static final String stackTraceToString(final Throwable thr)
    {
        // The message is only a fallback if flushing throws; StringWriter's flush does nothing, so
        // the printed trace is what is returned.
        String stacktrace = thr.getMessage();
        final Writer w = new StringWriter();
        final PrintWriter pw = new PrintWriter(w, true);
        thr.printStackTrace(pw);
        try
        {
            pw.flush();
            w.flush();
            stacktrace = w.toString();
        }
        catch (final IOException ex)
        {
        }
        return stacktrace;
    }
    
}
