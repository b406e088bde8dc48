/*
 * Guesses the earphone model from the Apple manufacturer-specific data in a BLE scan result.
 */
package com.dalderen.airpodshelper.devices;

import android.bluetooth.BluetoothAssignedNumbers;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;

public class DeviceUtils {
    public static DevicesFactory.DeviceEnum getAirpodsType(ScanResult scanResult) {
        DevicesFactory.DeviceEnum deviceEnum = null;

        if (scanResult == null) return null;
        ScanRecord scanRecord = scanResult.getScanRecord();

        if (scanRecord == null) return null;

        byte[] devData = scanRecord.getManufacturerSpecificData(BluetoothAssignedNumbers.APPLE);

        // Null is returned when the result, its record or the Apple data is missing, or the data
        // is shorter than four bytes. Otherwise a second byte of 15 selects AirPodsOne and any
        // other value selects AirPodsTwo.
        if (devData == null || devData.length < 4) return null;

        if (devData[1] != 15) {
            deviceEnum = DevicesFactory.DeviceEnum.AirPodsTwo;
        } else {
            deviceEnum = DevicesFactory.DeviceEnum.AirPodsOne;
        }
        return deviceEnum;
    }
}
