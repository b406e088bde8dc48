// Plain stand-in for the Tencent raster map SDK's Marker (com.tencent.mapsdk.raster.model, not served): keeps
// its position; rotation and info window only matter to a renderer, which this stand-in is not.
package com.tencent.mapsdk.raster.model;

public class Marker {

    private LatLng position;

    public Marker(MarkerOptions options) {
        position = options.getPosition();
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setRotation(float rotation) {
    }

    public void showInfoWindow() {
    }
}
