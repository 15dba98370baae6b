/*
 * Carries a subset of the configuration: nested weekday, sleep, app-limit, rest-reminder,
 * concentration and install/uninstall objects plus the seven health switches. Here the rest
 * setting is named restRemindSetting, where ConfigData calls it restTimeSetting. Unlike
 * ConfigData, this class has no support flags, contact settings or package lists, and
 * installUninstall starts null. healthSettingIsDefaultData tests one fixed all-on pattern, and
 * equals adds a string comparison of sleepTime on top of field equality.
 */
package com.vivo.garrivik.local.bean;

import com.vivo.garrivik.local.bean.dto.RestTimeSettingDTO;

import java.util.Objects;

public class ConfigFromHttpData {
    private int version_code = 1;
    private WeekDaysTime weekDayTime = new WeekDaysTime();
    private SleepTime sleepTime = new SleepTime();
    private AppLimit appLimit = new AppLimit();
    /**
     * The switches here have no initializer, so they start false, whereas a default ConfigData
     * also starts these switches false.
     */
    private boolean eyeSwitch;
    private RestTimeSettingDTO restRemindSetting = new RestTimeSettingDTO();
    private boolean lightRemindSwitch;
    private boolean walkRemindSwitch;
    private boolean distanceRemindSwitch;
    private boolean shakeRemindSwitch;
    private boolean lyingRemindSwitch;
    private boolean sittingRemindSwitch;
    private ConcentrationDTO concentration;
    /**
     * Has no initializer, so getInstallUninstall returns null until a value is set, unlike
     * ConfigData, where it starts as a new object.
     */
    private InstallUninstall installUninstall;

    public AppLimit getAppLimit() {
        return appLimit;
    }

    public ConcentrationDTO getConcentration() {
        return concentration;
    }

    public InstallUninstall getInstallUninstall() {
        return installUninstall;
    }

    public RestTimeSettingDTO getRestRemindSetting() {
        return restRemindSetting;
    }

    public SleepTime getSleepTime() {
        return sleepTime;
    }

    public int getVersion_code() {
        return version_code;
    }

    public WeekDaysTime getWeekDayTime() {
        return weekDayTime;
    }

    /**
     * Returns true only when the eye switch and all six reminder switches (light, walk, distance,
     * shake, lying, sitting) are on and restRemindSetting.restRemindValue equals 45;
     * restRemindSetting.isOpened is not consulted. A single switch off, or a value of 30, gives
     * false. restRemindSetting must be non-null for this to run.
     */
    public boolean healthSettingIsDefaultData() {
        return eyeSwitch && restRemindSetting.restRemindValue == 45
                && lightRemindSwitch && walkRemindSwitch && distanceRemindSwitch
                && shakeRemindSwitch && lyingRemindSwitch && sittingRemindSwitch;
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

    /**
     * Hashes the 14 fields that equals compares. The extra sleepTime string check in equals only
     * narrows equality, so equal objects still share a hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(version_code, weekDayTime, sleepTime, appLimit, eyeSwitch, restRemindSetting, lightRemindSwitch,
                walkRemindSwitch, distanceRemindSwitch, shakeRemindSwitch, lyingRemindSwitch, sittingRemindSwitch, concentration,
                installUninstall);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ConfigFromHttpData that = (ConfigFromHttpData) o;
        // The last clause also requires sleepTime.toString() to match, so two SleepTime objects
        // that are equal but print differently make the configs unequal. That clause runs only
        // when every earlier clause has passed, and it calls toString on both sleepTime values, so
        // both must be non-null at that point.
        return !(version_code != that.version_code ||
                eyeSwitch != that.eyeSwitch ||
                lightRemindSwitch != that.lightRemindSwitch ||
                walkRemindSwitch != that.walkRemindSwitch ||
                distanceRemindSwitch != that.distanceRemindSwitch ||
                shakeRemindSwitch != that.shakeRemindSwitch ||
                lyingRemindSwitch != that.lyingRemindSwitch ||
                sittingRemindSwitch != that.sittingRemindSwitch ||
                !Objects.equals(weekDayTime, that.weekDayTime) ||
                !Objects.equals(sleepTime, that.sleepTime) ||
                !Objects.equals(appLimit, that.appLimit) ||
                !Objects.equals(restRemindSetting, that.restRemindSetting) ||
                !Objects.equals(concentration, that.concentration) ||
                !Objects.equals(installUninstall, that.installUninstall) ||
                !sleepTime.toString().equals(that.sleepTime.toString()));
    }

    public void setAppLimit(AppLimit appLimit) {
        this.appLimit = appLimit;
    }

    public void setConcentration(ConcentrationDTO concentration) {
        this.concentration = concentration;
    }

    public void setDistanceRemindSwitch(boolean distanceRemindSwitch) {
        this.distanceRemindSwitch = distanceRemindSwitch;
    }

    public void setEyeSwitch(boolean eyeSwitch) {
        this.eyeSwitch = eyeSwitch;
    }

    public void setInstallUninstall(InstallUninstall installUninstall) {
        this.installUninstall = installUninstall;
    }

    public void setLightRemindSwitch(boolean lightRemindSwitch) {
        this.lightRemindSwitch = lightRemindSwitch;
    }

    public void setLyingRemindSwitch(boolean lyingRemindSwitch) {
        this.lyingRemindSwitch = lyingRemindSwitch;
    }

    public void setRestRemindSetting(RestTimeSettingDTO restRemindSetting) {
        this.restRemindSetting = restRemindSetting;
    }

    public void setShakeRemindSwitch(boolean shakeRemindSwitch) {
        this.shakeRemindSwitch = shakeRemindSwitch;
    }

    public void setSittingRemindSwitch(boolean sittingRemindSwitch) {
        this.sittingRemindSwitch = sittingRemindSwitch;
    }

    public void setSleepTime(SleepTime sleepTime) {
        this.sleepTime = sleepTime;
    }

    /**
     * Writes shakeRemindSwitch, the same field as setShakeRemindSwitch, so the two setters have
     * the same effect.
     */
    public void setSnakeRemindSwitch(boolean shakeRemindSwitch) {
        this.shakeRemindSwitch = shakeRemindSwitch;
    }

    public void setVersion_code(int version_code) {
        this.version_code = version_code;
    }

    public void setWalkRemindSwitch(boolean walkRemindSwitch) {
        this.walkRemindSwitch = walkRemindSwitch;
    }

    public void setWeekDayTime(WeekDaysTime weekDayTime) {
        this.weekDayTime = weekDayTime;
    }

    /**
     * Returns false rather than throwing when restRemindSetting is null.
     */
    public boolean isRestRemindSwitch() {
        return restRemindSetting != null && restRemindSetting.isOpened;
    }
}
