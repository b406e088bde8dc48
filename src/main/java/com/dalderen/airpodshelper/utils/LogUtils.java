/*
 * Wraps android.util.Log so every tag begins with "Airpods". The one-argument methods take the tag
 * from the calling class's simple name, found on the stack trace; the two-argument methods use the
 * tag they are given. All output is gated by the DEBUG constant.
 */
package com.dalderen.airpodshelper.utils;

import android.util.Log;

public class LogUtils {
    private static final boolean DEBUG = true;
    private static final String PREFIX = "Airpods";
    private static final String SPACE = "_";
    private static String TAG = PREFIX + SPACE;

    private static String getClassName() {
        StackTraceElement[] stackTraceElements = new Exception().getStackTrace();
        // Index 0 is getClassName, 1 the LogUtils method and 2 its caller. The name is right only
        // when a LogUtils logging method calls this directly.
        String className = stackTraceElements[2].getClassName();
        int index = className.lastIndexOf(".") + 1;
        // Keeps the part after the last dot, e.g. com.dalderen.airpodshelper.MainActivity becomes
        // MainActivity; a nested class keeps its $ suffix.
        return className.substring(index, className.length());
    }

    public static void w(String msg) {
        if (DEBUG)
            Log.w(obtainTag(getClassName()), msg);
    }

    public static void d(String tag, String msg) {
        if (DEBUG)
            Log.d(obtainTag(tag), msg);
    }

    public static void e(String tag, String msg) {
        if (DEBUG)
            Log.e(obtainTag(tag), msg);
    }

    public static void d(String msg) {
        if (DEBUG)
            Log.d(obtainTag(getClassName()), msg);
    }

    public static void i(String msg) {
        if (DEBUG)
            Log.i(obtainTag(getClassName()), msg);
    }

    public static void e(String msg) {
        if (DEBUG)
            Log.e(obtainTag(getClassName()), msg);
    }

    public static void i(String tag, String msg) {
        if (DEBUG)
            Log.i(obtainTag(tag), msg);
    }

    public static void w(String tag, String msg) {
        if (DEBUG)
            Log.w(obtainTag(tag), msg);
    }

    private static String obtainTag(String str) {
        // TAG already ends in "_", so the tag gets two underscores, e.g. Airpods__MainActivity.
        return TAG + SPACE + str;
    }
}
