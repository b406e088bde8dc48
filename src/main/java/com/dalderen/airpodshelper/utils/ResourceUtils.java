/*
 * Static helpers that resolve colors, drawables, strings and string arrays from resources, using
 * either the caller's Context or one Context stored with setContext.
 */
package com.dalderen.airpodshelper.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.ArrayRes;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

/**
 * 资源工具类
 */
public class ResourceUtils {


    private ResourceUtils() {

    }

    private static Context mContext;

    /**
     * The overloads without a Context argument read this stored value, so setContext must be
     * called with a non-null context before any of them; a later call replaces it for all callers.
     */
    public static void setContext(Context context) {
        mContext = context;
    }

    public static Context getContext() {
        return mContext;
    }

    /**
     * 获取颜色
     *
     * @param colorId 颜色资源
     * @return color
     */
    public static int getColor(@ColorRes int colorId) {
        return getColor(getContext(), colorId);
    }

    /**
     * 获取颜色
     */
    public static int getColor(@NonNull Context context, @ColorRes int colorId) {
        // ContextCompat chooses the color lookup suited to the running API level.
        return ContextCompat.getColor(context, colorId);
    }


    /**
     * 获取图片
     */
    public static Drawable getDrawable(@NonNull Context context, @DrawableRes int drawableId) {
        return ContextCompat.getDrawable(context, drawableId);
    }


    public static String getString(@NonNull Context context, @StringRes int strId) {
        return context.getString(strId);
    }


    /**
     * 获取字符串
     */
    public static String getString(@StringRes int resId) {
        return getContext().getString(resId);
    }

    /**
     * The args fill the format specifiers of the resource string, so "%1$d items" with 3 gives "3
     * items".
     */
    public static String getString(@NonNull Context context, @StringRes int strId, Object... args) {
        return context.getString(strId, args);
    }


    /**
     * 获取字符串
     */
    public static String getString(@StringRes int resId, Object... args) {
        // Resolves against the stored context, so it has the same setContext precondition as
        // getColor(int).
        return getContext().getString(resId, args);
    }





    public static String[] getStringArray(@NonNull Context context, @ArrayRes int strId) {
        return context.getResources().getStringArray(strId);
    }

}
