/*
 * Polls a MediaPlayer on a daemon thread and passes the playback fraction to the subclass's
 * onProgressChanged, but only when the position has moved. stopPolling ends the loop by clearing
 * the flag and waking the wait.
 */
package com.cyvotia.app428557.media;

import android.media.MediaPlayer;

import com.cyvotia.app428557.error.ErrorReporter;
import com.cyvotia.app428557.module.ConfigModule;

public abstract class PlaybackProgressThread extends Thread {

    private boolean running = false;
    private long pollIntervalMs = 500;
    private int lastPosition = -1;
    private boolean waitIndefinitely = false;
    private MediaPlayer player;
    private int duration;
    
    public PlaybackProgressThread(MediaPlayer player) {
        this.player = player;
        // Read once here, so every later fraction uses this duration.
        this.duration = player.getDuration();
        // Daemon, so a thread left polling does not keep the process alive.
        setDaemon(true);
    }
    
    @Override
    public void run() {
        running = true;
        while (running) {
            // Update progress
        	try {
		        if (player.isPlaying()) {
		            int pos = player.getCurrentPosition();
		            if (lastPosition != pos) {
		            	ConfigModule.getTracker().info("MediaPlayer current position is " + pos);
		                // Example: a position of 2500 ms with a duration of 10000 ms reports 0.25.
		                onProgressChanged(pos / ((float)duration));
		                lastPosition = pos;
		            }
		        }
        	} catch (IllegalStateException e) {
        		ErrorReporter.report(e);
        		// An IllegalStateException from the player ends the loop; other exceptions are
        		// reported and polling continues.
        		running = false;
        	} catch (Exception e) {
        		ErrorReporter.report(e);
        	}
        	
            // Wait for next iteration
            synchronized (this) {
                // Checked under the lock, so a stopPolling call made during the poll skips the
                // wait instead of sleeping another interval.
                if (running) {
                    try {
                        if (waitIndefinitely) {
                            wait();
                        } else {
                            wait(pollIntervalMs);
                        }
                    } catch (InterruptedException e) {
                        // Ignore
                    }
                }
            }
        }
    }
    
    abstract public void onProgressChanged(float progress);
    
    public final synchronized void stopPolling() {
        running = false;
        notifyAll();
    }
    
    public final boolean isRunning() {
        return running;
    }
}
