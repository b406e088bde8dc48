// Stand-in for fast_permission_runtime's @PermissionBefore (FastPermission, not served by any registry): marks the method asked before the system request; it gets a PermissionBeforeBean.
package com.zcx.fast_permission_runtime.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PermissionBefore {
}
