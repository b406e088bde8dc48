// Stand-in for fast_permission_runtime's PermissionDeniedBean (FastPermission, not served by any registry):
// given to the @PermissionDenied method when a permission was refused for good ("don't ask again").
package com.zcx.fast_permission_runtime.bean;

import android.content.Context;

import com.zcx.fast_permission_runtime.util.SettingUtils;

public class PermissionDeniedBean {

    private final Context context;
    private final Runnable proceed;

    public PermissionDeniedBean(Context context, Runnable proceed) {
        this.context = context;
        this.proceed = proceed;
    }

    /** Goes on without the permission. */
    public void proceed() {
        proceed.run();
    }

    public void toSettingActivity() {
        SettingUtils.go2Setting(context);
    }
}
