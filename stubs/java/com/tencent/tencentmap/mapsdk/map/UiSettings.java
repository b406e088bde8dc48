// Plain stand-in for the Tencent raster map SDK's UiSettings (com.tencent.tencentmap.mapsdk.map, not served):
// logo, scale bar and gestures belong to a drawn map, which this stand-in does not draw.
package com.tencent.tencentmap.mapsdk.map;

public class UiSettings {

    public void setLogoPosition(int position) {
    }

    public void setScaleViewPosition(int position) {
    }

    public void setZoomGesturesEnabled(boolean enabled) {
    }
}
