/*
 * Keeps six integer settings (the ids for one to four clicks, the selected device code and the
 * auto-pop code) in a process-wide singleton backed by one SharedPreferences file through SPUtils.
 * Each save writes the in-memory field and then commits to storage. Each getter returns the field
 * unless it is 0, and in that case reads storage with a default of 0. init must run before any
 * save or get, because the static spUtils is assigned only there.
 */
package com.dalderen.airpodshelper.utils;

import android.content.Context;

public class MediaCacheUtils {

    /**
     * In-memory copies start at 0, which the getters treat as not yet loaded, so a fresh instance
     * reads each value from storage until that value is saved.
     */
    private int oneClickEventId;
    private int doubleClickEventId;
    private int threeClickEventId;
    private int connectedAutoPopCode;
    private int selectedDeviceCode;
    private int fourClickEventId;

    /**
     * 设置存储的名称
     */
    private static String spName = "media_controller_preferences";

    /**
     * Created lazily by getInstance under a double-checked lock; the constructor does no I/O.
     */
    private static MediaCacheUtils sInstance;

    /**
     * Static, so a second init call replaces the store for every caller; it stays null until init
     * runs.
     */
    private static SPUtils spUtils;
    public static MediaCacheUtils getInstance() {
        if (sInstance == null) {
            synchronized (MediaCacheUtils.class) {
                if (sInstance == null) {
                    sInstance = new MediaCacheUtils();
                }
            }
        }
        return sInstance;
    }


    /**
     * Uses the fixed file name in spName; SPUtils keeps only the application context, so an
     * Activity passed here is not retained.
     */
    public void init(Context context) {
        spUtils = new SPUtils(context, spName);
    }

    /**
     * 一击事件
     */
    private static final String ONE_CLICK_EVENT_ID = "one_click_event_id";
    public void saveOneClickEventId(int oneClickEventId) {
        this.oneClickEventId = oneClickEventId;
        spUtils.saveInt(ONE_CLICK_EVENT_ID, oneClickEventId);
    }
    /**
     * The field is not filled from storage here, so until a nonzero save each call reads storage
     * again; a stored 0 and an absent key both return 0.
     */
    public int getOneClickEventId() {
        if (oneClickEventId == 0) {
            return spUtils.getInt(ONE_CLICK_EVENT_ID, 0);
        }
        return oneClickEventId;
    }

    /**
     * 两击事件
     */
    private static final String DOUBLE_CLICK_EVENT_ID = "double_click_event_id";
    public void saveDoubleClickEventId(int doubleClickEventId) {
        this.doubleClickEventId = doubleClickEventId;
        spUtils.saveInt(DOUBLE_CLICK_EVENT_ID, doubleClickEventId);
    }
    public int getDoubleClickEventId() {
        if (doubleClickEventId == 0) {
            return spUtils.getInt(DOUBLE_CLICK_EVENT_ID, 0);
        }
        return doubleClickEventId;
    }

    /**
     * 三击事件
     */
    private static final String THREE_CLICK_EVENT_ID = "three_click_event_id";
    public void saveThreeClickEventId(int threeClickEventId) {
        this.threeClickEventId = threeClickEventId;
        spUtils.saveInt(THREE_CLICK_EVENT_ID, threeClickEventId);
    }
    public int getThreeClickEventId() {
        if (threeClickEventId == 0) {
            return spUtils.getInt(THREE_CLICK_EVENT_ID, 0);
        }
        return threeClickEventId;
    }

    /**
     * 四击事件
     */
    private static final String FOUR_CLICK_EVENT_ID = "four_click_event_id";
    public void saveFourClickEventId(int fourClickEventId) {
        this.fourClickEventId = fourClickEventId;
        spUtils.saveInt(FOUR_CLICK_EVENT_ID, fourClickEventId);
    }
    public int getFourClickEventId() {
        if (fourClickEventId == 0) {
            return spUtils.getInt(FOUR_CLICK_EVENT_ID, 0);
        }
        return fourClickEventId;
    }



    /**
     * 当前选择的设备
     */
    private static final String SELECTED_DEVICE_CODE = "selected_device_code";
    public void saveSelectedDeviceCode(int selectedDeviceCode) {
        this.selectedDeviceCode = selectedDeviceCode;
        spUtils.saveInt(SELECTED_DEVICE_CODE, selectedDeviceCode);
    }
    public int getSelectedDeviceCode() {
        if (selectedDeviceCode == 0) {
            return spUtils.getInt(SELECTED_DEVICE_CODE, 0);
        }
        return selectedDeviceCode;
    }


    /**
     * 连接时弹出窗口
     */
    private static final String CONNECTED_AUTO_POP_CODE = "connected_auto_pop_code";
    /**
     * Follows the same write-through pattern as the click ids: the field is set first, then a
     * committed write.
     */
    public void saveConnectedAutoPopCode(int connectedAutoPopCode) {
        this.connectedAutoPopCode = connectedAutoPopCode;
        spUtils.saveInt(CONNECTED_AUTO_POP_CODE, connectedAutoPopCode);
    }
    public int getConnectedAutoPopCode() {
        if (connectedAutoPopCode == 0) {
            return spUtils.getInt(CONNECTED_AUTO_POP_CODE, 0);
        }
        return connectedAutoPopCode;
    }
}
