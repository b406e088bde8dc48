/*
 * Reads new notifications aloud through TextToSpeech. When the system binds the listener, the
 * speech engine is created. onNotificationPosted then checks each notification against the
 * controller's current device, the listener permission, a stored preference, empty or ignored
 * texts and the apps selected in AppInfoDBHelper. A notification that passes is spoken as the app
 * label followed by its text. onInit sets a Chinese voice once the engine is ready, and onDestroy
 * shuts the engine down.
 */
package com.dalderen.airpodshelper.service;

import android.app.Notification;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.util.Log;

import com.dalderen.airpodshelper.bean.AppInfo;
import com.dalderen.airpodshelper.controller.BluetoothController;
import com.dalderen.airpodshelper.utils.PermissionUtil;
import com.dalderen.airpodshelper.utils.SharedPre;
import com.dalderen.airpodshelper.utils.dbhelper.AppInfoDBHelper;

import java.util.Arrays;
import java.util.Locale;
import java.util.Objects;

/**
 * 通过耳机朗读新消息通知
 */
public class NormalNotificationListenerService extends NotificationListenerService implements TextToSpeech.OnInitListener {

    private static final String TAG = "NotificationListener";

    /**
     * Null until the first bind; each later bind replaces it.
     */
    TextToSpeech speech;
    public String pendingText;
    /**
     * Created the first time a notification passes the earlier checks, then reused.
     */
    AppInfoDBHelper appInfoDBHelper;

    public class TextBinder extends Binder {
        public void setText(String sendText) {
            NormalNotificationListenerService.this.pendingText = sendText;
        }

    }


    @Override
    public IBinder onBind(Intent intent) {
        Log.e(TAG, "onBind: ");
        // TextToSpeech is created on bind rather than in onCreate, so speech stays null until the
        // system binds the listener. onInit sets the language once the engine is ready. An engine
        // from an earlier bind is shut down first.
        if (speech != null) {
            speech.shutdown();
        }
        speech = new TextToSpeech(getApplicationContext(), this);
        IBinder iBinder = super.onBind(intent);
        Log.i(TAG, "onBind");
        return iBinder;
    }

    @Override

    public void onNotificationPosted(StatusBarNotification sbn) {
        Log.e(TAG, "onNotificationPosted: StatusBarNotification:" + sbn);
        // Nothing is spoken unless BluetoothController has a current device. AirpodsService sets
        // one on scan results or connection and clears it on disconnect.
        if (BluetoothController.getInstance().getBluetoothDevice() == null) {
            return;
        }
        Log.i("onNotificationPosted", "***** onAccessibilityEvent");
        boolean isOpenNotificationServer = PermissionUtil.isNotificationListenerEnabled(this);
        if (!isOpenNotificationServer){
            return;//必须打开通知服务
        }
        // The key is read exactly as spelled. The default of false keeps reading off until the
        // preference is stored as true.
        boolean notifictaionState = SharedPre.getInstance().getBoolean("isSpeakNotificaiton",false);
        if (!notifictaionState)//开启消息朗读
            return;

        sbn.getPackageName().equals(getPackageName());
        Bundle extras = sbn.getNotification().extras;
        extras.getString(Notification.EXTRA_TITLE);
        // The text may be a styled CharSequence, not a String.
        String notificationText = Objects.toString(extras.getCharSequence(Notification.EXTRA_TEXT), null);
        if (TextUtils.isEmpty(notificationText)){
            return;
        }
        // Known status texts are skipped, some by exact match and some by substring.
        if (notificationText.equals("QQ正在后台运行") || notificationText.equals(null) ||
                notificationText.contains("语音聊天中") || notificationText.contains("已收藏") || notificationText.contains("当前为听筒模式")) {
            return;
        }
        if(appInfoDBHelper == null){
            appInfoDBHelper = new AppInfoDBHelper(this);
        }
        // For example, "com.a,com.b" splits into com.a and com.b, so a notification from com.a is
        // read and one from com.ab is not.
        String pushPackageNames = appInfoDBHelper.getSelectListNameToString();
        // Membership is an exact match against the comma-joined names of the selected apps.
        if (!TextUtils.isEmpty(sbn.getPackageName()) && (!TextUtils.isEmpty(pushPackageNames)) && Arrays.asList(pushPackageNames.split(",")).contains(sbn.getPackageName())){
            AppInfo appInfo =  appInfoDBHelper.findDataByPackName(sbn.getPackageName());
            StringBuffer msgText = new StringBuffer();
            msgText.append( appInfo.getLabel());
            msgText.append(", " ).append("有一条新短消息:").append(notificationText);
            // QUEUE_FLUSH drops anything still being spoken, so only the newest message is heard.
            speech.speak(msgText.toString(), TextToSpeech.QUEUE_FLUSH, null);
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        super.onNotificationRemoved(sbn);
    }

    @Override
    public void onListenerDisconnected() {
        super.onListenerDisconnected();
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(TAG, "onCreate: ");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy: ");
        if (speech != null) {
            speech.shutdown();
        }
    }

    @Override
    public void onInit(int status) {
        // Messages are Chinese, so they are read with a Chinese voice. On failure the engine keeps
        // its default language.
        if (status == TextToSpeech.SUCCESS) {
            speech.setLanguage(Locale.CHINA);
        }
    }
}
