/*
 * Per-package limit state record, holding a state code, the limit time and the delayed-use
 * counters. All fields are public and set directly by callers, and toString prints each of them.
 */
package com.vivo.garrivik.local.bean;

/**
 * 记录延时使用信息
 */

public class AppState {

    /**
     * 在管控中
     */
    public static final int STATE_IN_MANAGER = 0;
    /**
     * 在延长使用中
     */
    public static final int STATE_IN_DELAY = 1;
    /**
     * 待删除
     */
    public static final int STATE_NEED_DELETE = -1;
    /**
     * 今天不限制
     */
    public static final int STATE_NO_LIMIT_TODAY = 2;

    public static final int STATE_NEVER_LIMIT = 3;
    public static final int STATE_OUT_OF_TIME = 4;

    public String packageName;
    /**
     * Holds one of the STATE_ codes, which run from -1 to 4; a new instance has 0, the same as
     * STATE_IN_MANAGER.
     */
    public int state;

    public long limitTime = -1;             // 限制时间

    //延时使用
    public long lastDelayStartTime = 0;     // 点击延时使用的时间
    public long lastDelayedUseTime = 0;     // 当前正在使用时间
    public long delayAvailableTime = 0;     // 当日延时剩余时间
    public int oneMinuteUsed = 0;           // 记录已经使用了第几分钟

    @Override
    public String toString() {
        return "packageName = " + packageName +
                ", state = " + state +
                ", limitTime = " + limitTime +
                ", lastDelayStartTime = " + lastDelayStartTime +
                ", lastDelayedUseTime = " + lastDelayedUseTime +
                ", delayAvailableTime = " + delayAvailableTime +
                " ,oneMinuteUsed = " + oneMinuteUsed;
    }
}
