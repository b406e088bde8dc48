/*
 * Keeps display settings in the SharedPreferences file "display_preferences": theme id, status-bar
 * and notification modes, and the floating popup's visibility, auto-close, stay time, style,
 * margins and size. Each setting follows one pattern. Save sets the field and writes storage; the
 * boolean saves skip unchanged values. Get returns the field when it is set, otherwise reads
 * storage with a per-setting default and keeps the result. For ints, 0 doubles as "not loaded", so
 * a stored 0 is read again on every get. init must be called before any get or save that reaches
 * storage.
 */
package com.dalderen.airpodshelper.utils;

import android.content.Context;

/**
 * 显示相关的持久化存储
 */
public class DisplayCacheUtils {
    private static String spName = "display_preferences";
    /**
     * Created by init and null before it.
     */
    private static SPUtils spUtils;

    private static DisplayCacheUtils sInstance;

    /**
     * Lazily creates the singleton, checking again under the class lock so concurrent first calls
     * create only one.
     */
    public static DisplayCacheUtils getInstance() {
        if (sInstance == null) {
            synchronized (DisplayCacheUtils.class) {
                if (sInstance == null) {
                    sInstance = new DisplayCacheUtils();
                }
            }
        }
        return sInstance;
    }

    /**
     * 使用前需要先初始化
     *
     * @param context
     */
    public void init(Context context) {
        // Unlike DeviceCacheUtils.init, nothing is preloaded: each value is read from storage on
        // its first get.
        spUtils = new SPUtils(context, spName);
    }

    private static final String THEME_MODEL_ID = "theme_model_id";
    private int themeModelId;

    public void saveThemeModelId(int themeModelId) {
        this.themeModelId = themeModelId;
        spUtils.saveInt(THEME_MODEL_ID, themeModelId);
    }

    /**
     * saveYinCang and saveThemeModelId write the same field and key, so either replaces what the
     * other saved.
     */
    public void saveYinCang(int themeModelId) {
        this.themeModelId = themeModelId;
        spUtils.saveInt(THEME_MODEL_ID, themeModelId);
    }

    /**
     * Same as getThemeModelId: both read THEME_MODEL_ID and share the cached field.
     */
    public int getYinCang() {
        if (themeModelId != 0) {
            return themeModelId;
        }
        themeModelId = spUtils.getInt(THEME_MODEL_ID, 0);
        return themeModelId;
    }

    public int getThemeModelId() {
        if (themeModelId != 0) {
            return themeModelId;
        }
        // Returns 0 when never saved.
        themeModelId = spUtils.getInt(THEME_MODEL_ID, 0);
        return themeModelId;
    }


    /****************************************状态栏显示模式********************************************/
    private static final String STATUS_BAR_SHOW_MODEL = "status_bar_show_model";
    private int statusBarShowModel;

    public void saveStatusBarShowModel(int statusBarShowModel) {
        this.statusBarShowModel = statusBarShowModel;
        spUtils.saveInt(STATUS_BAR_SHOW_MODEL, statusBarShowModel);
    }

    public int getStatusBarShowModel() {
        if (statusBarShowModel != 0) {
            return statusBarShowModel;
        }
        // 0 is both the default here and the not-loaded mark, so a saved 0 is read from storage on
        // each call.
        statusBarShowModel = spUtils.getInt(STATUS_BAR_SHOW_MODEL, 0);
        return statusBarShowModel;
    }

    /****************************************通知显示模式********************************************/

    private static final String NOTIFICATION_SHOW_MODEL = "notification_show_model";
    private int notificationShowModel;

    public void saveNotificationShowModel(int notificationShowModel) {
        this.notificationShowModel = notificationShowModel;
        spUtils.saveInt(NOTIFICATION_SHOW_MODEL, notificationShowModel);
    }

    public int getNotificationShowModel() {
        if (notificationShowModel != 0) {
            return notificationShowModel;
        }
        notificationShowModel = spUtils.getInt(NOTIFICATION_SHOW_MODEL, 0);
        return notificationShowModel;
    }

    /****************************************
     * 通知小条显示模式
     ********************************************/
    private static final String NOTIFICATION_SMALL_MODEL = "notification_small_model";
    private int notificationSmallModel;

    public void saveNotificationSmallModel(int notificationSmallModel) {
        this.notificationSmallModel = notificationSmallModel;
        spUtils.saveInt(NOTIFICATION_SMALL_MODEL, notificationSmallModel);
    }

    public int getNotificationSmallModel() {
        if (notificationSmallModel != 0) {
            return notificationSmallModel;
        }
        notificationSmallModel = spUtils.getInt(NOTIFICATION_SMALL_MODEL, 0);
        return notificationSmallModel;
    }

    /**************************************** 是否显示通知 ********************************************/
    private static final String IS_SHOW_NOTIFICATION = "is_show_notification";
    private Boolean isShowNotification;

    public void saveIsShowNotification(boolean isShowNotification) {
        // An unchanged value is not written. The first save after start always writes, because the
        // field is null until a read or a save.
        if (this.isShowNotification != null && this.isShowNotification == isShowNotification) {
            return;
        }
        this.isShowNotification = isShowNotification;
        spUtils.saveBoolean(IS_SHOW_NOTIFICATION, isShowNotification);
    }

    public boolean isShowNotification() {
        if (isShowNotification != null) {
            return isShowNotification;
        }
        // Notifications are shown by default: true when never saved.
        isShowNotification = spUtils.getBoolean(IS_SHOW_NOTIFICATION, true);
        return isShowNotification;
    }

    /**************************************** 弹窗是否自动关闭 ********************************************/
    private static final String IS_POP_AUTO_CLOSE = "is_pop_auto_close";
    private Boolean isPopAutoClose;

    public void saveIsPopAutoClose(boolean isPopAutoClose) {
        if (this.isPopAutoClose != null && this.isPopAutoClose == isPopAutoClose) {
            return;
        }
        this.isPopAutoClose = isPopAutoClose;
        spUtils.saveBoolean(IS_POP_AUTO_CLOSE, isPopAutoClose);
    }

    public boolean isPopAutoClose() {
        if (isPopAutoClose != null) {
            return isPopAutoClose;
        }
        // Popups stay open by default: false when never saved.
        isPopAutoClose = spUtils.getBoolean(IS_POP_AUTO_CLOSE, false);
        return isPopAutoClose;
    }

    /**************************************** 悬浮窗停留时间 ********************************************/
    private static final String POP_STAY_TIME = "pop_stay_time";
    private int popStayTime;

    public void savePopStayTime(int popStayTime) {
        this.popStayTime = popStayTime;
        spUtils.saveInt(POP_STAY_TIME, popStayTime);
    }

    public int getPopStayTime() {
        if (popStayTime != 0) {
            return popStayTime;
        }
        // 8 is returned only when the key was never saved. A saved 0 comes back as 0 and is read
        // from storage again on each call.
        popStayTime = spUtils.getInt(POP_STAY_TIME, 8);
        return popStayTime;
    }

    /**************************************** 弹窗显示样式 ********************************************/
    private static final String POP_STYLE = "pop_style";
    private int popStyle;

    public void savePopStyle(int popStyle) {
        this.popStyle = popStyle;
        spUtils.saveInt(POP_STYLE, popStyle);
    }

    public int getPopStyle() {
        if (popStyle != 0) {
            return popStyle;
        }
        // The default style is 1, which FloatBluetoothPopUtils.initPopTitle handles in its
        // non-zero branch (name tied to the parent's end).
        popStyle = spUtils.getInt(POP_STYLE, 1);
        return popStyle;
    }

    /**************************************** 弹窗偏好样式 ********************************************/
    private static final String POP_PREFERRED_STYLE = "pop_preferred_style";
    private int popPreferredStyle;

    /**
     * Stored under its own key, separate from popStyle; nothing here copies one into the other.
     */
    public void savePreferredStyle(int popPreferredStyle) {
        this.popPreferredStyle = popPreferredStyle;
        spUtils.saveInt(POP_PREFERRED_STYLE, popPreferredStyle);
    }

    public int getPopPreferredStyle() {
        if (popPreferredStyle != 0) {
            return popPreferredStyle;
        }
        popPreferredStyle = spUtils.getInt(POP_PREFERRED_STYLE, 0);
        return popPreferredStyle;
    }

    /**************************************** 悬浮窗左右边距 ********************************************/

    private static final String POP_LEFT_RIGHT_MARGIN = "pop_left_right_margin";
    private int popLeftRightMargin;

    /**
     * Takes pixels: FloatBluetoothPopUtils passes this value straight to layout margins and to the
     * popup width sum.
     */
    public void savePopLeftRightMargin(int popLeftRightMargin) {
        this.popLeftRightMargin = popLeftRightMargin;
        spUtils.saveInt(POP_LEFT_RIGHT_MARGIN, popLeftRightMargin);
    }

    /**
     * px
     */
    public int getPopLeftRightMargin() {
        if (popLeftRightMargin != 0) {
            return popLeftRightMargin;
        }
        // The default is 8 dp turned into pixels by DensityUtils.dp2px, matching the pixel unit of
        // saved values.
        popLeftRightMargin = spUtils.getInt(POP_LEFT_RIGHT_MARGIN, DensityUtils.dp2px(8));
        return popLeftRightMargin;
    }

    private static final String POP_BOTTOM_MARGIN = "pop_bottom_margin";
    private int popBottomMargin;

    /**
     * Also pixels; FloatBluetoothPopUtils uses it as both the view's bottom margin and the
     * window's y offset.
     */
    public void savePopBottomMargin(int popBottomMargin) {
        this.popBottomMargin = popBottomMargin;
        spUtils.saveInt(POP_BOTTOM_MARGIN, popBottomMargin);
    }

    /**
     * px
     */
    public int getPopBottomMargin() {
        if (popBottomMargin != 0) {
            return popBottomMargin;
        }
        popBottomMargin = spUtils.getInt(POP_BOTTOM_MARGIN, DensityUtils.dp2px(8));
        return popBottomMargin;
    }

    private static final String POP_HEIGHT = "pop_height";
    private int popHeight;

    public void savePopHeight(int popHeight) {
        this.popHeight = popHeight;
        spUtils.saveInt(POP_HEIGHT, popHeight);
    }

    /**
     * 0:默认
     */
    public int getPopHeight() {
        if (popHeight != 0) {
            return popHeight;
        }
        // 0 means the default size and is returned when never saved.
        popHeight = spUtils.getInt(POP_HEIGHT, 0);
        return popHeight;
    }

    private static final String POP_WIDTH = "pop_width";
    private int popWidth;

    public void savePopWidth(int popWidth) {
        this.popWidth = popWidth;
        spUtils.saveInt(POP_WIDTH, popWidth);
    }

    /**
     * 0:默认
     */
    public int getPopWidth() {
        if (popWidth != 0) {
            return popWidth;
        }
        // 0 means the default size, as for popHeight.
        popWidth = spUtils.getInt(POP_WIDTH, 0);
        return popWidth;
    }
}
