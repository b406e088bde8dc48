/*
 * Update and connect events carry the notification data; a disconnect carries none.
 */
package com.dalderen.airpodshelper.callback;

import com.dalderen.airpodshelper.bean.BaseNotificationData;

/**
 * AirpodsService -> bound screen: battery and connection events.
 */
public interface IAirpodsServiceListener {
    void onBluetoothDeviceUpdate(BaseNotificationData notificationData);

    void onBluetoothConnected(BaseNotificationData notificationData);

    void onBluetoothDisconnected();
}
