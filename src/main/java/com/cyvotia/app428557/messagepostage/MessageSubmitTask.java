/*
 * Posts one message as a multipart HTTP POST in the background and reports the outcome to a
 * Callbacks on the UI thread. The constructor rejects a blank URL or message. send builds parts
 * for the device id, the application id and name from the app config, the message and an optional
 * photo, then executes the request. A non-success status or a caught failure sets errorCode and
 * returns false, which onPostExecute passes to onActionWithCode; success calls onAction. setClient
 * must be called before execute for a replacement client to take effect.
 */
package com.cyvotia.app428557.messagepostage;

import android.os.AsyncTask;

import com.cyvotia.app428557.ComponentManager;
import com.cyvotia.app428557.Callbacks;
import com.cyvotia.app428557.config.AppConfig;
import com.cyvotia.app428557.module.ConfigModule;
import com.cyvotia.app428557.util.AirplaneModeUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidParameterException;

import javax.net.ssl.SSLException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

public final class MessageSubmitTask extends AsyncTask<Void, Void, Boolean> {
	
	private final String url;
	private final String message;
	private final File photo;
	private final Callbacks callback;
	
	/**
	 * This default client is used unless setClient replaces it, as SubmitClickListener does when
	 * the config asks.
	 */
	private HttpClient client = new DefaultHttpClient();
	
	// 1 = server error, 2 = secure connection error, 3 = network error, 4 = attachment missing
	private int errorCode;

	public MessageSubmitTask(String url, String message, File photo, Callbacks callback) {
		if(url == null || url.trim().length() == 0 || message == null || message.trim().length() == 0) {
			throw new InvalidParameterException();
		}
		this.url = url;
		this.message = message;
		this.photo = photo;
		this.callback = callback;
	}
	
	@Override
	protected final Boolean doInBackground(Void... args) {
		return send();
	}
	
	@Override
	protected final void onPostExecute(Boolean result) {
		// A null callback makes the outcome silent.
		if(callback != null) {
			// errorCode is written on the worker thread in send and read here after send returns,
			// through AsyncTask's handoff to the UI thread.
			if(result) {
				callback.onAction();
			} else {
				callback.onActionWithCode(errorCode);
			}
		}
	}

	private Boolean send() {
		boolean result = true;
		try {
			AppConfig appConfig = ComponentManager.getInstance().getConfigLoader().getConfig();
			String deviceId = appConfig.getDeviceId();
			String applicationName = appConfig.getDisplayName();
			int applicationPk = appConfig.getPk();
			// The numeric pk is sent as decimal text; for example, 42 becomes "42".
			String applicationId = Integer.toString(applicationPk);
			
			HttpPost post = new HttpPost(url);
			MultipartEntity entity = new MultipartEntity();
			entity.addPart("device_id", new StringBody(deviceId));
			entity.addPart("application_id", new StringBody(applicationId));
			entity.addPart("application_name", new StringBody(applicationName));
			entity.addPart("message", new StringBody(message));
			// Without a photo the request carries only the four text parts.
			if(photo != null) entity.addPart("photo", new FileBody(photo));
			post.setEntity(entity);
			
			ConfigModule.getTracker().info(String.format("started submitting a message through HTTP POST (URL=%s)", url));
			
			HttpResponse response = client.execute(post);
			int statusCode = response.getStatusLine().getStatusCode();
			// Any status this check rejects becomes errorCode 1, which selects the server-error
			// message.
			if(AirplaneModeUtil.isSuccessStatusCode(statusCode)) {
				ConfigModule.getTracker().info(String.format("a message was successfully delivered (StatusCode=%s)", statusCode));
			} else {
				errorCode = 1;
				result = false;
				ConfigModule.getTracker().info(String.format("message delivery failed because of a non-success HTTP status code received from the server (StatusCode=%s)", statusCode));
			}
		} catch (UnsupportedEncodingException e) {
			// Rethrown unchecked, so this case reaches no callback and ends the task with an
			// exception.
			throw new RuntimeException(e);
		} catch (ClientProtocolException e) {
			errorCode = 3;
			result = false;
			ConfigModule.getTracker().info(String.format("a ClientProtocolException occurred while sending a message: %s", e.getMessage()));
		} catch (IOException e) {
			// SSLException and FileNotFoundException reach this catch as IOException subtypes and
			// are told apart by instanceof; every other I/O failure counts as a network error.
			if(e instanceof SSLException) {
				errorCode = 2;
				result = false;
				ConfigModule.getTracker().info(String.format("an SSLException occurred while sending a message: %s", e.getMessage()));
			} else if(e instanceof FileNotFoundException) {
				errorCode = 4;
				result = false;
				ConfigModule.getTracker().info(String.format("a FileNotFoundException occurred while reading an attachment picture from the device during message submission: %s", e.getMessage()));
			} else {
				errorCode = 3;
				result = false;
				ConfigModule.getTracker().info(String.format("an IOException occurred while sending a message: %s", e.getMessage()));
			}
		}
		return Boolean.valueOf(result);
	}
	
	public final void setClient(HttpClient client) {
		this.client = client;
	}
}
