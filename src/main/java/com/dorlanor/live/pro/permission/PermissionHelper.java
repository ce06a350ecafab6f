/*
 * Keeps one builder per request: with() creates it, the add methods fill its code and permission
 * list, and request() checks what is still missing. A static pending slot links the request to the
 * later callback, so only one system request is followed at a time and a newer one replaces an
 * older one. Outcome methods are found by reflection over the target's class and its superclasses
 * and are called with no arguments.
 */
package com.dorlanor.live.pro.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permission requests: PermissionHelper.with(target).addRequestCode(code)
 * .addRequestPermissions(...).request(). When every permission is already granted, the target's
 * method annotated @PermissionSuccess for that code runs at once; otherwise the system asks, and
 * the target's onRequestPermissionsResult hands the code to handleRequestPermissionsResult, which
 * runs the @PermissionSuccess, @PermissionFailed (denied) or @PermissionNever (denied with "don't
 * ask again") method of that code.
 */
public class PermissionHelper {
    /** The code of the latest request. */
    public static int mRequestCode;
    /**
     * The helper waiting for a system answer; handleRequestPermissionsResult matches it by code
     * and clears it before dispatching, so a repeated callback for the same code does nothing.
     */
    private static PermissionHelper pending;

    private final Object target;
    private int requestCode;
    private final List<String> permissions = new ArrayList<>();

    private PermissionHelper(Object target) {
        this.target = target;
    }

    public static PermissionHelper with(Object target) {
        return new PermissionHelper(target);
    }

    public PermissionHelper addRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public PermissionHelper addRequestPermissions(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public void request() {
        // Set even when no dialog follows, so it holds the latest request started, not the latest
        // one answered.
        mRequestCode = requestCode;
        // Only missing permissions are asked for; e.g. asking for camera and storage with camera
        // already granted shows the dialog for storage alone.
        List<String> denied = deniedPermissions();
        if (denied.isEmpty()) {
            invoke(PermissionSuccess.class);
            return;
        }
        // Stored before asking so the callback can find this helper; the support Fragment is
        // tested first, then the framework Fragment, and any other target asks through its
        // Activity.
        pending = this;
        String[] asked = denied.toArray(new String[0]);
        if (target instanceof Fragment) {
            ((Fragment) target).requestPermissions(asked, requestCode);
        } else if (target instanceof android.app.Fragment) {
            ((android.app.Fragment) target).requestPermissions(asked, requestCode);
        } else {
            Activity activity = activity();
            if (activity != null) {
                ActivityCompat.requestPermissions(activity, asked, requestCode);
            }
        }
    }

    public static void handleRequestPermissionsResult(int requestCode) {
        PermissionHelper helper = pending;
        // Callbacks with no pending helper or another code are ignored, which leaves the pending
        // helper in place for its own answer.
        if (helper == null || helper.requestCode != requestCode) {
            return;
        }
        pending = null;
        // Re-checks the live permission state instead of reading grant results, so the outcome
        // matches what is granted at this moment.
        List<String> denied = helper.deniedPermissions();
        if (denied.isEmpty()) {
            helper.invoke(PermissionSuccess.class);
            return;
        }
        Activity activity = helper.activity();
        // Never wins as soon as any still-denied permission has no rationale to show; with no
        // Activity nothing is checked and the result falls through to Failed.
        for (String permission : denied) {
            if (activity != null && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                helper.invoke(PermissionNever.class);
                return;
            }
        }
        helper.invoke(PermissionFailed.class);
    }

    private Context context() {
        if (target instanceof Context) {
            return (Context) target;
        }
        if (target instanceof Fragment) {
            return ((Fragment) target).getActivity();
        }
        if (target instanceof android.app.Fragment) {
            return ((android.app.Fragment) target).getActivity();
        }
        if (target instanceof View) {
            return ((View) target).getContext();
        }
        return null;
    }

    private Activity activity() {
        Context context = context();
        return context instanceof Activity ? (Activity) context : null;
    }

    private List<String> deniedPermissions() {
        List<String> denied = new ArrayList<>();
        Context context = context();
        for (String permission : permissions) {
            // Without a context nothing can be checked, so every permission counts as denied.
            if (context == null || ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    private void invoke(Class<? extends Annotation> type) {
        // Walks from the target's class up to, but not including, Object, so annotated methods in
        // superclasses are found; getDeclaredMethods has no defined order, so with two matching
        // methods which one runs is not fixed.
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                Annotation annotation = method.getAnnotation(type);
                if (annotation == null || !answers(annotation)) {
                    continue;
                }
                try {
                    // Needed so private annotated methods can be called.
                    method.setAccessible(true);
                    method.invoke(target);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Stops after the first matching method even if its call threw; when no method
                // matches, the outcome is dropped without notice.
                return;
            }
        }
    }

    private boolean answers(Annotation annotation) {
        int[] codes;
        if (annotation instanceof PermissionSuccess) {
            codes = ((PermissionSuccess) annotation).requestCode();
        } else if (annotation instanceof PermissionFailed) {
            codes = ((PermissionFailed) annotation).requestCode();
        } else {
            // invoke only passes the three outcome annotations, so anything reaching this branch
            // is PermissionNever.
            codes = ((PermissionNever) annotation).requestCode();
        }
        // A method may list several codes; it answers when any of them equals this helper's code.
        for (int code : codes) {
            if (code == requestCode) {
                return true;
            }
        }
        return false;
    }
}
