// Stand-in for XPopup's com.lxj.xpopup.core.CenterPopupView (com.lxj:xpopup, not served by any Maven
// registry): a popup in the middle of the screen, as wide as its layout.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;

public class CenterPopupView extends BasePopupView {

    public CenterPopupView(Context context) {
        super(context);
    }

    @Override
    int getWindowGravity() {
        return Gravity.CENTER;
    }

    @Override
    boolean isFullWidth() {
        return false;
    }
}
