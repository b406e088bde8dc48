// Stand-in for fast_permission_runtime's PermissionMethodAspect (FastPermission, not served by any registry).
// The app's pre-woven code calls it around a method annotated with @NeedPermission: the method runs at once
// when its permissions are granted, else after the request that PermissionRequest makes (or never).
package com.zcx.fast_permission_runtime.aspect;

import com.zcx.fast_permission_runtime.annotation.NeedPermission;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;

public class PermissionMethodAspect {

    private static final PermissionMethodAspect sInstance = new PermissionMethodAspect();

    public static PermissionMethodAspect aspectOf() {
        return sInstance;
    }

    public void requestPermissionAround(ProceedingJoinPoint joinPoint) {
        NeedPermission needPermission = ((MethodSignature) joinPoint.getSignature()).getMethod()
                .getAnnotation(NeedPermission.class);
        new PermissionRequest(joinPoint.getThis(), needPermission.value(),
                PermissionRequest.proceedOf(joinPoint)).start();
    }
}
