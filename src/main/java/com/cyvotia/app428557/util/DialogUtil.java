/*
 * Shows a modal error dialog whose OK button only dismisses it, and which the back key cannot
 * cancel. Any exception from building or showing it, such as a context whose window is gone, is
 * reported instead of thrown.
 */
package com.cyvotia.app428557.util;

import android.app.AlertDialog;
import android.content.Context;

import com.cyvotia.app428557.R;
import com.cyvotia.app428557.error.ErrorReporter;

public final class DialogUtil
{
    
    public static final void showError(final Context ctx, final CharSequence msg)
    {
        try
        {
            final AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
            builder.setMessage(msg)
                .setTitle("Error")
                .setIcon(R.drawable.error)
                .setCancelable(false)
                .setPositiveButton("OK", new DismissClickListener());
            final AlertDialog dialog = builder.create();
            dialog.show();
        }
        catch (final Exception ex)
        {
            ErrorReporter.report(ex);
        }
    }
}
