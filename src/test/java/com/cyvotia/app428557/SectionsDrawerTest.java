/*
 * Tests of the sections drawer and back navigation, plus the depth limit of BackStack. The first
 * test opens the drawer from the menu and checks its four rows. It then taps each section: Gallery
 * flips the main content in place, while Messages and About start other activities. Back first
 * returns to the feed and then finishes. tap runs the main looper after each click, and
 * waitForShown polls the flipper's current child.
 */
package com.cyvotia.app428557;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app428557.activity.MainActivity;
import com.cyvotia.app428557.history.BackStack;
import com.cyvotia.app428557.history.HistoryEntry;
import com.cyvotia.app428557.messagepostage.MessagePostageActivity;
import com.cyvotia.app428557.phonegap.PhoneGapTabActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SectionsDrawerTest {

	@After
	public void stopApp() {
		AppTestSupport.stopApp();
	}

	@Test
	public void drawerListsSectionsOpensThemAndBackReturns() throws Exception {
		final MainActivity main = AppTestSupport.startApp().get();
		AppTestSupport.waitForFeedRows(main);
		SlidingDrawer drawer = (SlidingDrawer) main.findViewById(R.id.slider);
		assertFalse(drawer.isOpened());
		shadowOf(main).clickMenuItem(R.id.mnu_sections);
		// Advances the main looper by two seconds so the drawer finishes opening.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(drawer.isOpened());
		ListView sections = (ListView) main.findViewById(R.id.section_list);
		ListAdapter adapter = sections.getAdapter();
		String[] names = {"News", "Gallery", "Messages", "About"};
		assertEquals(names.length, adapter.getCount());
		for (int i = 0; i < names.length; i++) {
			View row = adapter.getView(i, null, sections);
			assertEquals(names[i], ((TextView) row.findViewById(R.id.sectionName)).getText().toString());
			// Every section icon bitmap is 32 pixels wide.
			assertEquals(32, ((BitmapDrawable) ((ImageView) row.findViewById(R.id.sectionIcon)).getDrawable()).getBitmap().getWidth());
		}
		final ViewFlipper flipper = (ViewFlipper) main.findViewById(R.id.main_content_flipper);
		tap(sections, 1);
		// Choosing a section closes the drawer.
		assertFalse(drawer.isOpened());
		waitForShown(flipper, R.id.albumview);
		// Messages and About start activities instead of flipping the content, so only their
		// intents are checked.
		tap(sections, 2);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(MessagePostageActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(AppTestSupport.backend().getBaseUrl() + "/messages/post/", next.getStringExtra("com.cyvotia.app428557.UiExtra.URL"));
		tap(sections, 3);
		next = shadowOf(main).getNextStartedActivity();
		assertEquals(PhoneGapTabActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("About", next.getStringExtra("section"));
		// The first back leaves the album view for the feed and sets the slider title to News. The
		// second back, with nothing left to return to, finishes the activity.
		main.onBackPressed();
		waitForShown(flipper, R.id.feedview);
		assertEquals("News", ((TextView) main.findViewById(R.id.slider_text)).getText().toString());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void backStackKeepsTheNineLatestBeforeTheCurrentEntry() {
		// Twelve pushes, then pops return 11 down to 3, which is nine entries, and then null. The
		// twelfth is the current entry and is not popped, and entries 1 and 2 are no longer kept.
		BackStack stack = new BackStack();
		for (int i = 1; i <= 12; i++) {
			stack.push("u" + i, "t" + i, i);
		}
		for (int i = 11; i >= 3; i--) {
			HistoryEntry entry = stack.pop();
			assertEquals("u" + i, entry.url);
			assertEquals(i, entry.position);
		}
		assertNull(stack.pop());
	}

	private static void tap(ListView list, int position) {
		// The position doubles as the row id. idle runs the work the click posted to the main
		// looper.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	private static void waitForShown(final ViewFlipper flipper, final int id) throws Exception {
		// Polls up to 15000 ms until the flipper shows the child with that id.
		AppTestSupport.waitFor("view " + id, 15000, new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return flipper.getCurrentView().getId() == id;
			}
		});
	}
}
