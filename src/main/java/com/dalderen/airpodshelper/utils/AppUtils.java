/*
 * Thin wrapper that asks the utilcode library for the version code of this app's own package.
 */
package com.dalderen.airpodshelper.utils;

import android.content.Context;

public class AppUtils {

    /**
     * 已安装应用的versionCode，读取失败时为-1
     */
    public static int getVersionCode(Context context) {
        return com.blankj.utilcode.util.AppUtils.getAppVersionCode(context.getPackageName());
    }
}
