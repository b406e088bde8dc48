// Stand-in for the Tencent location SDK's TencentLocationListener (com.tencent.map.geolocation; the served SDK's
// engine is native and cannot run here).
package com.tencent.map.geolocation;

public interface TencentLocationListener {

    void onLocationChanged(TencentLocation location, int error, String reason);

    /** name is the location provider, status 1 when it was switched on and 0 when off. */
    void onStatusUpdate(String name, int status, String desc);
}
