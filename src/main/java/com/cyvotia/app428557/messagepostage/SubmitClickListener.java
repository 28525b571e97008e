/*
 * Starts a submission by showing the progress dialog and running a MessageSubmitTask with the
 * current text, URL and attachment. The task's outcome goes to a SubmitResultHandler.
 */
package com.cyvotia.app428557.messagepostage;

import android.view.View;

import com.cyvotia.app428557.util.AirplaneModeUtil;

import org.apache.http.client.HttpClient;

final class SubmitClickListener implements View.OnClickListener {

	final MessagePostageActivity activity;

	SubmitClickListener(MessagePostageActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		SubmitResultHandler resultHandler = new SubmitResultHandler(this);
		activity.showDialog(3);
		
		String messageText = activity.messageEditor.getText().toString();
		MessageSubmitTask task = new MessageSubmitTask(activity.url, messageText, activity.attachmentFile, resultHandler);
		// This flag comes from the config's untrusted-SSL setting in onCreate; the client must be
		// set before execute, since the task uses it in the background.
		if(activity.useCustomHttpClient) {
			HttpClient client = AirplaneModeUtil.createHttpClient();
			task.setClient(client);
		}
		task.execute();
	}
}
