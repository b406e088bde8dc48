// Plain stand-in for the Pangle/CSJ ad SDK's TTAdManager (com.bytedance.sdk.openadsdk, not served by any registry).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }

    /** The real SDK asks for the phone-state and location permissions that sharpen its ads; no ad is served here. */
    public void requestPermissionIfNecessary(Context context) {
    }
}
