/*
 * Stroke style ids: 0 for the normal stroke and 1 for a thin one.
 */
package com.vivo.systemlighteffect.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface EffectVal$STROKE_STYLE {
    int NORMAL = 0;  // 普通描边样式
    int THIN = 1;  // 细描边样式
}
