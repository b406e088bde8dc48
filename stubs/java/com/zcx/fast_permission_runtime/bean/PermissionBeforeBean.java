// Stand-in for fast_permission_runtime's PermissionBeforeBean (FastPermission, not served by any registry):
// given to the @PermissionBefore method, which decides whether the system is asked.
package com.zcx.fast_permission_runtime.bean;

import java.util.List;

public class PermissionBeforeBean {

    private final List<String> notPermissions;
    private final Runnable request;

    public PermissionBeforeBean(List<String> notPermissions, Runnable request) {
        this.notPermissions = notPermissions;
        this.request = request;
    }

    /** The needed permissions that are not granted yet. */
    public List<String> getNotPermissions() {
        return notPermissions;
    }

    /** true asks the system for the permissions; false stops here and the guarded code does not run. */
    public void proceed(boolean request) {
        if (request) {
            this.request.run();
        }
    }
}
