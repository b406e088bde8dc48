/*
 * Contract for objects that take battery readings from a BLE scan result, a broadcast intent or a
 * Bluetooth device, and that report left, right and case levels.
 */
package com.dalderen.airpodshelper.bean;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.content.Intent;

public interface INotificationData {
     void updateBattery(ScanResult scanResult);

     void updateBattery(Intent intent);

     void updateBattery(BluetoothDevice bluetoothDevice);

     int getLeftBattery();

     int getRightBattery();

     int getCaseBattery();







}
