package com.dalderen.airpodshelper.utils;

import android.app.Activity;
import android.content.Context;

import java.util.List;

/**
 * Application context and the activities utilcode tracks through its lifecycle callbacks.
 */
public class Utils {

    public static Context getContext() {
        return com.blankj.utilcode.util.Utils.getApp();
    }

    public static List<Activity> getActivityList() {
        return com.blankj.utilcode.util.ActivityUtils.getActivityList();
    }
}
