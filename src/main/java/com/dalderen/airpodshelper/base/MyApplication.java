/*
 * Runs the process-wide setup when the application is created. It records the singleton, starts
 * the utility library and resource helper, readies the caches and location controller, registers
 * the skin inflater, reapplies the stored theme and starts the ad SDK.
 */
package com.dalderen.airpodshelper.base;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.dalderen.airpodshelper.controller.LocationController;
import com.dalderen.airpodshelper.skin.CustomSkinInflater;
import com.dalderen.airpodshelper.utils.AppCacheUtils;
import com.dalderen.airpodshelper.utils.DeviceCacheUtils;
import com.dalderen.airpodshelper.utils.DisplayCacheUtils;
import com.dalderen.airpodshelper.utils.MediaCacheUtils;
import com.dalderen.airpodshelper.utils.ResourceUtils;
import com.dalderen.airpodshelper.utils.SkinUtils;
import com.dalderen.airpodshelper.utils.csj.TTAdManagerHolder;

import skin.support.SkinCompatManager;

public class MyApplication extends Application {

    private static MyApplication sInstance;

    public static MyApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run.
        sInstance = this;
        // Hands the application to the utility library, whose helpers need a context.
        Utils.init(this);
        ResourceUtils.setContext(this);
        // The caches must be ready before any screen or the service reads them.
        AppCacheUtils.getInstance().init(this);
        MediaCacheUtils.getInstance().init(this);
        DisplayCacheUtils.getInstance().init(this);
        DeviceCacheUtils.getInstance().init(this);
        LocationController.getInstance().init(this);
        //换肤框架（夜间皮肤即AppCompat的夜间模式）
        SkinCompatManager.withoutActivity(this).addInflater(new CustomSkinInflater());
        // Applies the stored theme again, so "follow system" picks up the system mode at each start.
        SkinUtils.switchSkin(this, DisplayCacheUtils.getInstance().getThemeModelId());
        //穿山甲广告
        TTAdManagerHolder.init(this);
    }
}
