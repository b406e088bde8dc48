/*
 * Passes every broadcast it receives, unchanged, to HeadSetUtil.onMediaButton; the receiver keeps
 * no state and filters nothing itself.
 */
package com.dalderen.airpodshelper.broadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalderen.airpodshelper.utils.HeadSetUtil;

/**
 * 耳机按键接收：系统的媒体按键广播和AirpodsMediaSession转来的按键都交给HeadSetUtil计数
 */
public class MediaButtonReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        HeadSetUtil.getInstance().onMediaButton(intent);
    }
}
