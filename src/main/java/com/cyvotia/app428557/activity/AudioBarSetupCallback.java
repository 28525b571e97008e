package com.cyvotia.app428557.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cyvotia.app428557.R;
import com.cyvotia.app428557.web.UrlCallback;

final class AudioBarSetupCallback
  implements UrlCallback
{
  private WebViewActivity activity;

  AudioBarSetupCallback(WebViewActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void handleUrl(String url)
  {
    this.activity.showAudioBar();
    boolean playing = this.activity.audioPlayer.isPlaying();
    String audio = this.activity.audioPlayer.getCurrentUrl();
    // j is 0 when the player already holds this entity's audio
    int j;
    if ((audio != null) && (this.activity.entity.getPlayableAudioUrl().equals(audio)))
      j = 0;
    else
      j = 1;
    // If a different track is playing, it is toggled off before the new one loads.
    if ((j != 0) && (playing))
      this.activity.audioPlayer.togglePlayback();
    // Reloads when nothing is playing or the track differs. If the same track is already playing,
    // it is left alone.
    if ((!playing) || (j != 0))
    {
      View localView = this.activity.findViewById(R.id.audio_player);
      ImageView localImageView1 = (ImageView)localView.findViewById(R.id.audiobar_play);
      ImageView localImageView2 = (ImageView)localView.findViewById(R.id.audiobar_pause);
      ProgressBar localProgressBar = (ProgressBar)localView.findViewById(R.id.audiobar_spinner);
      // Shows the spinner and hides both play and pause while loading.
      localProgressBar.setVisibility(View.VISIBLE);
      localImageView1.setVisibility(View.GONE);
      localImageView2.setVisibility(View.GONE);
      // Playback progress and buffered progress both restart at zero for the new load.
      this.activity.audioSeekBar.setProgress(0);
      this.activity.audioSeekBar.setSecondaryProgress(0);
      this.activity.audioPlayer.prepare();
    }
  }
}
