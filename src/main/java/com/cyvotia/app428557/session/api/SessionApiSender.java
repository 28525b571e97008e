/*
 * Builds the session reporting URL from the loaded configuration and requests it with an HTTP GET.
 * buildUrl must run before send. It either sets the URL, with device id, app pk, build id and a
 * hashed key as query parameters, or marks the sender invalid when sessions are disabled or no
 * host is configured. send returns true on HTTP 200, and also when invalid without making any
 * request. Any other status returns false after logging a warning.
 */
package com.cyvotia.app428557.session.api;

import com.cyvotia.app428557.ComponentManager;
import com.cyvotia.app428557.config.AppConfig;
import com.cyvotia.app428557.module.ConfigModule;
import com.cyvotia.app428557.session.Submittable;
import com.cyvotia.app428557.util.HexMd5Util;
import com.cyvotia.app428557.util.StringUtil;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import java.io.IOException;

public final class SessionApiSender implements Submittable {
    private String url;
    private boolean valid = true;

    public final void buildUrl() {
        AppConfig config = ComponentManager.getInstance().getConfigLoader().getConfig();
        if (ComponentManager.getInstance().getConfigLoader().getConfigStore().getBoolean("session.enabled") && !StringUtil.isNullLike(config.getHost())) {
            String deviceId = config.getDeviceId();
            int pk = config.getPk();
            String buildId = config.getBuildId();
            // The key is the upper-case hex MD5 of the fixed salt string concatenated with device
            // id and pk, so the same inputs always give the same key.
            String key = HexMd5Util.md5Hex("SESSION_KEY_SALT" + deviceId + pk).toUpperCase();
            // The path defaults to /analytics/log_application_download when the config store has
            // no session.url.root entry.
            url = config.getHost() + ComponentManager.getInstance().getConfigLoader().getConfigStore().getProperty("session.url.root", "/analytics/log_application_download") + "?udid=" + deviceId + "&app=" + pk + "&build=" + buildId + "&k=" + key;
        }
        else {
            valid = false;
        }
    }

    @Override
    public final boolean send() throws IOException {
        if (valid) {
            DefaultHttpClient httpClient = null;

            try {
                httpClient = new DefaultHttpClient();
                ConfigModule.getTracker().info("Calling session api [" + url + "]");
                HttpGet httpRequest = new HttpGet(url);
                // Network errors from execute propagate to the caller as IOException, after the
                // finally block has run.
                HttpResponse httpResponse = httpClient.execute(httpRequest);
                Integer responseCode = httpResponse.getStatusLine().getStatusCode();
                if (responseCode == HttpStatus.SC_OK) {
                    return true;
                }
                ConfigModule.getTracker().warn("Session api responded with [" + responseCode + "].  Session will be queued");
            }
            finally {
                // Runs on success, on a non-200 status and on exceptions alike, releasing the
                // client's connections.
                httpClient.getConnectionManager().shutdown();
            }
            return false;
        }
        else {
            // Reports success when buildUrl found sessions disabled or no host, so no request is
            // attempted.
            return true;
        }
    }
}
