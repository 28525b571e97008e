// Stand-in for the Google Maps v1 add-on's MapView: holds state, draws nothing.
package com.google.android.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {

    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final MapController controller = new MapController();
    private boolean builtInZoomControls;

    /**
     * Inflated from a layout.
     */
    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The real MapView shows zoom buttons when this is on; this stub only stores the flag.
     */
    public void setBuiltInZoomControls(boolean on) {
        this.builtInZoomControls = on;
    }

    /**
     * The live overlay list: callers add to it directly.
     */
    public final List<Overlay> getOverlays() {
        return overlays;
    }

    public GeoPoint getMapCenter() {
        return controller.center;
    }

    public MapController getController() {
        return controller;
    }
}
