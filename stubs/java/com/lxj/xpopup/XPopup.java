// Stand-in for XPopup (com.lxj:xpopup, not served by any Maven registry): only the Builder the app calls.
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;

public class XPopup {

    public static class Builder {
        private boolean hasShadowBg = true;

        public Builder(Context context) {
        }

        /**
         * Whether the screen behind the popup is dimmed (default true).
         */
        public Builder hasShadowBg(Boolean hasShadowBg) {
            this.hasShadowBg = hasShadowBg;
            return this;
        }

        /**
         * Applies this builder's options to the popup and returns it; show() it next.
         */
        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.setShadowBg(hasShadowBg);
            return popupView;
        }
    }
}
