/*
 * Holds a configuration bean that Gson can map from JSON. It contains nested settings objects
 * (weekday time, sleep time, app limit, rest time, install/uninstall, concentration), a set of
 * on/off switches, support flags, four package-name lists and a class-name list. Plain getters and
 * setters expose most values. The four package-list getters fill in a default from
 * TimeManagerUtils the first time they find the list null or empty. The class-name list is
 * filtered by device type when set through its setter. isAllSwitchClose and isDefaultHealthSetting
 * fold many flags into single checks, and equals, hashCode and toString all cover the same fields,
 * which excludes whiteClassNameList.
 */
package com.vivo.garrivik.local.bean;

import com.google.gson.annotations.SerializedName;
import com.vivo.garrivik.local.bean.dto.RestTimeSettingDTO;
import com.vivo.garrivik.local.utils.CommonUtils;
import com.vivo.garrivik.local.utils.TimeManagerUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ConfigData {

    /**
     * Gson builds this class through its implicit no-arg constructor, so keys missing from the
     * JSON keep these initial values: version 1 and all three support flags true.
     */
    private int version_code = 1;
    private boolean support_screen_time = true;
    private boolean support_app_limit = true;
    /**
     * This field is public, so callers can write it directly without going through
     * setSupport_time_password.
     */
    public boolean support_time_password = true;
    /**
     * The nested settings start as fresh objects, so their getters return non-null unless a setter
     * replaces them. isAllSwitchClose reads weekDayTime, sleepTime, restTimeSetting and
     * installUninstall without null checks, so those four must stay non-null for it to run.
     */
    private WeekDaysTime weekDayTime = new WeekDaysTime();
    private SleepTime sleepTime = new SleepTime();
    private AppLimit appLimit = new AppLimit();
    private boolean eyeSwitch = false;
    private RestTimeSettingDTO restTimeSetting = new RestTimeSettingDTO();
    private boolean lightRemindSwitch = false;
    private boolean walkRemindSwitch = false;
    private boolean distanceRemindSwitch = false;
    private boolean shakeRemindSwitch = false;
    private boolean lyingRemindSwitch = false;
    private boolean sittingRemindSwitch = false;
    /**
     * This is an int rather than a boolean, and isAllSwitchClose treats only 0 as off, so any
     * other value, negative ones included, counts as on.
     */
    private int allowContactSwitch = 0;
    /**
     * Defaults to true, and isAllSwitchClose counts true as the closed state, which is the reverse
     * of the other switches.
     */
    private boolean allowContactEditSwitch = true;
    private InstallUninstall installUninstall = new InstallUninstall();
    /**
     * Has no initializer, so getConcentration returns null until a setter or the JSON supplies a
     * value.
     */
    private ConcentrationDTO concentration;
    @SerializedName("white_apps_with_launcher_icon")
    private List<String> whiteAppsWithLaucherIconList;
    @SerializedName("filter_apps_with_launcher_icon")
    private List<String> filterAppsWithLcherIconList;
    @SerializedName("limit_apps_without_launcher_icon")
    private List<String> limitAppsWithoutLaucherIconList;
    @SerializedName("time_apps_without_launcher_icon")
    private List<String> timeAppsWithoutLaucherIconList;
    /**
     * Public and left out of equals, hashCode and toString, so two configs that differ only in
     * this list compare equal and print the same.
     */
    @SerializedName("white_class_name_list")
    public List<String> whiteClassNameList;

    public boolean getAllowContactEditSwitch() {
        return allowContactEditSwitch;
    }

    public int getAllowContactSwitch() {
        return allowContactSwitch;
    }

    public AppLimit getAppLimit() {
        return appLimit;
    }

    public ConcentrationDTO getConcentration() {
        return concentration;
    }

    /**
     * The fallback stores the default in the field, so equals, hashCode and toString see the
     * default after this call but the raw null or empty value before it. Example: JSON with
     * "filter_apps_with_launcher_icon": [] leaves an empty list, and the first call replaces it
     * with IGNORED_LIMIT_APPS.
     */
    public List<String> getFilterAppsWithLcherIconList() {
        // Fall back to the built-in default list when none was configured
        if (null == filterAppsWithLcherIconList || filterAppsWithLcherIconList.size() == 0) {
            filterAppsWithLcherIconList = TimeManagerUtils.IGNORED_LIMIT_APPS;
        }
        return filterAppsWithLcherIconList;
    }

    public InstallUninstall getInstallUninstall() {
        return installUninstall;
    }

    /**
     * Uses the same store-on-read fallback as getFilterAppsWithLcherIconList, with
     * RECORD_TIME_FORBID_APPS as the default. The field keeps that default from then on.
     */
    public List<String> getLimitAppsWithoutLauncherIconList() {
        // Fall back to the built-in default list when none was configured
        if (null == limitAppsWithoutLaucherIconList || limitAppsWithoutLaucherIconList.size() == 0) {
            limitAppsWithoutLaucherIconList = TimeManagerUtils.RECORD_TIME_FORBID_APPS;
        }
        return limitAppsWithoutLaucherIconList;
    }

    public RestTimeSettingDTO getRestTimeSetting() {
        return restTimeSetting;
    }

    public SleepTime getSleepTime() {
        return sleepTime;
    }

    /**
     * Uses the same store-on-read fallback, with RECORD_TIME_NOT_FORBID_APPS as the default.
     */
    public List<String> getTimeAppsWithoutLaucherIconList() {
        // Fall back to the built-in default list when none was configured
        if (null == timeAppsWithoutLaucherIconList || timeAppsWithoutLaucherIconList.size() == 0) {
            timeAppsWithoutLaucherIconList = TimeManagerUtils.RECORD_TIME_NOT_FORBID_APPS;
        }
        return timeAppsWithoutLaucherIconList;
    }

    public int getVersion_code() {
        return version_code;
    }

    public WeekDaysTime getWeekDayTime() {
        return weekDayTime;
    }

    /**
     * Uses the same store-on-read fallback, with SYSTEM_EXCLUDED_APPS as the default.
     */
    public List<String> getWhiteAppsWithLaucherIconList() {
        // Fall back to the built-in default list when none was configured
        if (null == whiteAppsWithLaucherIconList || whiteAppsWithLaucherIconList.size() == 0) {
            whiteAppsWithLaucherIconList = TimeManagerUtils.SYSTEM_EXCLUDED_APPS;
        }
        return whiteAppsWithLaucherIconList;
    }

    /**
     * Never returns null: a missing list becomes a new empty ArrayList held in the field, so
     * callers can iterate over it or add to it straight away.
     */
    public List<String> getWhiteClassNameList() {
        if (null == whiteClassNameList) {
            whiteClassNameList = new ArrayList<>();
        }
        return whiteClassNameList;
    }

    /**
     * Returns true only when weekday time, sleep time, the rest reminder, the eye switch and all
     * six reminder switches are off, allowContactSwitch is 0, allowContactEditSwitch is true, and
     * installUninstall reports exactly 1 for both install and uninstall. Example: install 1 and
     * uninstall 0 make the result false even with every switch off. appLimit, concentration and
     * the lists play no part.
     */
    public boolean isAllSwitchClose() {
        return !(weekDayTime.isOpened
                || sleepTime.isOpened
                || eyeSwitch
                || restTimeSetting.isOpened
                || lightRemindSwitch
                || walkRemindSwitch
                || distanceRemindSwitch
                || shakeRemindSwitch
                || lyingRemindSwitch
                || sittingRemindSwitch
                || allowContactSwitch != 0
                || !allowContactEditSwitch) && !(installUninstall.getInstall() != 1 || installUninstall.getUninstall() != 1);
    }

    /**
     * A narrower test than isAllSwitchClose: it returns true when the rest reminder and the seven
     * health switches (eye, light, shake, walk, distance, lying, sitting) are all off. It ignores
     * weekday, sleep, contact and install state. It reads restTimeSetting.isOpened directly, so
     * restTimeSetting must be non-null.
     */
    public boolean isDefaultHealthSetting() {
        return !(restTimeSetting.isOpened
                || lightRemindSwitch
                || shakeRemindSwitch
                || eyeSwitch
                || walkRemindSwitch
                || distanceRemindSwitch
                || lyingRemindSwitch
                || sittingRemindSwitch);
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

    public boolean isSupport_app_limit() {
        return support_app_limit;
    }

    public boolean isSupport_screen_time() {
        return support_screen_time;
    }

    public boolean isSupport_time_password() {
        return support_time_password;
    }

    public boolean isWalkRemindSwitch() {
        return walkRemindSwitch;
    }

    /**
     * Hashes the same 23 fields that equals compares, so configs that compare equal always get the
     * same hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(version_code, support_screen_time, support_app_limit, support_time_password, weekDayTime, sleepTime,
                appLimit, eyeSwitch, restTimeSetting, lightRemindSwitch, walkRemindSwitch, distanceRemindSwitch, shakeRemindSwitch,
                lyingRemindSwitch, sittingRemindSwitch, allowContactSwitch, allowContactEditSwitch, installUninstall, concentration,
                whiteAppsWithLaucherIconList, filterAppsWithLcherIconList, limitAppsWithoutLaucherIconList, timeAppsWithoutLaucherIconList);
    }

    /**
     * Compares the primitives first, then the nested objects and lists through Objects.equals,
     * which handles nulls. Fields are compared as stored, so a config whose list getter has
     * already filled in a default is unequal to one still holding null, even though both getters
     * would return the same list.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ConfigData that = (ConfigData) o;
        return !(version_code != that.version_code ||
                support_screen_time != that.support_screen_time ||
                support_app_limit != that.support_app_limit ||
                support_time_password != that.support_time_password ||
                eyeSwitch != that.eyeSwitch ||
                lightRemindSwitch != that.lightRemindSwitch ||
                walkRemindSwitch != that.walkRemindSwitch ||
                distanceRemindSwitch != that.distanceRemindSwitch ||
                shakeRemindSwitch != that.shakeRemindSwitch ||
                lyingRemindSwitch != that.lyingRemindSwitch ||
                sittingRemindSwitch != that.sittingRemindSwitch ||
                allowContactSwitch != that.allowContactSwitch ||
                allowContactEditSwitch != that.allowContactEditSwitch ||
                !Objects.equals(weekDayTime, that.weekDayTime) ||
                !Objects.equals(sleepTime, that.sleepTime) ||
                !Objects.equals(appLimit, that.appLimit) ||
                !Objects.equals(restTimeSetting, that.restTimeSetting) ||
                !Objects.equals(installUninstall, that.installUninstall) ||
                !Objects.equals(concentration, that.concentration) ||
                !Objects.equals(whiteAppsWithLaucherIconList, that.whiteAppsWithLaucherIconList) ||
                !Objects.equals(filterAppsWithLcherIconList, that.filterAppsWithLcherIconList) ||
                !Objects.equals(limitAppsWithoutLaucherIconList, that.limitAppsWithoutLaucherIconList) ||
                !Objects.equals(timeAppsWithoutLaucherIconList, that.timeAppsWithoutLaucherIconList));
    }

    public void setAllowContactEditSwitch(boolean allowContactEditSwitch) {
        this.allowContactEditSwitch = allowContactEditSwitch;
    }

    public void setAllowContactSwitch(int allowContactSwitch) {
        this.allowContactSwitch = allowContactSwitch;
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

    /**
     * Writes filterAppsWithLcherIconList. Passing null or an empty list makes the next
     * getFilterAppsWithLcherIconList call substitute IGNORED_LIMIT_APPS.
     */
    public void setFilterAppsWithLauncherIconList(List<String> filterAppsWithLauncherIconList) {
        this.filterAppsWithLcherIconList = filterAppsWithLauncherIconList;
    }

    public void setInstallUninstall(InstallUninstall installUninstall) {
        this.installUninstall = installUninstall;
    }

    public void setLightRemindSwitch(boolean lightRemindSwitch) {
        this.lightRemindSwitch = lightRemindSwitch;
    }

    /**
     * As with the other package-list setters, null or an empty list stored here is replaced by the
     * default on the next get.
     */
    public void setLimitAppsWithoutLaucherIconList(List<String> limitAppsWithoutLauncherIconList) {
        this.limitAppsWithoutLaucherIconList = limitAppsWithoutLauncherIconList;
    }

    public void setLyingRemindSwitch(boolean lyingRemindSwitch) {
        this.lyingRemindSwitch = lyingRemindSwitch;
    }

    public void setRestTimeSetting(RestTimeSettingDTO restTimeSetting) {
        this.restTimeSetting = restTimeSetting;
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

    public void setSupport_app_limit(boolean support_app_limit) {
        this.support_app_limit = support_app_limit;
    }

    public void setSupport_screen_time(boolean support_screen_time) {
        this.support_screen_time = support_screen_time;
    }

    public void setSupport_time_password(boolean support_time_password) {
        this.support_time_password = support_time_password;
    }

    public void setTimeAppsWithoutLaucherIconList(List<String> timeAppsWithoutLaucherIconList) {
        this.timeAppsWithoutLaucherIconList = timeAppsWithoutLaucherIconList;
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

    public void setWhiteAppsWithLaucherIconList(List<String> whiteAppsWithLauncherIconList) {
        this.whiteAppsWithLaucherIconList = whiteAppsWithLauncherIconList;
    }


    /**
     * Keeps the given list only on a pad ROM or a foldable device; on any other device it stores a
     * new empty list and discards the argument. On a pad or foldable, a null argument is stored as
     * is and becomes an empty list on the next getWhiteClassNameList call. Gson fills fields
     * directly, so values coming from JSON bypass this device check.
     */
    public void setWhiteClassNameList(List<String> whiteClassNameList) {
        if (CommonUtils.isPadRom() || CommonUtils.isFoldableDevice()) {
            this.whiteClassNameList = whiteClassNameList;
        } else {
            this.whiteClassNameList = new ArrayList<>();
        }
    }

    /**
     * Prints the same 23 fields as equals and shows the stored list values, which may be null,
     * rather than the getter defaults.
     */
    @Override
    public String toString() {
        return "ConfigData{" +
                "version_code=" + version_code +
                ", support_screen_time=" + support_screen_time +
                ", support_app_limit=" + support_app_limit +
                ", support_time_password=" + support_time_password +
                ", weekDayTime=" + weekDayTime +
                ", sleepTime=" + sleepTime +
                ", appLimit=" + appLimit +
                ", eyeSwitch=" + eyeSwitch +
                ", restTimeSetting=" + restTimeSetting +
                ", lightRemindSwitch=" + lightRemindSwitch +
                ", walkRemindSwitch=" + walkRemindSwitch +
                ", distanceRemindSwitch=" + distanceRemindSwitch +
                ", shakeRemindSwitch=" + shakeRemindSwitch +
                ", lyingRemindSwitch=" + lyingRemindSwitch +
                ", sittingRemindSwitch=" + sittingRemindSwitch +
                ", allowContactSwitch=" + allowContactSwitch +
                ", allowContactEditSwitch=" + allowContactEditSwitch +
                ", installUninstall=" + installUninstall +
                ", concentration=" + concentration +
                ", whiteAppsWithLaucherIconList=" + whiteAppsWithLaucherIconList +
                ", filterAppsWithLcherIconList=" + filterAppsWithLcherIconList +
                ", limitAppsWithoutLaucherIconList=" + limitAppsWithoutLaucherIconList +
                ", timeAppsWithoutLaucherIconList=" + timeAppsWithoutLaucherIconList +
                '}';
    }

    /**
     * Checks restTimeSetting for null first and returns false in that case, so it can be called
     * after setRestTimeSetting(null).
     */
    public boolean isRestRemindSwitch() {
        return restTimeSetting != null && restTimeSetting.isOpened;
    }
}
