// Plain stand-in for the Tencent raster map SDK's BitmapDescriptorFactory (com.tencent.mapsdk.raster.model,
// not served).
package com.tencent.mapsdk.raster.model;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor();
    }
}
