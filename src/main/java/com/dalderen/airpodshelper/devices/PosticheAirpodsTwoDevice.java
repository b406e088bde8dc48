/*
 * Uses the same key mapping as NormalDevice but attaches a NormalNotificationData. The factory
 * builds it when auto-detection cannot read a model from the scan data.
 */
package com.dalderen.airpodshelper.devices;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.KeyEvent;

import com.dalderen.airpodshelper.bean.NormalNotificationData;
import com.dalderen.airpodshelper.utils.IntentUtils;
import com.dalderen.airpodshelper.utils.LogUtils;

public class PosticheAirpodsTwoDevice extends BaseDevice {
    public PosticheAirpodsTwoDevice(int code, BluetoothDevice device) {
        super(code,device);
        setNotificationData(new NormalNotificationData());
    }

    @Override
    public int getEventCode(Intent intent) {
        int keyCode = IntentUtils.getKeyEventCode(intent);

        LogUtils.i("ksdinf", "耳机发送的事件为："+keyCode);
        // Next and previous both give EVENT_DOUBLE_CLICK. Any key code not listed, such as volume
        // down, gives EVENT_FOUR_CLICK.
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
