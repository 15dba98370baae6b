/*
 * Declares a method-only annotation kept at runtime so reflection can read its required feature
 * version and Android version, which default to API_1 and ANDROID_10.
 */
package com.vivo.car.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 功能版本校验的注解。
 *
 * 注意，该注解只支持标注函数。不支持类、字段等.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface VersionCheck {

    ApiVersion API_VERSION() default ApiVersion.API_1;

    AndroidVersion ANDROID_VERSION() default AndroidVersion.ANDROID_10;

}
