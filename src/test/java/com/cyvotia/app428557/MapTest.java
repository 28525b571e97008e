/*
 * Robolectric tests of the map screen reached from an entry's geo link, and of its find-address
 * menu item. openMap starts the app, opens an entry, taps the link and builds MapViewActivity from
 * the intent the page started. AnsweringGeocoder replaces Geocoder.getFromLocation through the
 * class-level @Config. Each test sets its static answer before clicking the menu item, then reads
 * asked to see which point was looked up. A null answer makes the lookup throw IOException and an
 * empty list finds nothing; in both cases the activity must start nothing.
 */
package com.cyvotia.app428557;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.util.Log;

import com.cyvotia.app428557.activity.MapViewActivity;
import com.cyvotia.app428557.activity.WebViewActivity;
import com.cyvotia.app428557.map.ItemOverlay;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MapTest.AnsweringGeocoder.class)
public class MapTest {

	/** The device's geocoder: answers the point it is asked for, or fails when there is no answer. */
	@Implements(Geocoder.class)
	public static class AnsweringGeocoder {
		/**
		 * Returned as it is by getFromLocation; null makes the call throw instead.
		 */
		static List<Address> answer;
		/**
		 * The point last asked for, built by string concatenation of the two doubles, so 52.3676
		 * and 4.9041 give "52.3676,4.9041".
		 */
		static String asked;

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int max) throws IOException {
			// Recorded before the null check, so a failing lookup still shows which point was
			// asked.
			asked = latitude + "," + longitude;
			if (answer == null) {
				throw new IOException("geocoder service unavailable");
			}
			return answer;
		}
	}

	@After
	public void stopApp() {
		AppTestSupport.stopApp();
	}

	private MapViewActivity openMap() throws Exception {
		// Position 3 is the row that RssSectionTest shows with the geo icon.
		WebViewActivity page = AppTestSupport.openEntry(AppTestSupport.startApp().get(), 3).get();
		AppTestSupport.tapLink(page, "cyvotia-media-geo");
		// The intent the page started is passed to buildActivity, so the map gets exactly the
		// extras the link produced.
		return Robolectric.buildActivity(MapViewActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
	}

	@Test
	public void mapButtonShowsPointWithCaptionAndFindsItsAddress() throws Exception {
		MapViewActivity map = openMap();
		MapView view = (MapView) map.findViewById(R.id.feed_map_view);
		// Map coordinates are in millionths of a degree: 52367600 is the 52.3676 that the geocoder
		// is asked for below.
		assertEquals(52367600, view.getMapCenter().getLatitudeE6());
		assertEquals(4904100, view.getMapCenter().getLongitudeE6());
		assertEquals(1, view.getOverlays().size());
		ItemOverlay markers = (ItemOverlay) view.getOverlays().get(0);
		assertEquals(1, markers.size());
		assertEquals("Market square festival this weekend", markers.getItem(0).getTitle());
		GeoPoint marker = markers.getItem(0).getPoint();
		assertEquals(52367600, marker.getLatitudeE6());
		assertEquals(4904100, marker.getLongitudeE6());

		Address address = new Address(Locale.UK);
		address.setAddressLine(0, "Dam 1");
		address.setLocality("Amsterdam");
		address.setCountryName("Netherlands");
		AnsweringGeocoder.answer = Collections.singletonList(address);
		// clickMenuItem returns true only when the activity handled the item.
		assertTrue(shadowOf(map).clickMenuItem(R.id.mnu_find_address));
		assertEquals("52.3676,4.9041", AnsweringGeocoder.asked);
		Intent geo = shadowOf(map).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, geo.getAction());
		// The address line, locality and country are joined with spaces into the geo query.
		assertEquals("geo:0,0?q=Dam 1 Amsterdam Netherlands", geo.getData().toString());
	}

	@Test
	public void findAddressOpensNothingWhenGeocoderFailsOrFindsNothing() throws Exception {
		MapViewActivity map = openMap();
		AnsweringGeocoder.answer = null;
		// With answer null the shadow throws, and the activity must log the failure and start
		// nothing.
		shadowOf(map).clickMenuItem(R.id.mnu_find_address);
		assertNull(shadowOf(map).getNextStartedActivity());
		boolean reported = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			// The |= keeps reported true once any error entry carries the geocoder's exception.
			reported |= item.type == Log.ERROR && item.throwable != null
					&& "geocoder service unavailable".equals(item.throwable.getMessage());
		}
		assertTrue(reported);

		// An empty list does not throw, but still yields no address and so no intent.
		AnsweringGeocoder.answer = Collections.emptyList();
		shadowOf(map).clickMenuItem(R.id.mnu_find_address);
		assertNull(shadowOf(map).getNextStartedActivity());
	}
}
