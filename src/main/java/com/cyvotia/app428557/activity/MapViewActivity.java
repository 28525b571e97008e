/*
 * Full-screen map that centers on the "lat" and "long" extras and marks them with one captioned
 * overlay item. The options menu reverse-geocodes the stored coordinates and hands the first
 * address to a geo: view intent. A result for request code 9000 closes the screen.
 */
package com.cyvotia.app428557.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.cyvotia.app428557.R;
import com.cyvotia.app428557.error.ErrorReporter;
import com.cyvotia.app428557.map.ItemOverlay;
import com.cyvotia.app428557.util.AddressUtil;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class MapViewActivity extends MapActivity {

    private double latitude;
    private double longitude;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, which is why this comes before
        // the layout is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        this.setContentView(R.layout.feed_map_view);
        MapView mapView = (MapView) findViewById(R.id.feed_map_view);
        mapView.setBuiltInZoomControls(true);

        //
        // snarf the relevant data
        //
        String lon = this.getIntent().getExtras().getString("long");
        String lat = this.getIntent().getExtras().getString("lat");
        String caption = this.getIntent().getExtras().getString("caption");

        // parseDouble throws on a missing or non-numeric extra, and nothing here catches it.
        longitude = Double.parseDouble(lon);
        latitude = Double.parseDouble(lat);

        // GeoPoint takes microdegrees, so degrees are scaled by one million and truncated toward
        // zero by intValue; for example 12.5 becomes 12500000.
        Double longi = longitude * 1000000;
        Double lati = latitude * 1000000;

        GeoPoint geoPoint = new GeoPoint(lati.intValue(), longi.intValue());

        List<Overlay> mapOverlays = mapView.getOverlays();
        Drawable drawable = this.getResources().getDrawable(R.drawable.maps_icon);
        ItemOverlay itemizedoverlay = new ItemOverlay(drawable);
        OverlayItem overlayitem = new OverlayItem(geoPoint, caption, caption);
        mapView.getController().animateTo(geoPoint);
        // The span is also in microdegrees, so 10000 asks for about 0.01 degrees each way.
        mapView.getController().zoomToSpan(10000, 10000);
        itemizedoverlay.addItem(overlayitem);
        mapOverlays.add(itemizedoverlay);
    }


    protected boolean isRouteDisplayed() {
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.map_context_menu, menu);

        return true;

    }

    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;

        switch (item.getItemId()) {
            case R.id.mnu_find_address:
                Geocoder gc = new Geocoder(this, Locale.getDefault());

                try {
                    // At most one result is requested; an empty list starts nothing, and a
                    // geocoder IOException is reported.
                    List<Address> addresses = gc.getFromLocation(latitude,
                            longitude, 1);
                    if (addresses.size() > 0) {
                        String address = AddressUtil.formatAddress(addresses.get(0));

                        // The geo:0,0?q= form asks a map app to search for the address text
                        // instead of opening fixed coordinates.
                        String uri = "geo:0,0?q=" + address;
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                Uri.parse(uri));
                        startActivity(intent);
                    }

                } catch (IOException e) {
                    ErrorReporter.report(e);
                }

                // The lookup item counts as handled even when no address was found; only other
                // items return false.
                handled = true;
                break;
            default:
                break;
        }

        return handled;


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result with request code 9000 closes the map, whatever its result code.
        if (requestCode == 9000) {
            finish();
        }
    }
}
