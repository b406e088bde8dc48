// Stand-in for the Tencent location SDK's TencentLocationRequest (com.tencent.map.geolocation; the served SDK's
// engine is native and cannot run here): how TencentLocationManager asks android.location for fixes.
package com.tencent.map.geolocation;

public class TencentLocationRequest {

    long interval = 10000L;
    boolean allowGPS = true;
    boolean allowDirection;

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    public TencentLocationRequest setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    /** Only level 0 (coordinates, no address) exists here: android.location gives no address. */
    public TencentLocationRequest setRequestLevel(int level) {
        return this;
    }

    /** Without GPS only the network provider is used. */
    public TencentLocationRequest setAllowGPS(boolean allowGPS) {
        this.allowGPS = allowGPS;
        return this;
    }

    /** With direction the fix carries the provider's bearing. */
    public TencentLocationRequest setAllowDirection(boolean allowDirection) {
        this.allowDirection = allowDirection;
        return this;
    }
}
