/*
 * Client-side handle to the audio service. start() stores the track details, starts the service
 * and binds to it. Once AudioConnection reports the connection, remoteService is set and the
 * stored details are sent with sendInit. Every playback call goes through remoteService and
 * catches its failures, reporting them to ErrorReporter. The getters fall back to 0, false or the
 * locally stored URL when no service is connected. ClientCallback writes service events back into
 * listener and highestBufferedFraction. shutdown() stops the service only when nothing is playing,
 * and unbinds either way.
 */
package com.cyvotia.app428557.media.audio;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import com.cyvotia.app428557.error.ErrorReporter;

public final class AudioController {
	private Context context;
	
	/**
     * The url of the current media file,
     * which may be different than the one we were initialized with.
     *
     */
    private String currentUrl;

	private Intent serviceIntent = null;
	/**
	 * Null until AudioConnection sets it on connect, and null again after a disconnect; methods
	 * that check it quietly do nothing in between.
	 */
	com.cyvotia.aidl.IAudioService remoteService = null;
    /**
     * True only between a successful bindService and unbindFromService, because unbinding a
     * connection that is not bound throws IllegalArgumentException.
     */
    private boolean bound = false;
	AudioServiceCallback listener = null;  
	private String feedUrl;   
	private String mediaUrl;
	private String entryUrl;
    private String title;
    /**
     * Written only by ClientCallback, as a fraction from 0 to 1 that never decreases.
     */
    float highestBufferedFraction = 0;
    
    
	/**
	 * Has {@link #start(Context, String, String, String, String, AudioServiceCallback)}
	 * successfully bound since the last call to {@link #release()}?
	 */
	private boolean started = false;
 
	
    final public String getCurrentUrl(){
    	if(remoteService != null){
	    	try {
				return remoteService.getCurrentUrl();
			} catch (RemoteException e) {
				ErrorReporter.report(e);
			}
    	}
    	// Without a connection, or after a remote failure, this is the mediaUrl passed to start().
    	return this.currentUrl;
    }
	
	public final void start(Context context, String feedUrl, String title, String entryUrl, String mediaUrl, AudioServiceCallback listener)
	{
		this.context = context;
		this.listener = listener;
		this.mediaUrl = mediaUrl;
		this.feedUrl = feedUrl;
		this.title = title;
		this.currentUrl = mediaUrl;
		this.entryUrl = entryUrl;
		this.serviceIntent = new Intent(context, AudioService.class);
		// Starting the service as well as binding keeps it alive after unbinding, until
		// stopService in shutdown().
		context.startService(serviceIntent);
		this.context = context;
		boolean couldBind = bindToService();
		if(!couldBind){
			if(listener != null){
				listener.onError("Failed to bind to audio service");
			}
		}
		else{
			// Set only when binding succeeded, so release() makes no remote call for a start that
			// failed to bind.
			this.started = true;			
		}
	}

	public final float getBufferedPercent(){
		// Falls back to 0 when there is no connection or the remote call fails; the service
		// reports whole percents, so 35 means 35%, not 0.35.
		float ret = 0;
		try {
			if(remoteService != null){
				ret = remoteService.getBufferedPercent();
			}			
		} catch (Exception e) {
			ErrorReporter.report(e);
		}
		return ret;
	}
	
	public final int getDuration(){
		int ret = 0;
		try {
			if(remoteService != null){
				ret = remoteService.getDuration();				
			}
		} catch (Exception e) {
			ErrorReporter.report(e);
		}
		return ret;
	}
	
	/**
	 * @return Are we playing audio?
	 */
	public final boolean isPlaying(){
		// False when not connected or when the remote call fails, so togglePlayback then chooses
		// play().
		boolean ret = false;
		try {
			if(remoteService != null){
				ret =  remoteService.isPlaying();
			}
		} catch (Exception e) {
			//just means we aren't playing anything
			ErrorReporter.report(e);
		}
		return ret;
	}

	public final void startProgressPolling(){
		try {
			if(remoteService != null){
				remoteService.startProgressPolling();
			}
		} catch (Exception e) {
			ErrorReporter.report(e);
		}
	}
	
	public final void stopProgressPolling(){
		try{
			if(remoteService != null){
				remoteService.stopProgressPolling();
			}
		}catch(Exception ex){
			ErrorReporter.report(ex);
		}
	}
	/**
	 * Preps the audio, without playing it.
	 */
	public final void prepare()
	{
		// Call only after onReady: before then remoteService is null, so the call ends in the
		// catch and is forwarded to the listener as an error.
		try {		    		
	    		remoteService.prepare();
		} catch (Exception e) {
			ErrorReporter.report(e);
			if(listener != null){
				listener.onError(e.getMessage());
			}
		}
	}
	
	public final void play()
	{
		try {			
    		remoteService.play();
		} catch (Exception e) {
			ErrorReporter.report(e);
		}
	}
    
	/**
	 * Releases our media player
	 */
	public final void release()
	{
		if(started){
			try {
	    		// The started flag is cleared even if this remote call throws, so a second release
	    		// does nothing.
	    		remoteService.release();
			} catch (Exception e) {	
				ErrorReporter.report(e);
			}
			started = false;
		}
	}

	/**
	 * Stops the service unless audio is playing, and unbinds from it.
	 */
	public final void shutdown()
	{
		
		// While audio is playing, the service is left running so playback continues, and only the
		// binding is dropped.
		if(!isPlaying()){
			release();
			context.stopService(serviceIntent);
		}
		unbindFromService();		
	}
	
	/**
	 * Unbinds without releasing or stopping the service, so any playback keeps going.
	 */
	public final void disconnect(){
		unbindFromService();
	}
	
	public final void pausePlayback()
	{
		try {
    		remoteService.pause();
		} catch (Exception e) {
			ErrorReporter.report(e);
		}
	}
	
	/**
	 * Pauses while playing, otherwise plays.
	 */
	public final void togglePlayback()
	{
		if(isPlaying()){
			pausePlayback();
		}
		else{
			play();
		}
	}
	
	public final void seekTo(int milliseconds){
		try {
    		remoteService.seekTo(milliseconds);
		} catch (Exception e) {
			ErrorReporter.report(e);
		}
	}
	
	final void sendInit(){
    	try{    		
    		// Called by AudioConnection after the callback is registered. start() takes feed,
    		// title, entry, media, but init takes feed, media, title, entry, so the fields are
    		// reordered here.
    		remoteService.init(feedUrl, mediaUrl, title, entryUrl);
    	}catch(Exception ex){
    		ErrorReporter.report(ex);
    	}
	}
	
    /**
     * Both binder-facing objects are built in field initialisers from this, so they exist before
     * start() binds.
     */
    private final ServiceConnection connection = new AudioConnection( this );

    
    final com.cyvotia.aidl.AudioServiceCallbackBinder callbackStub =  new ClientCallback( this );

    
    public final boolean bindToService()
    {
        bound = context.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE); 
        return bound;
    }
    
    public final void unbindFromService()
    {
        if (bound)
        {
            // Clears the service's single callback slot before unbinding so it stops calling into
            // this client; this is skipped if the connection never came up.
            if (remoteService != null)
            {
            	try{
            	remoteService.unregisterCallback();
            	}catch(Exception ex){
            		ErrorReporter.report(ex);
            	}
            }
            context.unbindService(connection);
            bound = false;
        }
    }

}
