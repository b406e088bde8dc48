// Plain stand-in for the Tencent raster map SDK's Marker (com.tencent.mapsdk.raster.model, not served): keeps
// its position and can leave its map's marker list; rotation and info window only matter to a renderer, which
// this stand-in is not.
package com.tencent.mapsdk.raster.model;

import java.util.List;

public class Marker {

    private LatLng position;
    private final List<Marker> map;

    public Marker(MarkerOptions options, List<Marker> map) {
        position = options.getPosition();
        this.map = map;
    }

    public void remove() {
        map.remove(this);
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
