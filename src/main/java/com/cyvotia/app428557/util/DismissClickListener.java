/*
 * Dialog button listener that dismisses its dialog whichever button was pressed; DialogUtil uses
 * it for the OK button.
 */
package com.cyvotia.app428557.util;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener
{
    private Dismissable callback = null;
    @Override
    public final void onClick(final DialogInterface dialog, final int which)
    {
        dialog.dismiss();
    }
}
