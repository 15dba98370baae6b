/*
 * Holds one set of eye-protection settings: a master flag, six reminder flags, an integer
 * rest-reminder value and a package name. Each is read and written through its own getter and
 * setter, with no checks or conversions. A new instance reports every flag false, restRemindValue
 * 0 and mPkgeName null until a setter runs.
 */
package com.vivo.garrivik.local.bean;

/**
 * 护眼配置类的bean
 */
public class EyeProtectDO {
    /**
     * Fields have package access, so classes in this package can change them directly without
     * going through the setters.
     */
    boolean isEyeProtectOpen;
    boolean isLightRemindOn;
    boolean isWalkRemindOn;
    boolean isSharkRemindOn; // 摇一摇提醒开关
    boolean isDistanceRemindOn;
    boolean isLyeRemindOn; // 平躺时或大角度姿态提醒
    boolean isSitRemindOn; // 坐姿不正时提醒
    /**
     * Stored as given: no setter bounds it, so zero and negative values are kept unchanged.
     */
    int restRemindValue;
    String mPkgeName;

    public int getRestRemindValue() {
        return restRemindValue;
    }

    public String getmPkgeName() {
        return mPkgeName;
    }

    public boolean isDistanceRemindOn() {
        return isDistanceRemindOn;
    }

    public boolean isEyeProtectOpen() {
        return isEyeProtectOpen;
    }

    public boolean isLightRemindOn() {
        return isLightRemindOn;
    }

    public boolean isLyeRemindOn() {
        return isLyeRemindOn;
    }

    public boolean isSharkRemindOn() {
        return isSharkRemindOn;
    }

    public boolean isSitRemindOn() {
        return isSitRemindOn;
    }

    public boolean isWalkRemindOn() {
        return isWalkRemindOn;
    }

    public void setDistanceRemindOn(boolean distanceRemindOn) {
        isDistanceRemindOn = distanceRemindOn;
    }

    public void setEyeProtectOpen(boolean eyeProtectOpen) {
        isEyeProtectOpen = eyeProtectOpen;
    }

    public void setLightRemindOn(boolean lightRemindOn) {
        isLightRemindOn = lightRemindOn;
    }

    public void setLyeRemindOn(boolean lyeRemindOn) {
        isLyeRemindOn = lyeRemindOn;
    }

    public void setRestRemindValue(int restRemindValue) {
        this.restRemindValue = restRemindValue;
    }

    public void setSharkRemindOn(boolean sharkRemindOn) {
        isSharkRemindOn = sharkRemindOn;
    }

    public void setSitRemindOn(boolean sitRemindOn) {
        isSitRemindOn = sitRemindOn;
    }

    public void setWalkRemindOn(boolean walkRemindOn) {
        isWalkRemindOn = walkRemindOn;
    }

    public void setmPkgeName(String mPkgeName) {
        this.mPkgeName = mPkgeName;
    }
}
