// Stand-in for fast_permission_runtime's @NeedPermission (FastPermission, not served by any registry): the
// permissions a method (PermissionMethodAspect) or an activity class (PermissionActivityAspect) needs.
package com.zcx.fast_permission_runtime.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.TYPE})
public @interface NeedPermission {
    String[] value();
}
