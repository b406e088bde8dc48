/*
 * Posts and refreshes one battery notification, always under id 1 on the channel "channelId".
 * updateNotify checks the show-notification setting on every call. It fills a RemoteViews with the
 * device name, the refresh time and the left, right and case battery text, and hands it to
 * NotificationBuild before posting. The show model is read from DisplayCacheUtils at init and can
 * be changed through its setter. It chooses between an icon layout (0) and a text-only layout, and
 * the icon updates follow the same choice.
 */
package com.dalderen.airpodshelper.controller;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.widget.RemoteViews;

import com.dalderen.airpodshelper.R;
import com.dalderen.airpodshelper.base.MyApplication;
import com.dalderen.airpodshelper.bean.BaseNotificationData;
import com.dalderen.airpodshelper.bean.NormalNotificationData;
import com.dalderen.airpodshelper.bean.NotificationBuild;
import com.dalderen.airpodshelper.devices.BaseDevice;
import com.dalderen.airpodshelper.utils.DisplayCacheUtils;
import com.dalderen.airpodshelper.utils.ResourceUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NotificationController {

    private static final int NOTIFICATION_BATTERY=1;

    private static NotificationController sInstance;
    private Context mContext;

    private NotificationManager mNotificationManager;
    private int mNotificationShowModel;
    private int mStatusBarShowModel;

    private NotificationController(){}

    /**
     * Stores the context as given; the no-argument getInstance passes the application instance.
     */
    private void init(Context context){
        this.mContext=context;
        //获取通知服务
        mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationShowModel= DisplayCacheUtils.getInstance().getNotificationShowModel();

        //创建通知渠道
        createNotificationChannel();
    }

    public static NotificationController getInstance(){
        return getInstance(MyApplication.getInstance());
    }

    /**
     * Only the first call's context is used; once the singleton exists, later contexts are
     * ignored.
     */
    public static NotificationController getInstance(Context context){
        if(sInstance==null){
            synchronized (NotificationController.class){
                if(sInstance==null){
                    sInstance=new NotificationController();
                    sInstance.init(context);
                }
            }
        }
        return sInstance;
    }



    public void close(){
    }

    /**
     * 创建通知渠道，适配安卓8的Notification Channels
     */
    private void createNotificationChannel(){
        // Channels exist only from Android 8; earlier versions post without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("channelId",
                    "耳机电量通知", NotificationManager.IMPORTANCE_DEFAULT);
            // Sound, vibration and lights are off so that each refresh of the battery figures
            // stays silent.
            channel.setSound(null, null);
            channel.enableVibration(false);
            channel.setVibrationPattern(null);
            channel.enableLights(false);
            channel.setBypassDnd(false);
            mNotificationManager.createNotificationChannel(channel);
        }
    }

    public void updateNotify(){
        // A selected device must exist, since its data is read without a null check; null
        // notification data from it is handled below.
        BaseDevice device= DeviceController.getInstance().getSelectedDevice();
        updateNotify(device.getNotificationData());
    }


    public void updateNotify(BaseNotificationData data){
        boolean showNotification= DisplayCacheUtils.getInstance().isShowNotification();
        // With the setting off, any posted notification is removed instead of built.
        if(!showNotification){
            cancelView();
            return;
        }
        if(data==null){
            // Placeholder data shows "-" for all three batteries.
            data=new NormalNotificationData();
            data.setLeftBattery(BaseNotificationData.NOT_BATTERY);
            data.setRightBattery(BaseNotificationData.NOT_BATTERY);
            data.setCaseBattery(BaseNotificationData.NOT_BATTERY);
        }
        // Must match the id of the channel created in createNotificationChannel.
        NotificationBuild notificationBuild=new NotificationBuild(mContext,"channelId");
        RemoteViews rv=createRemoteViews(data.getDeviceName()==null?"":data.getDeviceName());
        updateLeftBattery(data,rv);
        updateRightBattery(data,rv);
        updateCaseBattery(data,rv);
        notificationBuild.setData(data);
        // The same views serve both the collapsed and the expanded form.
        notificationBuild.setCustomContentView(rv).setCustomBigContentView(rv);
        Notification notification=notificationBuild.builder();
        updateView(notification);
    }

    private void updateCaseBattery(BaseNotificationData data,RemoteViews rv){
        int battery=data.getCaseBattery();
        String batteryText=getBatteryStr(battery);
        rv.setTextViewText(R.id.tv_case,batteryText);
        // The text-only layout gets no icon, so icons are set only in model 0.
        if(getNotificationShowModel()==0) {
            rv.setImageViewResource(R.id.iv_case_battery, data.getCaseBatteryIconResource());
        }
    }

    private void updateRightBattery(BaseNotificationData data,RemoteViews rv){
        int battery=data.getRightBattery();
        String batteryText=getBatteryStr(battery);
        rv.setTextViewText(R.id.tv_right,batteryText);
        if(getNotificationShowModel()==0) {
            rv.setImageViewResource(R.id.iv_right_battery, data.getRightBatteryIconResource());
        }
    }

    private void updateLeftBattery(BaseNotificationData data,RemoteViews rv){
        int battery=data.getLeftBattery();
        String batteryText=getBatteryStr(battery);
        rv.setTextViewText(R.id.tv_left,batteryText);
        if(getNotificationShowModel()==0) {
            rv.setImageViewResource(R.id.iv_left_battery, data.getLeftBatteryIconResource());
        }
    }

    /**
     * For example, 80 becomes "80%", while NOT_BATTERY becomes "-".
     */
    private String getBatteryStr(int battery){
        String batteryText=battery+"%";
        if(battery==BaseNotificationData.NOT_BATTERY){
            batteryText="-";
        }
        return batteryText;
    }

    private RemoteViews createRemoteViews(String deviceName){
        return createRemoteView(deviceName);
    }

    private RemoteViews createRemoteView(String deviceName){
        RemoteViews rv;
        if(getNotificationShowModel()==0) {
            rv = new RemoteViews(mContext.getPackageName(), R.layout.notification_battery);
        }else{
            rv = new RemoteViews(mContext.getPackageName(), R.layout.notification_battery_text);
        }
        setData(rv,deviceName,0);
        return rv;
    }

    private void setData(RemoteViews views,String deviceName,int type){
        views.setTextViewText(R.id.tv_airpods_name,deviceName==null?"":deviceName);
        views.setTextViewText(R.id.tv_refresh_time,getUpdateTime());
    }

    private String getUpdateTime(){
        // 24-hour time of the build, e.g. 14:05, inserted into the refresh_time string.
        String timeFormat = "HH:mm";
        SimpleDateFormat sdf= new SimpleDateFormat(timeFormat);
        Date date=new Date(System.currentTimeMillis());
        String time=sdf.format(date);
        return ResourceUtils.getString(R.string.refresh_time,time);
    }

    /**
     * 更新Notification通知视图
     */
    public void updateView(Notification notification){
        // Exceptions from posting are printed and swallowed, so a failed refresh does not reach
        // the caller.
        try{
            mNotificationManager.notify(NOTIFICATION_BATTERY,notification);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 取消Notification通知视图
     */
    public void cancelView(){
        // Uses the same id as updateView, so it removes exactly the battery notification.
        mNotificationManager.cancel(NOTIFICATION_BATTERY);
    }

    public int getNotificationShowModel() {
        return mNotificationShowModel;
    }

    /**
     * Changes only the in-memory model and does not write it to DisplayCacheUtils; it takes effect
     * on the next updateNotify.
     */
    public void setNotificationShowModel(int notificationShowModel) {
        this.mNotificationShowModel = notificationShowModel;
    }

    public int getStatusBarShowModel() {
        return mStatusBarShowModel;
    }

    public void setStatusBarShowModel(int statusBarShowModel) {
        this.mStatusBarShowModel = statusBarShowModel;
    }

}
