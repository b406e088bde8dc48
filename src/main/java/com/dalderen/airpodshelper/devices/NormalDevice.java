/*
 * Maps earphone media keys to click events and attaches a Normal2NotificationData. Play, pause and
 * play/pause give a single click, next and previous both give a double click, and anything else
 * gives EVENT_FOUR_CLICK. The raw key code is logged first.
 */
package com.dalderen.airpodshelper.devices;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.KeyEvent;

import com.dalderen.airpodshelper.bean.Normal2NotificationData;
import com.dalderen.airpodshelper.utils.IntentUtils;
import com.dalderen.airpodshelper.utils.LogUtils;

public class NormalDevice extends BaseDevice {
    public NormalDevice(int code, BluetoothDevice device) {
        super(code,device);
        setNotificationData(new Normal2NotificationData());
    }

    @Override
    public int getEventCode(Intent intent) {
        int keyCode = IntentUtils.getKeyEventCode(intent);
        LogUtils.i("ksdinf", "耳机发送的事件为："+keyCode);
        // Because previous shares the double-click result, this class never returns
        // EVENT_THREE_CLICK, unlike AirpodsProDevice.
        switch (keyCode) {
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_MEDIA_PLAY:
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                return IDevice.EVENT_ONE_CLICK;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                return IDevice.EVENT_DOUBLE_CLICK;
            default:
                return IDevice.EVENT_FOUR_CLICK;
        }
    }
}
