/*
 * Launches the app through AppTestSupport.startApp under Robolectric and waits with
 * waitForFeedRows on the main activity. It then prints the title text and the rows of the section
 * list and of the feed list to standard output, and asserts nothing.
 */
package com.cyvotia.app428557;

import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app428557.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: starts the app at SplashActivity under Robolectric against the stub back
 * end and prints what the main screen shows. Not a test (surefire runs it only when named).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		MainActivity main = AppTestSupport.startApp().get();
		AppTestSupport.waitForFeedRows(main);
		System.out.println("Title: " + ((TextView) main.findViewById(R.id.slider_text)).getText());
		System.out.println("Sections:");
		print((ListView) main.findViewById(R.id.section_list), R.id.sectionName);
		System.out.println("Entries:");
		print((ListView) main.findViewById(R.id.feedview), R.id.entryTitle);
	}

	/**
	 * Builds each row afresh through the adapter's getView with no recycled view, then prints the
	 * text of the row's child with the given id. A row without that child would end in a
	 * NullPointerException.
	 */
	private static void print(ListView list, int textId) {
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView text = (TextView) adapter.getView(i, null, list).findViewById(textId);
			System.out.println("  " + text.getText());
		}
	}
}
