/*
 * Method annotation kept at runtime that carries an API version and an Android version, defaulting
 * to API_1 and ANDROID_10.
 */
package com.vivo.car.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(value=RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Test{

    ApiVersion API_VERSION() default ApiVersion.API_1;

    AndroidVersion ANDROID_VERSION() default AndroidVersion.ANDROID_10;

}
