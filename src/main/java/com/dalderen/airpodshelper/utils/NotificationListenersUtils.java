/*
 * Checks and requests notification-listener access. The check defers to PermissionUtil, and the
 * request opens the system settings screen where the user grants it by hand.
 */
package com.dalderen.airpodshelper.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

public class NotificationListenersUtils {

    /**
     * 是否已获取通知使用权
     */
    public static boolean enabledNotificationListeners(Context context) {
        return PermissionUtil.isNotificationListenerEnabled(context);
    }

    /**
     * 打开通知使用权设置页，返回时以requestCode回到activity的onActivityResult
     */
    public static void startSettingActivityForResult(Activity activity, int requestCode) {
        // Nothing is granted here; on return the caller must call enabledNotificationListeners
        // again to learn the outcome.
        activity.startActivityForResult(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS), requestCode);
    }
}
