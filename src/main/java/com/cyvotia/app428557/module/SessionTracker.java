/*
 * Sets up session reporting: it loads persisted sessions into a queue, builds an API transport and
 * starts a daemon SessionSender thread that drains the queue. initialize shuts down any earlier
 * sender first, then queues one start session and wakes the sender. release stops the thread, and
 * sessions still queued stay in the store.
 */
package com.cyvotia.app428557.module;

import android.content.Context;

import com.cyvotia.app428557.session.Session;
import com.cyvotia.app428557.session.SessionQueue;
import com.cyvotia.app428557.session.Submittable;
import com.cyvotia.app428557.session.api.SessionApiSender;

import java.io.IOException;

public final class SessionTracker extends BaseModule {
	private SessionSender sender = null;
	
	/**
	 * Package-private so SessionSender reads the queue and transport directly.
	 */
	SessionQueue sessionStore;
	Submittable sessionTransport;
	
	@Override
	protected final boolean initialize(final Context context) throws IOException {		
		// prepare the session logger
		this.sessionStore = new SessionQueue();
		this.sessionStore.loadPersisted(context);
		
		final SessionApiSender apiSender = new SessionApiSender();
		apiSender.buildUrl();
		this.sessionTransport = apiSender;
		
		// Stops the previous thread so two senders never drain the same queue.
		if (this.sender != null) {
			this.sender.shutdown();
		}
		
		this.sender = new SessionSender(this, context);
		// A daemon thread does not keep the process alive on its own.
		this.sender.setDaemon(true);
		this.sender.start();
		
		// start a new session
		final Session startSession = new Session();
		startSession.markStarted();
		// The session is marked started and ended at once, before it is queued.
		startSession.end(context);
		this.sessionStore.enqueue(startSession);
		// Needed because the sender may already be waiting on an empty queue.
		this.sender.wake();
		
		return true;
	}

	@Override
	protected final void release(final Context context) {
		if (this.sender != null) {
			this.sender.shutdown();
			this.sender = null;
		}
	}
}
