/*
 * Caches device objects per device code, creating them on demand through DevicesFactory, and hands
 * out the one for the code currently selected in MediaCacheUtils. Both getters share one cache, so
 * whichever runs first for a code decides how that object is built.
 */
package com.dalderen.airpodshelper.controller;

import android.bluetooth.le.ScanResult;
import android.util.SparseArray;

import com.dalderen.airpodshelper.devices.BaseDevice;
import com.dalderen.airpodshelper.devices.DevicesFactory;
import com.dalderen.airpodshelper.utils.MediaCacheUtils;

public class DeviceController {

    private static DeviceController sInstance;

    public static DeviceController getInstance() {
        if (sInstance == null) {
            synchronized (DeviceController.class) {
                if (sInstance == null) {
                    sInstance = new DeviceController();
                }
            }
        }
        return sInstance;
    }

    /**
     * Keyed by device code. A null from the factory is stored too, and get returns null for it, so
     * a later lookup calls the factory again.
     */
    private SparseArray<BaseDevice> mDevices = new SparseArray<>();

    public BaseDevice getSelectedDevice() {
        int selectedDeviceCode = MediaCacheUtils.getInstance().getSelectedDeviceCode();
        BaseDevice baseDevice = mDevices.get(selectedDeviceCode);
        if (baseDevice == null) {
            baseDevice = DevicesFactory.getInstance().getDeviceByCode(selectedDeviceCode);
            mDevices.put(selectedDeviceCode, baseDevice);
        }
        return baseDevice;
    }

    /**
     * The scan result is used only when no device is cached yet for the selected code. Later calls
     * return the cached object and the new result is not passed on.
     */
    public BaseDevice getSelectedDevice(ScanResult scanResult) {
        int selectedDeviceCode = MediaCacheUtils.getInstance().getSelectedDeviceCode();
        BaseDevice baseDevice = mDevices.get(selectedDeviceCode);
        if (baseDevice == null) {
            baseDevice = DevicesFactory.getInstance().getDeviceByCode(selectedDeviceCode, scanResult);
            mDevices.put(selectedDeviceCode, baseDevice);
        }
        return baseDevice;
    }

    public void saveSelectedDeviceId(int deviceId) {

    }

}
