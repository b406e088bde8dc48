// Plain stand-in for the Pangle/CSJ ad SDK's TTAdConstant (com.bytedance.sdk.openadsdk, not served by any registry).
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {

    /** Portrait video ("竖屏" in InteractionExpress). */
    public static final int VERTICAL = 1;

    /** Where in the app an ad is shown. */
    public enum RitScenes {
        CUSTOMIZE_SCENES,
        GAME_GIFT_BONUS
    }
}
