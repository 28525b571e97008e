/*
 * Posts a username and password as a URL-encoded form to the login URL on a background thread and
 * reports the outcome to a Callbacks on the UI thread. authenticate decides success from the JSON
 * response's authenticated flag. On failure it sets errorCode, which onPostExecute passes to
 * onActionWithCode; 1 means invalid credentials, 2 a server error, 3 a secure-connection error and
 * 4 a network error. The HTTP client can be replaced with setHttpClient before execute is called.
 */
package com.cyvotia.app428557.login;

import android.os.AsyncTask;

import com.cyvotia.app428557.Callbacks;
import com.cyvotia.app428557.module.ConfigModule;
import com.cyvotia.app428557.util.AirplaneModeUtil;
import com.cyvotia.app428557.util.JsonUtil;

import java.io.IOException;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLException;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public final class LoginTask extends AsyncTask {

	private final String url;
	private final String username;
	private final String password;
	private final Callbacks callback;
	/**
	 * Written by authenticate on the worker thread and read in onPostExecute; it only matters when
	 * the result is false.
	 */
	private int errorCode;
	
	private HttpClient httpClient;
	
	@Override
	protected final Object doInBackground(Object[] nulls) {
		// Runs off the UI thread; the Boolean result is handed to onPostExecute.
		return this.authenticate();
	}

	// This method is guaranteed to be executed on the UI thread
	@Override
	protected final void onPostExecute(Object isAuthenticated) {		
		// With no callback the outcome is dropped.
		if (this.callback != null) {
			if ((Boolean)isAuthenticated) {
				this.callback.onAction();
			} else {
				this.callback.onActionWithCode(this.errorCode);
			}
		}
	}
	
	public LoginTask(String url, String username, String password, Callbacks callback) {
		super();
		
		// Blank or whitespace-only values are rejected here, so a task never sends empty
		// credentials.
		if (url == null || url.trim().length() == 0 || username == null || username.trim().length() == 0 ||
				password == null || password.trim().length() == 0) {
			throw new InvalidParameterException();  
		}
		
		this.url = url;
		this.username = username;
		this.password = password;
		this.callback = callback;
		
		// SubmitClickListener replaces this through setHttpClient when useCustomHttpClient is set.
		this.httpClient = new DefaultHttpClient();
	}

	
	private Boolean authenticate() {
		Boolean isAuthenticated = null;
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>(2);
			params.add(new BasicNameValuePair("username", this.username));
			params.add(new BasicNameValuePair("password", this.password));
			
			HttpPost loginRequest = new HttpPost(this.url);
			loginRequest.setEntity(new UrlEncodedFormEntity(params));
			
			ConfigModule.getTracker().info(String.format("started submitting login credentials through HTTP POST (URL=%s)", this.url));
			HttpResponse loginResponse = this.httpClient.execute(loginRequest);
			int responseStatusCode = loginResponse.getStatusLine().getStatusCode();
			// Only a status accepted by AirplaneModeUtil.isSuccessStatusCode has its body parsed;
			// any other status is treated as a server error, code 2.
			if (AirplaneModeUtil.isSuccessStatusCode(responseStatusCode)) {
				ConfigModule.getTracker().info(String.format("login credentials were successfully delivered (StatusCode=%s)", responseStatusCode));
				try {
					JSONObject loginResponseJson = JsonUtil.parseJson(loginResponse.getEntity().getContent());
					// A body such as {"authenticated": false} gives code 1, while a missing key or
					// a non-JSON body throws and falls into the catch that sets code 2.
					if (loginResponseJson.getBoolean("authenticated")) {
						isAuthenticated = new Boolean(true);
						ConfigModule.getTracker().info("login succeeded");
					} else {
						isAuthenticated = new Boolean(false);
						this.errorCode = 1;
						ConfigModule.getTracker().info("login failed due to invalid credentials");
					}
				} catch (IOException e) {
					isAuthenticated = new Boolean(false);
					this.errorCode = 2;
					ConfigModule.getTracker().info("login failed because the server response content could not be represented as a stream of data");
				} catch (Exception e) {
					isAuthenticated = new Boolean(false);
					this.errorCode = 2;
					ConfigModule.getTracker().info("login failed because the server response is not in the correct JSON format");
				}
			} else {
				isAuthenticated = new Boolean(false);	
				this.errorCode = 2;
				ConfigModule.getTracker().info(String.format("login failed because of a non-success HTTP status code received from the server (StatusCode=%s)",
						responseStatusCode));
			}
		} catch (ClientProtocolException e) {
			// ClientProtocolException is an IOException, so it has to be caught before the general
			// IOException handler; it counts as a network error, code 4.
			isAuthenticated = new Boolean(false);
			this.errorCode = 4;
			ConfigModule.getTracker().info(String.format("a ClientProtocolException occurred while sending login credentials: %s", e.getMessage()));
		} catch (IOException e) {
			isAuthenticated = new Boolean(false);
			// SSL failures are split out as code 3; any other I/O failure is code 4.
			if (e instanceof SSLException) {
				this.errorCode = 3;
				ConfigModule.getTracker().info(String.format("an SSLException occurred while sending login credentials: %s", e.getMessage()));
			} else {
				this.errorCode = 4;
				ConfigModule.getTracker().info(String.format("an IOException occurred while sending login credentials: %s", e.getMessage()));
			}
		}
		
		return isAuthenticated;
	}
	
	public void setHttpClient(HttpClient client) {
		this.httpClient = client;
	}
}
