/*
 * Handles a URL by showing the audio bar and making sure the activity's audio player is set up for
 * the entity's playable audio. It compares the player's current URL with the entity's and toggles
 * off playback of a different track. Unless the same track is already playing, it resets the bar
 * to a loading state and calls prepare. The url argument is not read.
 */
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
    // newTrack is 0 when the player already holds this entity's audio
    int newTrack;
    if ((audio != null) && (this.activity.entity.getPlayableAudioUrl().equals(audio)))
      newTrack = 0;
    else
      newTrack = 1;
    // Another track that is playing is toggled off before the entity's audio is prepared.
    if ((newTrack != 0) && (playing))
      this.activity.audioPlayer.togglePlayback();
    // Only when the same track is already playing is the bar left untouched and nothing prepared.
    if ((!playing) || (newTrack != 0))
    {
      View audioBar = this.activity.findViewById(R.id.audio_player);
      ImageView play = (ImageView)audioBar.findViewById(R.id.audiobar_play);
      ImageView pause = (ImageView)audioBar.findViewById(R.id.audiobar_pause);
      ProgressBar spinner = (ProgressBar)audioBar.findViewById(R.id.audiobar_spinner);
      // Shows the spinner and hides both play and pause while loading.
      spinner.setVisibility(View.VISIBLE);
      play.setVisibility(View.GONE);
      pause.setVisibility(View.GONE);
      this.activity.audioSeekBar.setProgress(0);
      this.activity.audioSeekBar.setSecondaryProgress(0);
      this.activity.audioPlayer.prepare();
    }
  }
}
