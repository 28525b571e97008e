package com.cyvotia.app428557.module;

import android.content.Context;

import com.cyvotia.app428557.error.ErrorReporter;
import com.cyvotia.app428557.session.Session;

/**
 * Background Thread that publishes stored sessions in the SessionQueue
 */
final class SessionSender extends Thread {
	private boolean running = false;
	private SessionTracker tracker;
	private Context context;
	
	public SessionSender(final SessionTracker tracker, final Context context) {
		super("Session Sender");
		this.tracker = tracker;
		this.context = context;
	}
	
	/**
	 * Drains the queue, then waits for wake or shutdown. Interrupts are ignored and the loop goes
	 * on.
	 */
	@Override
	public final void run() {
		this.running = true;
		
		// publish any stored sessions and then return to a sleeping state while waiting for new sessions to be added
		while (this.running) {
			while (!this.tracker.sessionStore.isEmpty() && this.running) {
				final Session session = this.tracker.sessionStore.dequeue();
				
				// Without a transport, each dequeued session is dropped after an error log.
				if (this.tracker.sessionTransport != null) {
					try {
						ConfigModule.getTracker().debug("Recording session " + session.getStartTimeMs());
						
						boolean success = this.tracker.sessionTransport.send();
						// Only sessions that send successfully are destroyed. Failed or throwing
						// ones are not put back in the queue.
						if (success) {
							ConfigModule.getTracker().debug("Destroying session " + session.getStartTimeMs());
							session.deleteFile(this.context);
						}
					} catch (final Exception e) {
						ErrorReporter.logWarningWithMessage("Failed to record session", e);
					}
				} else {
					ConfigModule.getTracker().error("No transport for session recording");
				}
			}
			
			synchronized (this) {
				// Checked under the same lock as shutdown and wake, so a shutdown or a session that
				// comes after draining stops or wakes the thread instead of leaving it waiting.
				if (this.running && this.tracker.sessionStore.isEmpty()) {
					try {
						this.wait();
					} catch (final InterruptedException e) {
						// keep on trucking
					}
				}
			}
		}
	}
	
	public final synchronized void shutdown() {
		this.running = false;
		this.notifyAll();
	}
	
	public final synchronized void wake() {
		this.notifyAll();
	}
}
