package com.cyvotia.app428557.activity;

import android.widget.VideoView;

import com.cyvotia.app428557.media.video.VideoProgressThread;
import com.cyvotia.app428557.module.ConfigModule;

final class VideoBufferTracker extends VideoProgressThread {
	final VideoPreparedListener preparedListener;
		
	VideoBufferTracker(VideoPreparedListener preparedListener, VideoView surface) {
		super(surface);
		this.preparedListener = preparedListener;
	}
	
	@Override
	public final void onPosition(float currentPosition) {
		// Example: a position of 0.25 on a seek bar with max 1000 gives progress 250.
		int progress = (int)((currentPosition) * preparedListener.seekBar.getMax());
		preparedListener.seekBar.setProgress(progress);
	}
	
	@Override
	public final void onBuffering(float bufferPercent) {
		ConfigModule.getTracker().info("Video buffer at " + bufferPercent);
		// Once videoStarted is true, every later report takes the else branch.
		if (!preparedListener.activity.videoStarted && (preparedListener.activity.bufferPercent <= 0 || bufferPercent > preparedListener.activity.bufferPercent)) {
			VideoViewActivityNew.setVideoStarted(preparedListener.activity);
			
			preparedListener.activity.runOnUiThread(new PlaybackStartRunnable(this));
		}
		else {
			// Example: a target of 20 and a report of 5 give 5 / 20 * 100 = 25, the percent of the
			// target reached so far.
			float preBuff = (bufferPercent/preparedListener.activity.bufferPercent)*100;
			preparedListener.activity.runOnUiThread(new BufferingMessageUpdater(this, preBuff));
		}
		// Example: 40 percent buffered on a max of 1000 gives a secondary progress of 400.
		int secondaryProgress = (int)((bufferPercent/100) * preparedListener.seekBar.getMax());
		preparedListener.seekBar.setSecondaryProgress(secondaryProgress);
	}
}
