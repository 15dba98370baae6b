/*
 * Keyboard animation ids: 1xxx for wake, input and float changes, 2xxx for voice input, and 3001
 * for full exit. Ids 1001 to 1004 repeat ANIMATION_TYPE values, so a number alone does not show
 * which set it belongs to.
 */
package com.vivo.systemlighteffect.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 键盘动效类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface EffectVal$KEYBOARD_ANI {
    int KEYBOARD_ANIM_WAKE = 1001;   // 唤醒屏幕扩散
    int KEYBOARD_ANIM_ACTIVE = 1002;   //主动输入
    int KEYBOARD_ANIM_WAKE_SURFACE = 1003; //输入框未激活时唤醒盖膜
    int KEYBOARD_ANIM_WAKE_SCAN = 1004;  //输入框未激活时唤醒扫光
    int KEYBOARD_ANIM_TO_FLOAT = 1005;   //键盘进入浮起
    int KEYBOARD_ANIM_FROM_FLOAT = 1006;   //键盘退出浮起
    int KEYBOARD_ANIM_EXIT = 3001;     //键盘退出，及键盘全效果退出
    int VOICE_ANIM_INPUT = 2001;  // 全息屏场景的入场
    int VOICE_ANIM_READY_CANCEL = 2002; // 语音输入固定入场
}
