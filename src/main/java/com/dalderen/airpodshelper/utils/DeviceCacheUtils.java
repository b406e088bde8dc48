/*
 * Caches headset readings in the SharedPreferences file "device_preferences": three battery
 * levels, a flag for using cached battery values, and a set of device locations stored as JSON
 * with Gson. Each value is mirrored in a field of the singleton, so reads after the first can skip
 * storage, and each save writes through to storage. init must run before any save or get that
 * reaches storage, since those paths all use the static spUtils it creates. init also preloads the
 * location set.
 */
package com.dalderen.airpodshelper.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalderen.airpodshelper.bean.DeviceLocationBean;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 设备相关的持久化缓存
 */
public class DeviceCacheUtils {
    private static String spName = "device_preferences";
    /**
     * Created only by init. A save or get that reaches storage before init fails with a
     * NullPointerException.
     */
    private static SPUtils spUtils;

    private static DeviceCacheUtils sInstance;

    /**
     * Lazily creates the single instance. The second null check under the class lock stops two
     * threads that both passed the first check from each creating one.
     */
    public static DeviceCacheUtils getInstance() {
        if (sInstance == null) {
            synchronized (DeviceCacheUtils.class) {
                if (sInstance == null) {
                    sInstance = new DeviceCacheUtils();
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
        spUtils = new SPUtils(context, spName);
        // Loads the stored location set into the field now, so a later saveDeviceLocation adds to
        // the stored entries instead of starting a new set that would overwrite them.
        getDeviceLocations();
    }

    private static final String LEFT_BATTERY = "left_battery";
    private int leftBattery;

    /**
     * Values of 0 or below are ignored, so an unknown reading never replaces the last known level,
     * and an unchanged value skips the write. E.g. with 80 cached, save(0) keeps 80 and save(75)
     * stores 75.
     */
    public void saveLeftBattery(int leftBattery) {
        if (this.leftBattery != leftBattery && leftBattery > 0) {
            this.leftBattery = leftBattery;
            spUtils.saveInt(LEFT_BATTERY, leftBattery);
        }
    }

    /**
     * A 0 in the field means not yet loaded. Unlike getCaseBattery, the stored value is not kept
     * in the field, so each call reads storage until a save sets it. Returns 0 when nothing was
     * ever saved.
     */
    public int getLeftBattery() {
        if (leftBattery != 0) {
            return leftBattery;
        }
        return spUtils.getInt(LEFT_BATTERY, 0);
    }

    private static final String RIGHT_BATTERY = "right_battery";
    private int rightBattery;

    /**
     * Same rules as the left side, under its own key.
     */
    public void saveRightBattery(int rightBattery) {
        if (this.rightBattery != rightBattery && rightBattery > 0) {
            this.rightBattery = rightBattery;
            spUtils.saveInt(RIGHT_BATTERY, rightBattery);
        }
    }

    public int getRightBattery() {
        if (rightBattery != 0) {
            return rightBattery;
        }
        return spUtils.getInt(RIGHT_BATTERY, 0);
    }

    private static final String CASE_BATTERY = "case_battery";
    private int caseBattery;

    public void saveCaseBattery(int caseBattery) {
        if (this.caseBattery != caseBattery && caseBattery > 0) {
            this.caseBattery = caseBattery;
            spUtils.saveInt(CASE_BATTERY, caseBattery);
        }
    }

    /**
     * Loads and keeps the stored value on first use. A stored 0 leaves the field at 0, so it is
     * read again on the next call.
     */
    public int getCaseBattery() {
        if (caseBattery != 0) {
            return caseBattery;
        }
        caseBattery = spUtils.getInt(CASE_BATTERY, 0);
        return caseBattery;
    }

    private static final String USE_CACHE_BATTERY = "use_cache_battery";
    /**
     * null means not yet read. A boxed Boolean lets false be told apart from unloaded, which the
     * int fields cannot do with 0.
     */
    private Boolean useCacheBattery;

    public void saveUseCacheBattery(boolean useCacheBattery) {
        // The first save after start always writes, because the field stays null until a read or a
        // save.
        if (this.useCacheBattery == null || this.useCacheBattery != useCacheBattery) {
            this.useCacheBattery = useCacheBattery;
            spUtils.saveBoolean(USE_CACHE_BATTERY, useCacheBattery);
        }
    }

    public boolean isUseCacheBattery() {
        if (useCacheBattery != null) {
            return useCacheBattery;
        }
        // Defaults to false when never saved.
        useCacheBattery = spUtils.getBoolean(USE_CACHE_BATTERY, false);
        return useCacheBattery;
    }

    private static final String DEVICE_LOCATIONS = "device_locations";
    /**
     * Null until getDeviceLocations loads it or a save sets it. It stays null if nothing is
     * stored.
     */
    private Set<DeviceLocationBean> deviceLocations;

    public void saveDeviceLocation(DeviceLocationBean deviceLocationBean) {
        // Locations without an address are not stored at all.
        if (TextUtils.isEmpty(deviceLocationBean.getAddress())) {
            return;
        }
        if (deviceLocations == null) {
            deviceLocations = new LinkedHashSet<>();
        }
        // DeviceLocationBean is equal by address, so the headset's earlier entry is removed first and
        // the new location replaces it (add keeps an equal entry). The whole set is rewritten as JSON
        // on every add.
        deviceLocations.remove(deviceLocationBean);
        deviceLocations.add(deviceLocationBean);
        String json = new Gson().toJson(deviceLocations);
        spUtils.saveString(DEVICE_LOCATIONS, json);
    }

    public void saveDeviceLocations(Set<DeviceLocationBean> deviceLocations) {
        // Keeps the caller's set object itself, so later changes the caller makes to it show in
        // the cache but reach storage only on the next save.
        this.deviceLocations = deviceLocations;
        String json = new Gson().toJson(deviceLocations);
        spUtils.saveString(DEVICE_LOCATIONS, json);
    }

    public Set<DeviceLocationBean> getDeviceLocations() {
        if (deviceLocations != null) {
            return deviceLocations;
        }
        String json = spUtils.getString(DEVICE_LOCATIONS);
        // Returns null, not an empty set, when nothing is stored, so callers must check.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Gson gson = new Gson();
        // The TypeToken gives Gson the element type, which a generic Set otherwise loses at
        // runtime, so the entries come back as DeviceLocationBean.
        deviceLocations = gson.fromJson(json, new TypeToken<Set<DeviceLocationBean>>() {
        }.getType());
        return deviceLocations;
    }
}
