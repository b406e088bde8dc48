// Stand-in for fast_permission_runtime's PermissionActivityAspect (FastPermission, not served by any registry).
// The app's pre-woven code calls it around onCreate of an activity class annotated with @NeedPermission.
// Android requires super.onCreate within onCreate, so onCreate runs at once; the missing permissions are asked
// for right after it, and the beans' proceed() has nothing more to run.
package com.zcx.fast_permission_runtime.aspect;

import com.zcx.fast_permission_runtime.annotation.NeedPermission;

import org.aspectj.lang.ProceedingJoinPoint;

public class PermissionActivityAspect {

    private static final PermissionActivityAspect sInstance = new PermissionActivityAspect();

    public static PermissionActivityAspect aspectOf() {
        return sInstance;
    }

    public void adviceOnActivityCreate(ProceedingJoinPoint joinPoint) throws Throwable {
        joinPoint.proceed();
        Object activity = joinPoint.getThis();
        new PermissionRequest(activity, activity.getClass().getAnnotation(NeedPermission.class).value(), () -> {
        }).start();
    }
}
