/*
 * Field annotation that carries one string, values, and is kept at runtime so reflection can read
 * it from the annotated field.
 */
package com.xj.common_lib.widget.db.anotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention((RetentionPolicy.RUNTIME))
public @interface DBField {
    String values();
}
