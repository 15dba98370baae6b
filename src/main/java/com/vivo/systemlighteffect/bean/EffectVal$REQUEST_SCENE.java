/*
 * Request scene ids in thousands, with NONE as 0. AI_COPILOT_INNER takes 1001 inside the copilot
 * thousand for its inner input box scene.
 */
package com.vivo.systemlighteffect.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface EffectVal$REQUEST_SCENE {
    int NONE = 0;
    int AI_COPILOT = 1000;  // AI智能体微窗模式
    int AI_COPILOT_INNER = 1001;  // AI智能体内部输入框场景
    int SYSTEM_UI = 2000;   // 系统UI卡片模式
    int AI_WRITING = 3000; // 手写键盘场景
    int GALLERY = 4000; //相册编辑场景
}
