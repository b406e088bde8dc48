// Plain stand-in for the Tencent raster map SDK's TencentMap (com.tencent.tencentmap.mapsdk.map, not served):
// keeps the markers it adds; it draws no map, so centre, zoom and marker taps have nothing to change or report.
package com.tencent.tencentmap.mapsdk.map;

import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class TencentMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final List<Marker> markers = new ArrayList<>();

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    /** The markers added so far, in order (what a drawn map would show). */
    public List<Marker> getMarkers() {
        return markers;
    }

    public void setCenter(LatLng center) {
    }

    public void setZoom(int zoom) {
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
    }
}
