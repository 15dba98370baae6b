/*
 * Carries the version-two eye-protection switches together with a RestTimeSettingDTO for the rest
 * reminder. It is built in one of two ways. Built empty, every switch is false and the rest
 * setting is a fresh default object. Built from a ConfigFromHttpData, each switch is copied one by
 * one and the rest setting object is stored exactly as that data returns it. The concentration
 * flag is only set when the data carries a concentration entry; otherwise it stays false.
 */
package com.vivo.garrivik.local.bean;

import com.vivo.garrivik.local.bean.dto.RestTimeSettingDTO;

public class EyeProtectV2DTO {

    private boolean eyeSwitch;   //守护孩子视力开关
    private boolean lightRemindSwitch;   //护眼光亮提醒开关
    /**
     * Starts as a new default object so getRestTimeSettingDTO on an empty instance does not return
     * null; the data constructor and both setters replace it and can put null here.
     */
    private RestTimeSettingDTO restRemindSetting = new RestTimeSettingDTO(); // 守护眼睛开关和时间间隔
    private boolean walkRemindSwitch;   //走路提醒
    private boolean shakeRemindSwitch; // 摇一摇提醒开关
    private boolean distanceRemindSwitch;   //视距提醒
    private boolean lyingRemindSwitch; // 平躺时或大角度姿态提醒
    private boolean sittingRemindSwitch; // 坐姿不正时提醒
    private boolean isConcentrationOpen;

    public EyeProtectV2DTO() {
    }

    public RestTimeSettingDTO getRestTimeSettingDTO() {
        return restRemindSetting;
    }

    public boolean isConcentrationOpen() {
        return isConcentrationOpen;
    }

    public boolean isDistanceRemindSwitch() {
        return distanceRemindSwitch;
    }

    public boolean isEyeSwitch() {
        return eyeSwitch;
    }

    public boolean isLightRemindSwitch() {
        return lightRemindSwitch;
    }

    public boolean isLyingRemindSwitch() {
        return lyingRemindSwitch;
    }

    public boolean isShakeRemindSwitch() {
        return shakeRemindSwitch;
    }

    public boolean isSittingRemindSwitch() {
        return sittingRemindSwitch;
    }

    public boolean isWalkRemindSwitch() {
        return walkRemindSwitch;
    }

    public void setConcentrationOpen(boolean concentrationOpen) {
        isConcentrationOpen = concentrationOpen;
    }

    public void setDistanceRemindSwitch(boolean distanceRemindSwitch) {
        this.distanceRemindSwitch = distanceRemindSwitch;
    }

    public void setEyeSwitch(boolean eyeSwitch) {
        this.eyeSwitch = eyeSwitch;
    }

    public void setLightRemindSwitch(boolean lightRemindSwitch) {
        this.lightRemindSwitch = lightRemindSwitch;
    }

    public void setLyingRemindSwitch(boolean lyingRemindSwitch) {
        this.lyingRemindSwitch = lyingRemindSwitch;
    }

    /**
     * Assigns the same field as setRestTimeSettingDTO; either name replaces the whole rest setting
     * object.
     */
    public void setRestRemindSwitch(RestTimeSettingDTO restTimeSettingDTO) {
        this.restRemindSetting = restTimeSettingDTO;
    }

    public void setRestTimeSettingDTO(RestTimeSettingDTO restRemindSwitch) {
        this.restRemindSetting = restRemindSwitch;
    }

    public void setShakeRemindSwitch(boolean shakeRemindSwitch) {
        this.shakeRemindSwitch = shakeRemindSwitch;
    }

    public void setSittingRemindSwitch(boolean sittingRemindSwitch) {
        this.sittingRemindSwitch = sittingRemindSwitch;
    }

    public void setWalkRemindSwitch(boolean walkRemindSwitch) {
        this.walkRemindSwitch = walkRemindSwitch;
    }

    /**
     * The data argument is dereferenced at once, so passing null throws NullPointerException
     * before any field is set.
     */
    public EyeProtectV2DTO(ConfigFromHttpData data) {
        this.eyeSwitch = data.isEyeSwitch();
        this.lightRemindSwitch = data.isLightRemindSwitch();
        this.restRemindSetting = data.getRestRemindSetting();
        this.walkRemindSwitch = data.isWalkRemindSwitch();
        this.shakeRemindSwitch = data.isShakeRemindSwitch();
        this.distanceRemindSwitch = data.isDistanceRemindSwitch();
        this.lyingRemindSwitch = data.isLyingRemindSwitch();
        this.sittingRemindSwitch = data.isSittingRemindSwitch();
        // Without this check, data lacking a concentration entry would throw here; in that case
        // isConcentrationOpen keeps its default false.
        if (data.getConcentration() != null) {
            this.isConcentrationOpen = data.getConcentration().isOpened;
        }
    }

}
