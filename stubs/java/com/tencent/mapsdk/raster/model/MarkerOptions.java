// Plain stand-in for the Tencent raster map SDK's MarkerOptions (com.tencent.mapsdk.raster.model, not served).
// Anchor, icon and dragging only matter to a renderer, which this stand-in is not.
package com.tencent.mapsdk.raster.model;

public class MarkerOptions {

    private LatLng position;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        return this;
    }

    public LatLng getPosition() {
        return position;
    }
}
