/*
 * Wraps the default Bluetooth adapter: switching the adapter and discovery on and off, and
 * building BLE scan filters and settings that match Apple manufacturer data. It also reads
 * connection state, battery level and alias through hidden methods looked up by reflection. The
 * instance methods share one lazily fetched adapter; the static ones fetch the default adapter on
 * each call. The reflection-based methods catch failures and print them, returning a fallback
 * value instead of throwing.
 */
package com.dalderen.airpodshelper.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothAssignedNumbers;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class BlueToothUtils {
    BluetoothAdapter bluetoothAdapter = null;
    private static final String GET_ALIAS_NAME = "getAliasName";

    private static BlueToothUtils mblueToothUtils ;

    public static BlueToothUtils getInstance(){
        if (mblueToothUtils == null){
            mblueToothUtils = new BlueToothUtils();
        }
        return mblueToothUtils;
    }

    private BluetoothAdapter getBluetoothAdapter(){
        // Fetched once and then kept; if no adapter exists it stays null and is fetched again on
        // the next call.
        if(bluetoothAdapter == null){
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        return bluetoothAdapter;
    }

    public void openScanning(){
        getBluetoothAdapter().enable();
        getBluetoothAdapter().startDiscovery();
    }

    public void closeScanning(){
        getBluetoothAdapter().disable();
        getBluetoothAdapter().cancelDiscovery();
    }


    public List<Integer> getBluetoothDeviceBattery(){
        List<Integer> listBattery = new ArrayList<>();

        try {
            // The adapter-level connection state is read first; bonded devices are examined only
            // when it equals STATE_CONNECTED.
            Method getConnectionState = BluetoothAdapter.class.getDeclaredMethod("getConnectionState", (Class<?>[]) null);
            getConnectionState.setAccessible(true);
            int state = (int) getConnectionState.invoke(getBluetoothAdapter(), (Object[]) null);
            if (state == BluetoothAdapter.STATE_CONNECTED) {

                Set<BluetoothDevice> devices = getBluetoothAdapter().getBondedDevices();
                for (BluetoothDevice device : devices) {
                    Method getBatteryLevel = BluetoothDevice.class.getDeclaredMethod("getBatteryLevel", (Class<?>[]) null);
                    getBatteryLevel.setAccessible(true);

                    Method isConnected = BluetoothDevice.class.getDeclaredMethod("isConnected", (Class<?>[]) null);
                    isConnected.setAccessible(true);
                    boolean isConnect = (boolean) isConnected.invoke(device, (Object[]) null);

                    int battery = (int) getBatteryLevel.invoke(device, (Object[]) null);

                    // Only connected devices with a positive level are kept, so zero and negative
                    // levels are dropped; any exception ends the loop and returns what was
                    // collected so far.
                    if (device != null && battery > 0 && isConnect ) {
                        listBattery.add(battery);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return listBattery;
    }
    /**
     * 获取蓝牙设备昵称
     */
    public static String getDeviceName(BluetoothDevice device) {
        if (device == null) {
            return null;
        }
        // Starts with the plain name and replaces it with the getAliasName result when that call
        // succeeds; after a reflection failure the plain name is returned.
        String name = device.getName();
        try {
            Method method = device.getClass().getMethod(GET_ALIAS_NAME);
            if (method != null) {
                name = (String) method.invoke(device);
            }
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * 获取蓝牙设备电量，失败时返回-1
     */
    public static int getBatteryLevel(BluetoothDevice device) {
        int battery = -1;
        try {
            Method getBatteryLevel = BluetoothDevice.class.getDeclaredMethod("getBatteryLevel", (Class<?>[]) null);
            getBatteryLevel.setAccessible(true);
            // A null device makes invoke throw, which is caught, so -1 is returned in that case
            // too.
            battery = (int) getBatteryLevel.invoke(device, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return battery;
    }

    public static List<ScanFilter> obtainScanFilter() {
        List<ScanFilter> results = new ArrayList<>();
        // The list holds only the left filter.
        results.add(obtainLeftScanFilter());
        return results;
    }

    //左耳机flag
    public static ScanFilter obtainLeftScanFilter() {
        final byte[] manufacturerData = new byte[27];
        final byte[] manufacturerDataMask = new byte[27];
        manufacturerData[0] = 0x07;
        manufacturerData[1] = 0x19;
        // The mask requires the first two data bytes to match and zero mask bytes leave the rest
        // free; ScanFilter also requires the advertised data to be at least as long as this
        // 27-byte array.
        manufacturerDataMask[0] = (byte) 0xFF;
        manufacturerDataMask[1] = (byte) 0xFF;

        ScanFilter.Builder builder = new ScanFilter.Builder();
        builder.setManufacturerData(BluetoothAssignedNumbers.APPLE, manufacturerData, manufacturerDataMask);
        return builder.build();
    }

    //右耳机flag
    public static ScanFilter obtainRightScanFilter() {
        final byte[] manufacturerData = new byte[17];
        final byte[] manufacturerDataMask = new byte[17];
        manufacturerData[0] = 0x07;
        manufacturerDataMask[0] = (byte) 0xFF;
        // Same matching as the left filter but over 17 bytes: the first two bytes must equal the
        // array's first two values.
        manufacturerDataMask[1] = (byte) 0xFF;

        ScanFilter.Builder builder = new ScanFilter.Builder();
        builder.setManufacturerData(BluetoothAssignedNumbers.APPLE, manufacturerData, manufacturerDataMask);
        return builder.build();
    }

    /**
     * 设备是否支持扫描结果批处理
     */
    public boolean isOffloadedScanBatchingSupported(Context context) {
        BluetoothAdapter adapter = getBluetoothAdapter();
        if (adapter == null) {
            return false;
        }
        return adapter.isOffloadedScanBatchingSupported();
    }

    /**
     * 获取蓝牙扫描设置
     *
     * @return 设置
     */
    public ScanSettings obtainScanSettings(Context context) {
        ScanSettings.Builder builder;
        // Without offloaded batching, low-power mode reports each result at once; with it,
        // low-latency mode with a 2 ms report delay delivers results in batches.
        if (!isOffloadedScanBatchingSupported(context)) {
            builder = new ScanSettings.Builder()
                    .setScanMode(ScanSettings.SCAN_MODE_LOW_POWER)
                    .setReportDelay(0L);
        } else {

            builder = new ScanSettings.Builder()
                    .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                    .setReportDelay(2L);
        }
        return builder.build();
    }

    public static BluetoothDevice getConnectedBluetoothDevice() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        try {
            Method getConnectionState = BluetoothAdapter.class.getDeclaredMethod("getConnectionState", (Class<?>[]) null);
            getConnectionState.setAccessible(true);
            int state = (int) getConnectionState.invoke(adapter, (Object[]) null);
            if (state == BluetoothAdapter.STATE_CONNECTED) {

                // Returns the first bonded device that reports itself connected; null when the
                // adapter isn't connected, no device qualifies, or anything throws, including a
                // missing adapter.
                Set<BluetoothDevice> devices = adapter.getBondedDevices();
                for (BluetoothDevice device : devices) {

                    Method isConnected = BluetoothDevice.class.getDeclaredMethod("isConnected", (Class<?>[]) null);
                    isConnected.setAccessible(true);
                    boolean isConnect = (boolean) isConnected.invoke(device, (Object[]) null);

                    if (device != null && isConnect) {
                        return device;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean bluetoothIsOpen() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Also false when the device has no Bluetooth adapter.
        if (adapter != null && adapter.isEnabled()) {
            return true;
        }
        return false;
    }

    public static boolean bluetoothIsConnected(){
        // Connected means getConnectedBluetoothDevice found a bonded device that reports itself
        // connected.
        BluetoothDevice device = getConnectedBluetoothDevice();
        if (device != null){
            return true;
        }

        return false;
    }
}
