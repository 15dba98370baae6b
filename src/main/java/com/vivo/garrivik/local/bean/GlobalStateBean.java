/*
 * Carries three int flags of global state set from the parent's phone and exposes two of them as
 * booleans, where only the value 1 counts as on. mNewDay has no boolean view; callers read its int
 * directly.
 */
package com.vivo.garrivik.local.bean;

/**
 * 家长手机设置的全局状态开关
 */
public class GlobalStateBean {

    //休眠模式和应用禁止权限是否开启
    public int mSleepModeAndLimitApp;

    //是否设置了时间管理的总时长开关
    public int mPhoneTotalTimeFinished;

    //是否一个新的天开始
    public int mNewDay;

    public int getmNewDay() {
        return mNewDay;
    }

    public void setmNewDay(int mNewDay) {
        this.mNewDay = mNewDay;
    }

    public int getmPhoneTotalTimeFinished() {
        return mPhoneTotalTimeFinished;
    }

    public void setmPhoneTotalTimeFinished(int mPhoneTotalTimeFinished) {
        this.mPhoneTotalTimeFinished = mPhoneTotalTimeFinished;
    }

    public int getmSleepModeAndLimitApp() {
        return mSleepModeAndLimitApp;
    }

    public void setmSleepModeAndLimitApp(int mSleepModeAndLimitApp) {
        this.mSleepModeAndLimitApp = mSleepModeAndLimitApp;
    }

    /**
     * 家长手机是否打开休眠模式和禁止应用开关
     * @return 打开状态为true，否则为false
     */
    public boolean isOnSleepModeAndAppForbid() {
        // Any value other than 1, including 0 and negative numbers, reads as off.
        return getmSleepModeAndLimitApp() == 1;
    }

    /**
     * 家长手机是否设置了总时长
     * @return 是为true，否则为false
     */
    public boolean isTotalTimeFinished() {
        // Uses the same rule: only 1 means true.
        return getmPhoneTotalTimeFinished() == 1;
    }


    @Override
    public String toString() {
        // Prints the raw ints rather than the boolean views.
        return "GlobalStateBean{" +
                "mSleepModeAndLimitApp=" + mSleepModeAndLimitApp +
                ", mPhoneTotalTimeFinished=" + mPhoneTotalTimeFinished +
                ", mNewDay=" + mNewDay +
                '}';
    }
}
