/*
 * Level ids where a smaller number means a higher level, so HIGH is 0.
 */
package com.vivo.systemlighteffect.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface EffectVal$LEVEL {
    int HIGH = 0;
    int MEDIUM = 1;
    int LOW = 2;
}
