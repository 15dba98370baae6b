/*
 * Effect type ids 0 to 6 naming the light effect kinds, from the surface film and edge glows to
 * the ambient variants.
 */
package com.vivo.systemlighteffect.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface EffectVal$EFFECT_TYPE {
    int SURFACE_LIGHT = 0;   // 盖膜
    int OUTER_GROW = 1;  // 外扩边缘光
    int INNER_GROW = 2;  // 根据背景生成的边缘光
    int BORDER_HIGHLIGHT = 3;  // 亮边
    int AMBIENT = 4;  // 环境光
    int IMAGE_AMBIENT = 5;  // 图像环境光
    int DIFFUSE_AMBIENT = 6; // 扩散环境光
}
