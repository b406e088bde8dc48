// Plain stand-in for the Tencent raster map SDK's BitmapDescriptor (com.tencent.mapsdk.raster.model, not
// served): a marker icon, which only a renderer would load.
package com.tencent.mapsdk.raster.model;

public class BitmapDescriptor {
}
