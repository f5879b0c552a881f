/*
 * Marker annotation for fields, kept at runtime and protected by @Keep so reflection still finds
 * it.
 */
package com.mr.wang.powertranslate.base;

import android.support.annotation.Keep;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
@Keep
public @interface InjectEngine {
}
