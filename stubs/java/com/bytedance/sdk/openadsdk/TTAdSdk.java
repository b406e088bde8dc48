// Plain stand-in for the Pangle/CSJ ad SDK's TTAdSdk (com.bytedance.sdk.openadsdk, not served by any registry): set up once by
// the app, then hands out the TTAdManager.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {

    private static TTAdManager sAdManager;

    public static void init(Context context, TTAdConfig config) {
        sAdManager = new TTAdManager();
    }

    /** null until init. */
    public static TTAdManager getAdManager() {
        return sAdManager;
    }
}
