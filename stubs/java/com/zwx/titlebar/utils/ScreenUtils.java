// Stand-in for com.zwx.titlebar.utils.ScreenUtils (a title-bar library served by no Maven registry):
// only the dp to px conversion the dialogs call.
package com.zwx.titlebar.utils;

import android.content.Context;
import android.util.TypedValue;

public class ScreenUtils {

    public static float dp2Px(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
