/*
 * Process-wide singleton that reads and writes booleans by key. Each call builds a fresh SPUtils
 * on the application instance, so no preferences handle is cached here.
 */
package com.dalderen.airpodshelper.utils;

import com.dalderen.airpodshelper.base.MyApplication;

/**
 * Boolean switches of the app, kept in the preferences file "shared_pre" through SPUtils.
 */
public class SharedPre {
    private static final String SP_NAME = "shared_pre";
    private static final SharedPre sInstance = new SharedPre();

    public static SharedPre getInstance() {
        return sInstance;
    }

    private SPUtils sp() {
        // MyApplication.getInstance() must already be set before any get or put.
        return new SPUtils(MyApplication.getInstance(), SP_NAME);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sp().getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        sp().saveBoolean(key, value);
    }
}
