/*
 * Marks methods to run, for the listed request codes, when a permission is set to never ask again;
 * readable by reflection at runtime.
 */
package com.dorlanor.live.pro.permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 不再提示注解
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})

public @interface PermissionNever {
    int[] requestCode();
}
