/*
 * Daemon thread that polls a VideoView. Every intervalMs it reports the played fraction through
 * onPosition, while the video plays, and the buffer percentage through onBuffering, each only when
 * it changed. pause() makes the next wait indefinite until resumeProgress() or terminate()
 * notifies the thread. terminate() ends the loop.
 */
package com.cyvotia.app428557.media.video;

import android.widget.VideoView;

public abstract class VideoProgressThread extends Thread{
	private VideoView videoView;
	private boolean running = false;
	private long intervalMs = 500;
	private int duration;

	private int lastPosition = -1;
	private int lastBufferPercentage = -1;
	
	private boolean paused = false;
	
	public VideoProgressThread(VideoView videoView){
		this.videoView = videoView;
		// Duration is read once here and never refreshed, and every later fraction divides by it.
		this.duration = videoView.getDuration();
		setDaemon(true);
	}

	@Override
	public void run() {
		running = true;
		while(running){
			if(videoView.isPlaying()){
				int currentPos = videoView.getCurrentPosition();
				if(lastPosition != currentPos){
					// For example, position 15000 with a duration of 60000 gives 0.25.
					float percent = (float)currentPos / (float)duration;
					onPosition(percent);
					lastPosition = currentPos;
				}
			}
			// Buffering is polled even when not playing and is passed as a whole percent, so 40
			// arrives as 40.0, not 0.4.
			int percentBuffered = videoView.getBufferPercentage();
			if(lastBufferPercentage != percentBuffered){
				
				onBuffering(percentBuffered);
				lastBufferPercentage = percentBuffered;
			}
			
			synchronized(this){
				// running is checked again under the lock, so a terminate() that ran just before
				// this point keeps the thread from waiting.
				if(running){
					try{
						if(paused){
							// This has no timeout: only resumeProgress() or terminate(), both of
							// which notify, wake it, and an interrupt just restarts the loop.
							wait();	
						}
						else{
							wait(intervalMs);
						}
					}catch(InterruptedException ex){
						//continue
					}
				}
			}
		}
	}
	
	public final void pause(){
		paused = true;
	}
	
	public final synchronized void resumeProgress(){
		paused = false;
		this.notifyAll();
	}
	
	public final synchronized void terminate(){
		running = false;
		this.notifyAll();
	}
	
	public abstract void onPosition(float percentPlayed);
	public abstract void onBuffering(float percentBuffered);
}
