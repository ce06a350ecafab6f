/*
 * Marks methods to run when a permission request with a listed code succeeds; runtime retention
 * keeps it readable by reflection.
 */
package com.dorlanor.live.pro.permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 成功注解
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})

public @interface PermissionSuccess {
    int[] requestCode();
}
