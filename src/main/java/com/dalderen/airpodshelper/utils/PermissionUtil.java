/*
 * Checks whether this app is an enabled notification listener by parsing the secure settings list.
 * If it is not, opens the system notification-listener settings screen with a toast asking the
 * user to grant access.
 */
package com.dalderen.airpodshelper.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

public class PermissionUtil {

    /**
     * 跳转通知的设置界面
     */
    public static boolean openNotificationListener(Context context) {
        // Returns true at once when access is already granted; otherwise it launches the settings
        // screen and returns false, so the result reflects the state before the user acts.
        if (!PermissionUtil.isNotificationListenerEnabled(context)) {
            Intent intent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
            } else {
                intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
            }
            context.startActivity(intent);
            Toast.makeText(context, "开启通知权限", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * 判断通知权限是否开启
     *
     * @param context Context
     * @return true=已开启，false=未开启
     */
    public static boolean isNotificationListenerEnabled(Context context) {
        String packageName = context.getPackageName();
        // The value is a colon-separated list of flattened component names, e.g.
        // "com.example.app/.Listener:com.other/.Svc"; with package com.example.app the first entry
        // matches and the method returns true. A null or empty value returns false.
        String flat = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        if (!TextUtils.isEmpty(flat)) {
            String[] names = flat.split(":");
            for (int i = 0; i < names.length; i++) {
                // Entries that cannot be parsed yield null and are skipped rather than failing the
                // whole check.
                final ComponentName cn = ComponentName.unflattenFromString(names[i]);
                if (cn != null) {
                    if (TextUtils.equals(packageName, cn.getPackageName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
