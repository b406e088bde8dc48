// Stand-in for XPopup's com.lxj.xpopup.core.BottomPopupView (com.lxj:xpopup, not served by any Maven
// registry): a popup across the bottom of the screen.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;

public class BottomPopupView extends BasePopupView {

    public BottomPopupView(Context context) {
        super(context);
    }

    @Override
    int getWindowGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    boolean isFullWidth() {
        return true;
    }
}
