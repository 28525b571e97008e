/*
 * On a media error, dismisses the stored loading dialog and shows the video error message through
 * DialogUtil.
 */
package com.cyvotia.app428557.activity;

import android.app.ProgressDialog;
import android.media.MediaPlayer;

import com.cyvotia.app428557.R;
import com.cyvotia.app428557.util.DialogUtil;

final class VideoErrorListener
  implements MediaPlayer.OnErrorListener
{
  private VideoViewActivityNew activity;
  private ProgressDialog dialog;

  VideoErrorListener(VideoViewActivityNew activity, ProgressDialog dialog)
  {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public final boolean onError(MediaPlayer player, int what, int extra)
  {
    this.dialog.dismiss();
    DialogUtil.showError(this.activity, this.activity.getText(R.string.video_error_message));
    // Returning true tells MediaPlayer the error was handled, so it does not go on to call the
    // completion listener.
    return true;
  }
}
