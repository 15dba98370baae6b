package com.vivo.childrenmode.plugin.lockpattern;

/**
 * 锁屏密码状态枚举
 */
public enum DisplayModeProxy {
    /**
     * Declaration order fixes ordinal() and compareTo, so reordering changes those results.
     */
    Correct,		// 正确密码
    Animate,		// 播放动画
    Wrong			// 错误密码
}
