/*
 * Keyboard effect target ids 10 to 15 choosing which parts animate: all parts, the input box, the
 * keyboard, the AI icon, the handwriting keyboard or the bubble.
 */
package com.vivo.systemlighteffect.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface EffectVal$KEYBOARD_ANI_EFFECT {
    int KEYBOARD_EFFECT_ALL = 10;   // all，全动效
    int KEYBOARD_EFFECT_INPUT_BOX = 11; //输入框动画
    int KEYBOARD_EFFECT_KEYBOARD = 12; //键盘动画
    int KEYBOARD_EFFECT_AI_ICON = 13; //AI氛围生图环境光
    int KEYBOARD_EFFECT_SCAN_KEYBOARD = 14; //手写键盘
    int BUBBLE_AMBIENT_EFFECT = 15; //气泡边缘光
}
