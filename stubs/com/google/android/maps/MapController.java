// Stand-in for the Google Maps v1 add-on's MapController: keeps the centre and the span, moves
// nothing on screen.
package com.google.android.maps;

public final class MapController {

    GeoPoint center;
    private int latSpanE6;
    private int lonSpanE6;

    MapController() {
    }

    /**
     * The real MapController pans the map to the point with an animation; this stub only stores
     * the point, which MapView.getMapCenter then returns.
     */
    public void animateTo(GeoPoint point) {
        this.center = point;
    }

    /**
     * Spans are in microdegrees.
     */
    public void zoomToSpan(int latSpanE6, int lonSpanE6) {
        this.latSpanE6 = latSpanE6;
        this.lonSpanE6 = lonSpanE6;
    }
}
