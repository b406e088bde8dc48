// Plain stand-in for the Pangle/CSJ ad SDK's TTAdNative (com.bytedance.sdk.openadsdk, not served by any registry). There is no
// ad server here: every load answers the listener that there is no ad.
package com.bytedance.sdk.openadsdk;

public class TTAdNative {

    /** The error code of a load that found no ad. */
    private static final int NO_AD = 20001;

    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        listener.onError(NO_AD, "no ad");
    }

    public void loadFullScreenVideoAd(AdSlot adSlot, FullScreenVideoAdListener listener) {
        listener.onError(NO_AD, "no ad");
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }
}
