// Stand-in for the Tencent location SDK's TencentLocation (com.tencent.map.geolocation; the served SDK's engine
// is native and cannot run here): one position fix.
package com.tencent.map.geolocation;

public interface TencentLocation {

    /** The error code of a good fix. */
    int ERROR_OK = 0;

    double getLatitude();

    double getLongitude();

    /** Heading in degrees clockwise from north (0 when unknown or not asked for). */
    double getDirection();
}
