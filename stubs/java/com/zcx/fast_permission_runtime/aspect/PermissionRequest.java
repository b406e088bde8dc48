// Part of the fast_permission_runtime stand-in (FastPermission, not served by any registry): the request both
// aspects make. Granted -> go on; otherwise the target's @PermissionBefore method (if any) decides, the system is
// asked through the activity's ActivityResultRegistry, and then the code goes on (all granted), or the target's
// @PermissionDenied method (refused for good: no rationale left) or @PermissionCanceled method (refused once)
// is called.
package com.zcx.fast_permission_runtime.aspect;

import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.zcx.fast_permission_runtime.annotation.PermissionBefore;
import com.zcx.fast_permission_runtime.annotation.PermissionCanceled;
import com.zcx.fast_permission_runtime.annotation.PermissionDenied;
import com.zcx.fast_permission_runtime.bean.PermissionBeforeBean;
import com.zcx.fast_permission_runtime.bean.PermissionCanceledBean;
import com.zcx.fast_permission_runtime.bean.PermissionDeniedBean;

import org.aspectj.lang.ProceedingJoinPoint;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

class PermissionRequest {

    private static final AtomicInteger sKeys = new AtomicInteger();

    private final Object target;
    private final ComponentActivity activity;
    private final String[] permissions;
    private final Runnable proceed;

    /** target is the fragment or activity whose code needs the permissions. */
    PermissionRequest(Object target, String[] permissions, Runnable proceed) {
        this.target = target;
        this.activity = target instanceof Fragment ? ((Fragment) target).requireActivity() : (ComponentActivity) target;
        this.permissions = permissions;
        this.proceed = proceed;
    }

    static Runnable proceedOf(ProceedingJoinPoint joinPoint) {
        return () -> {
            try {
                joinPoint.proceed();
            } catch (Throwable thrown) {
                throw PermissionRequest.<RuntimeException>rethrow(thrown);
            }
        };
    }

    void start() {
        List<String> notGranted = notGranted();
        if (notGranted.isEmpty()) {
            proceed.run();
        } else if (!call(PermissionBefore.class, new PermissionBeforeBean(notGranted, this::request))) {
            request();
        }
    }

    private void request() {
        AtomicReference<ActivityResultLauncher<String[]>> launcher = new AtomicReference<>();
        launcher.set(activity.getActivityResultRegistry().register("fast_permission#" + sKeys.incrementAndGet(),
                new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                    launcher.get().unregister();
                    onResult();
                }));
        launcher.get().launch(permissions);
    }

    private void onResult() {
        List<String> refused = notGranted();
        if (refused.isEmpty()) {
            proceed.run();
            return;
        }
        for (String permission : refused) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                call(PermissionDenied.class, new PermissionDeniedBean(activity, proceed));
                return;
            }
        }
        call(PermissionCanceled.class, new PermissionCanceledBean(proceed, this::request));
    }

    private List<String> notGranted() {
        List<String> notGranted = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                notGranted.add(permission);
            }
        }
        return notGranted;
    }

    /** Calls the target's method that carries the annotation with the bean; false when it has none. */
    private boolean call(Class<? extends Annotation> annotation, Object bean) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.isAnnotationPresent(annotation)) {
                    try {
                        method.setAccessible(true);
                        method.invoke(target, bean);
                    } catch (InvocationTargetException e) {
                        throw PermissionRequest.<RuntimeException>rethrow(e.getCause());
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
