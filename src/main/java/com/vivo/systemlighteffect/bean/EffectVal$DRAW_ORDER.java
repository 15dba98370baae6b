/*
 * Draw order ids 0 to 3, placing an effect on or after the background or the foreground.
 */
package com.vivo.systemlighteffect.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface EffectVal$DRAW_ORDER {
    int BACKGROUND = 0;  // 绘制在背景上
    int AFTER_BACKGROUND = 1;  // 绘制在背景之后
    int FOREGROUND = 2;  // 绘制在前景上
    int AFTER_FOREGROUND = 3;  // 绘制在前景之后
}
