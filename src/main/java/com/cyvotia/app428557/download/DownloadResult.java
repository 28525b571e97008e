package com.cyvotia.app428557.download;

import java.io.InputStream;

/**
 * simple data transfer object for Downloader responses
 */
public final class DownloadResult {
	public int status;
	/**
	 * -1 means unknown length. stream is set only on success.
	 */
	public long contentLength = -1;
	public InputStream stream;
}
