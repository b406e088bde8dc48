// Stand-in for fast_permission_runtime's PermissionCanceledBean (FastPermission, not served by any registry):
// given to the @PermissionCanceled method when a permission was refused this once.
package com.zcx.fast_permission_runtime.bean;

public class PermissionCanceledBean {

    private final Runnable proceed;
    private final Runnable request;

    public PermissionCanceledBean(Runnable proceed, Runnable request) {
        this.proceed = proceed;
        this.request = request;
    }

    /** Goes on without the permission. */
    public void proceed() {
        proceed.run();
    }

    /** Asks the system again. */
    public void againRequest() {
        request.run();
    }
}
