/*
 * Checks the album section end to end against the stub back end. It covers the grid's thumbnails,
 * the intent a tapped thumbnail sends, and the image screen that loads the full picture into a
 * ViewFlipper. The tests treat child 1 of the flipper as the loaded picture and child 2 as the
 * error view. Both tests wait, with AppTestSupport.waitFor, for the flipper to leave child 0.
 */
package com.cyvotia.app428557;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app428557.activity.AlbumImageActivity;
import com.cyvotia.app428557.activity.MainActivity;
import com.cyvotia.app428557.image.cache.ImageCacheRef;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

	@After
	public void stopApp() {
		AppTestSupport.stopApp();
	}

	@Test
	public void albumShowsThumbnailsAndOpensTheTappedImage() throws Exception {
		final MainActivity main = AppTestSupport.startApp().get();
		GridView grid = AppTestSupport.openAlbum(main);
		// getView with a null convertView builds a fresh cell, whose drawable is the loaded
		// thumbnail.
		BitmapDrawable thumb = (BitmapDrawable) ((ImageView) grid.getAdapter().getView(0, null, grid)).getDrawable();
		assertEquals(64, thumb.getBitmap().getWidth());
		grid.performItemClick(null, 0, 0);
		Intent intent = shadowOf(main).getNextStartedActivity();
		// The tapped cell sends the full image URL on the back end and its caption as extras.
		String url = AppTestSupport.backend().getBaseUrl() + "/images/photo1.png";
		assertEquals(url, intent.getStringExtra("url"));
		assertEquals("Morning over the harbour", intent.getStringExtra("caption"));
		AlbumImageActivity image = Robolectric.buildActivity(AlbumImageActivity.class, intent).setup().get();
		final ViewFlipper flipper = (ViewFlipper) image.findViewById(R.id.album_content_flipper);
		AppTestSupport.waitFor("the image", 15000, new Callable<Boolean>() {
			public Boolean call() {
				// Any child other than 0 ends the wait, so the assertion after it tells success
				// from error.
				return flipper.getDisplayedChild() != 0;
			}
		});
		assertEquals(1, flipper.getDisplayedChild());
		assertEquals("Morning over the harbour", ((TextView) image.findViewById(R.id.album_caption)).getText().toString());
		BitmapDrawable shown = (BitmapDrawable) ((ImageView) image.findViewById(R.id.album_image)).getDrawable();
		// The screen shows a bitmap 320 wide, while the cache entry under the same URL still holds
		// a 64 by 48 bitmap.
		assertEquals(320, shown.getBitmap().getWidth());
		ImageCacheRef ref = (ImageCacheRef) ComponentManager.getInstance().getImageManager().getImageCache().get(url);
		assertEquals(64, ref.getDrawable().getBitmap().getWidth());
		assertEquals(48, ref.getDrawable().getBitmap().getHeight());
	}

	@Test
	public void imageThatCannotBeLoadedShowsTheErrorChild() throws Exception {
		AppTestSupport.startApp();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumImageActivity.class);
		// The image screen is opened directly with a URL for which the test expects the error
		// child.
		intent.putExtra("url", AppTestSupport.backend().getBaseUrl() + "/images/missing.png");
		intent.putExtra("caption", "Missing");
		AlbumImageActivity image = Robolectric.buildActivity(AlbumImageActivity.class, intent).setup().get();
		final ViewFlipper flipper = (ViewFlipper) image.findViewById(R.id.album_content_flipper);
		AppTestSupport.waitFor("the error view", 15000, new Callable<Boolean>() {
			public Boolean call() {
				return flipper.getDisplayedChild() != 0;
			}
		});
		assertEquals(2, flipper.getDisplayedChild());
	}
}
