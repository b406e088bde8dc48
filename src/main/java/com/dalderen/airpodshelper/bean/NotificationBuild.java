/*
 * Builds the app's ongoing battery notification around a single Notification.Builder created in
 * the constructor. The constructor already sets the timestamp, a tap action that opens
 * FloatBluetoothConnectionActivity, and private lock-screen visibility. setData then picks the
 * small icon from the right earbud's level, choosing between two icon sets by a DisplayCacheUtils
 * setting, and setCustomContentView stores an optional layout. builder() builds the Notification,
 * swaps in the custom view if one was set, and removes the expanded and heads-up views. setData is
 * the only place here that sets a small icon, so it should be called before builder().
 */
package com.dalderen.airpodshelper.bean;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import com.dalderen.airpodshelper.R;
import com.dalderen.airpodshelper.activity.FloatBluetoothConnectionActivity;
import com.dalderen.airpodshelper.utils.DisplayCacheUtils;

public class NotificationBuild {

    private final Context mContext;
    /**
     * Created once per instance. Every setter changes this same builder, so repeated builds share
     * earlier settings.
     */
    private final Notification.Builder builder;

    private RemoteViews mContentViews;


    private RemoteViews mBigContentView;

    public NotificationBuild(Context context, String channelId) {
        mContext = context;


        // From Android 8.0 a notification must name a channel, so channelId is passed there; older
        // versions use the constructor without a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new Notification.Builder(context, channelId);
        } else {
            builder = new Notification.Builder(context);
        }




        Intent intent = new Intent(context, FloatBluetoothConnectionActivity.class);
        // The activity starts in a new task, and any existing task for it is cleared first.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Request code 0 with an equal intent yields the same PendingIntent on each construction.
        // FLAG_IMMUTABLE stops the receiver from altering it, and Android 12 and later require a
        // mutability flag.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        // Ongoing with auto-cancel off keeps the notification up when it is tapped, and the user
        // cannot dismiss it. VISIBILITY_PRIVATE hides its details on a secure lock screen.
        builder.setWhen(System.currentTimeMillis())
                .setOngoing(true)
                .setAutoCancel(false)
                .setContentIntent(pendingIntent)
                .setVisibility(Notification.VISIBILITY_PRIVATE)
        ;
    }


    public NotificationBuild setData(BaseNotificationData notificationData) {
        int drawableRes = 0;
        // A setting of 0 chooses the plain icon set and any other value chooses the circle set.
        // Only the right earbud's level counts; for example, 73 gives icon_notification_70.
        if (DisplayCacheUtils.getInstance().getNotificationSmallModel() == 0) {
            drawableRes = obtainIcon(notificationData.getRightBattery());
        } else {
            drawableRes = obtainIconLoop(notificationData.getRightBattery());
        }

        builder.setSmallIcon(drawableRes);



        return this;
    }


    public NotificationBuild setCustomContentView(RemoteViews customContentView) {
        this.mContentViews = customContentView;
        return this;
    }

    public NotificationBuild setCustomBigContentView(RemoteViews customContentView) {
        this.mBigContentView = customContentView;
        return this;
    }

    /**
     * contentView is replaced only when a custom view was given. bigContentView and
     * headsUpContentView are cleared, so only the collapsed view remains.
     */
    public Notification builder() {
        Notification notification = createNotification();
        if (mContentViews != null)
            notification.contentView = mContentViews;

        notification.bigContentView = null;
        notification.headsUpContentView = null;

        return notification;
    }

    /**
     * Before Android 7.0 the custom view is also applied here; from 7.0 on, the plain build is
     * returned and builder() applies the view.
     */
    public Notification createNotification() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return builder.build();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return builder.build();
        } else {
            Notification notification = builder.build();
            if (mContentViews != null)
                notification.contentView = mContentViews;
            return notification;
        }
    }

    /**
     * Clears explicit sound and vibration and removes the DEFAULT_SOUND and DEFAULT_VIBRATE bits,
     * leaving any other default bits set.
     */
    private void adjustParams(Notification notification) {
        notification.sound = null;
        notification.vibrate = null;
        notification.defaults &= ~Notification.DEFAULT_SOUND;
        notification.defaults &= ~Notification.DEFAULT_VIBRATE;
    }


    /**
     * Rounds the level down to 5-point steps: 73 gives icon_notification_70, and 100 or more gives
     * icon_notification_100. Below 5, including NOT_BATTERY, it falls back to
     * ic_notify_circle_battery_0.
     */
    public int obtainIcon(int level) {
        int drawableRes = 0;
        if (level >= 100) {
            drawableRes = R.drawable.icon_notification_100;
        } else if (level >= 95) {
            drawableRes = R.drawable.icon_notification_95;
        } else if (level >= 90) {
            drawableRes = R.drawable.icon_notification_90;
        } else if (level >= 85) {
            drawableRes = R.drawable.icon_notification_85;
        } else if (level >= 80) {
            drawableRes = R.drawable.icon_notification_80;
        } else if (level >= 75) {
            drawableRes = R.drawable.icon_notification_75;
        } else if (level >= 70) {
            drawableRes = R.drawable.icon_notification_70;
        } else if (level >= 65) {
            drawableRes = R.drawable.icon_notification_65;
        } else if (level >= 60) {
            drawableRes = R.drawable.icon_notification_60;
        } else if (level >= 55) {
            drawableRes = R.drawable.icon_notification_55;
        } else if (level >= 50) {
            drawableRes = R.drawable.icon_notification_50;
        } else if (level >= 45) {
            drawableRes = R.drawable.icon_notification_45;
        } else if (level >= 40) {
            drawableRes = R.drawable.icon_notification_40;
        } else if (level >= 35) {
            drawableRes = R.drawable.icon_notification_35;
        } else if (level >= 30) {
            drawableRes = R.drawable.icon_notification_30;
        } else if (level >= 25) {
            drawableRes = R.drawable.icon_notification_25;
        } else if (level >= 20) {
            drawableRes = R.drawable.icon_notification_20;
        } else if (level >= 15) {
            drawableRes = R.drawable.icon_notification_15;
        } else if (level >= 10) {
            drawableRes = R.drawable.icon_notification_10;
        } else if (level >= 5) {
            drawableRes = R.drawable.icon_notification_5;
        } else {
            drawableRes = R.drawable.ic_notify_circle_battery_0;
        }
        return drawableRes;
    }

    /**
     * Uses the same 5-point bands as obtainIcon but from the circle set: 73 gives
     * ic_notify_circle_battery_70, and anything below 5 gives ic_notify_circle_battery_0.
     */
    public int obtainIconLoop(int level) {
        int drawableRes = 0;
        if (level >= 100) {
            drawableRes = R.drawable.ic_notify_circle_battery_100;
        } else if (level >= 95) {
            drawableRes = R.drawable.ic_notify_circle_battery_95;
        } else if (level >= 90) {
            drawableRes = R.drawable.ic_notify_circle_battery_90;
        } else if (level >= 85) {
            drawableRes = R.drawable.ic_notify_circle_battery_85;
        } else if (level >= 80) {
            drawableRes = R.drawable.ic_notify_circle_battery_80;
        } else if (level >= 75) {
            drawableRes = R.drawable.ic_notify_circle_battery_75;
        } else if (level >= 70) {
            drawableRes = R.drawable.ic_notify_circle_battery_70;
        } else if (level >= 65) {
            drawableRes = R.drawable.ic_notify_circle_battery_65;
        } else if (level >= 60) {
            drawableRes = R.drawable.ic_notify_circle_battery_60;
        } else if (level >= 55) {
            drawableRes = R.drawable.ic_notify_circle_battery_55;
        } else if (level >= 50) {
            drawableRes = R.drawable.ic_notify_circle_battery_50;
        } else if (level >= 45) {
            drawableRes = R.drawable.ic_notify_circle_battery_45;
        } else if (level >= 40) {
            drawableRes = R.drawable.ic_notify_circle_battery_40;
        } else if (level >= 35) {
            drawableRes = R.drawable.ic_notify_circle_battery_35;
        } else if (level >= 30) {
            drawableRes = R.drawable.ic_notify_circle_battery_30;
        } else if (level >= 25) {
            drawableRes = R.drawable.ic_notify_circle_battery_25;
        } else if (level >= 20) {
            drawableRes = R.drawable.ic_notify_circle_battery_20;
        } else if (level >= 15) {
            drawableRes = R.drawable.ic_notify_circle_battery_15;
        } else if (level >= 10) {
            drawableRes = R.drawable.ic_notify_circle_battery_10;
        } else if (level >= 5) {
            drawableRes = R.drawable.ic_notify_circle_battery_5;
        } else {
            drawableRes = R.drawable.ic_notify_circle_battery_0;
        }
        return drawableRes;
    }





}
