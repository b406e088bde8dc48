/*
 * Turns a media-button intent from the earphones into one of the IDevice click events, using a
 * four-way mapping. Before mapping, every readable field of the intent is written to the log as
 * one line. The constructor attaches a NormalNotificationData to the device.
 */
package com.dalderen.airpodshelper.devices;

import android.bluetooth.BluetoothDevice;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.RequiresApi;

import com.dalderen.airpodshelper.bean.NormalNotificationData;
import com.dalderen.airpodshelper.utils.IntentUtils;
import com.dalderen.airpodshelper.utils.LogUtils;

import java.util.Set;

public class AirpodsProDevice extends BaseDevice {
    public AirpodsProDevice(int code, BluetoothDevice device) {
        super(code,device);
        setNotificationData(new NormalNotificationData());
    }

    /**
     * Restricted to API 29 because Intent.getIdentifier exists only from that level.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    @Override
    public int getEventCode(Intent intent) {
        // The key code is read before the logging, and nothing in the logging changes the value
        // returned.
        int keyCode = IntentUtils.getKeyEventCode(intent);

        //接收到的event事件
        StringBuilder eventLogBuilder=new StringBuilder();
        String action = intent.getAction();
        eventLogBuilder.append("action:"+action+"--");
        int flags = intent.getFlags();
        eventLogBuilder.append("flags:"+""+flags+"--");
        String dataString = intent.getDataString();
        eventLogBuilder.append("dataString:"+dataString+"--");
        String type = intent.getType();
        eventLogBuilder.append("type:"+type+"--");
        ComponentName component = intent.getComponent();
        eventLogBuilder.append("component:"+component+"--");
        String identifier = intent.getIdentifier();
        eventLogBuilder.append("identifier:"+identifier+"--");
        ClipData clipData = intent.getClipData();
        eventLogBuilder.append("clipData:"+clipData+"--");
        String aPackage = intent.getPackage();
        eventLogBuilder.append("aPackage:"+aPackage+"--");
        Rect sourceBounds = intent.getSourceBounds();
        eventLogBuilder.append("sourceBounds:"+sourceBounds+"--");
        Intent selector = intent.getSelector();
        eventLogBuilder.append("selector:"+selector+"--");
        String scheme = intent.getScheme();
        eventLogBuilder.append("scheme:"+scheme+"--");
        Set<String> categories = intent.getCategories();
        eventLogBuilder.append("categories:");
        // Categories can be null, and then the label is logged with nothing after it.
        if (categories!=null){
            for (String category:categories){
                eventLogBuilder.append(category+",");
            }
        }
        Bundle extrasBundle = intent.getExtras();
        // Extras are appended in keySet order, and each value is labelled "string:" whatever its
        // real type.
        if (extrasBundle!=null){
            Set<String> extraKeys = extrasBundle.keySet();
            eventLogBuilder.append("extras:");
            for (String key:extraKeys){
                Object value = extrasBundle.get(key);
                eventLogBuilder.append("string:"+value+",");
            }
        }

        LogUtils.i("ksdinf", "耳机发送的事件为："+eventLogBuilder.toString());

        // Three media keys map to a single click. Next gives a double click and previous gives a
        // triple click. Any unlisted key code, for example volume up, gives EVENT_FOUR_CLICK.
        switch (keyCode) {
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_MEDIA_PLAY:
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                return IDevice.EVENT_ONE_CLICK;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                return IDevice.EVENT_DOUBLE_CLICK;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                return IDevice.EVENT_THREE_CLICK;
            default:
                return IDevice.EVENT_FOUR_CLICK;
        }
    }
}
