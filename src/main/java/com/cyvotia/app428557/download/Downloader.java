/*
 * Contract for the downloaders: fetch opens a response, download copies it to a stream, and attach
 * and release bracket any setup and teardown.
 */
package com.cyvotia.app428557.download;

import android.content.Context;

import com.cyvotia.app428557.callback2.MessageListener;

import java.io.OutputStream;

public interface Downloader {
	int download(String url, OutputStream output, MessageListener listener);
	DownloadResult fetch(String url, MessageListener listener);
	
	void attach(Context context);
	void release(Context context);
}
