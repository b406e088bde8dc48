/*
 * Gives the screen width in pixels by delegating to DensityUtils.getScreenW.
 */
package com.dalderen.airpodshelper.utils;

import android.content.Context;

public class SizeUtils {

    /**
     * 屏幕宽度（px）
     */
    public static int widthPixels(Context context) {
        return DensityUtils.getScreenW(context);
    }
}
