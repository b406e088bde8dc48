/*
 * Carries BLE scan results, a device connecting or disconnecting, Bluetooth being switched off,
 * and vendor event intents.
 */
package com.dalderen.airpodshelper.callback;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.content.Intent;

/**
 * BluetoothController -> AirpodsService: scan results and headset connection events.
 */
public interface IBluetoothDeviceCallback {
    void onScanResult(int callbackType, ScanResult result);

    void onServiceConnected(BluetoothDevice device);

    void onDisconnected();

    void onBluetoothClose();

    void onVendorEvent(Intent intent);
}
