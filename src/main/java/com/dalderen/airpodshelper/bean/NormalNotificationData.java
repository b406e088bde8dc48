/*
 * Fills battery levels from a BLE scan result. Both earbuds take the device level from
 * BlueToothUtils, and the case level is read as seven binary digits at offset 113 of the binary
 * string of the Apple manufacturer payload. Intents are ignored.
 */
package com.dalderen.airpodshelper.bean;

import android.bluetooth.BluetoothAssignedNumbers;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Intent;

import com.dalderen.airpodshelper.utils.BlueToothUtils;
import com.dalderen.airpodshelper.utils.StringUtils;

import java.nio.CharBuffer;

public class NormalNotificationData extends BaseNotificationData {
    @Override
    public void updateBattery(ScanResult scanResult) {
        ScanRecord scanRecord = scanResult.getScanRecord();
        if (scanRecord == null) return;
        BluetoothDevice device = scanResult.getDevice();
        setDeviceName(device.getName());
        byte[] bluetoothData = scanRecord.getManufacturerSpecificData(BluetoothAssignedNumbers.APPLE);
        // The payload needs at least 3 bytes here. A binary string shorter than 120 digits makes
        // substring throw, and the empty catch then keeps the previous case level.
        if (bluetoothData != null && bluetoothData.length >= 3) {

            String HexString = StringUtils.encodeHex(bluetoothData);


            StringBuilder bluetoothDataStringBuilder = StringUtils.hexToBinary(HexString);
            setLeftBattery(BlueToothUtils.getBatteryLevel(device));
            setRightBattery(BlueToothUtils.getBatteryLevel(device));
            try {
                setCaseBattery(getBattery(toInt(bluetoothDataStringBuilder, 113)));
            } catch (Exception e) {
            }


        }
    }


    private StringBuilder getDeviceData(byte[] value, int length) {
        if (length < 0)
            length = value.length;
        char[] out = new char[length * 2];
        for (int i = 0, x = 0; i < length; i++) {
            int v = value[i] & ~0;
            out[x++] = chars[v >>> 4];
            out[x++] = chars[v & 0x0F];
        }
        return new StringBuilder(CharBuffer.wrap(out));
    }

    private int toInt(StringBuilder value, int start) {
        String part = value.substring(start, start + 7);
        return Integer.parseInt(part, 2);
    }

    /**
     * 127 means no reading and becomes NOT_BATTERY, 101..126 are clamped to 100, and anything else
     * passes through unchanged; for example, 75 stays 75.
     */
    private int getBattery(int battery) {
        if (battery == 127) {
            return NOT_BATTERY;
        } else if (battery > 100) {
            return 100;
        } else return battery;
    }


    /**
     * Does nothing, so intents leave all levels unchanged.
     */
    @Override
    public void updateBattery(Intent intent) {

    }
}
