/*
 * Holds one snapshot of app-limit state: package-name lists by category, a String-to-Integer map,
 * per-key AppState entries, and the global, weekday, sleep and app-limit settings objects.
 * addAppLimitRemindDTO groups remind records under a text key built from limit state, forbid
 * status and remind time, so packages that share all three values end up in one list. The getters
 * for the four settings objects return a fresh default instance when the field is null, but they
 * do not store it. Changes made to that returned object are therefore lost. Setters replace the
 * field reference itself, so the caller's collection or bean becomes shared with this object.
 */
package com.vivo.garrivik.local.bean.faq;

import com.vivo.garrivik.local.bean.AppLimit;
import com.vivo.garrivik.local.bean.AppState;
import com.vivo.garrivik.local.bean.GlobalStateBean;
import com.vivo.garrivik.local.bean.SleepTime;
import com.vivo.garrivik.local.bean.WeekDaysTime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FaqAppLimitStatusDTO {
    String limitDataStr;

    List<String> deviceForbidApp = new ArrayList<>();
    /**
     * Maps a readable description of limit state, forbid status and remind time to the package
     * names that share it; addAppLimitRemindDTO fills it.
     */
    private Map<String, List<String>> appLimitRemindDTOMap = new HashMap<>();
    List<String> noLimitForbidApp = new ArrayList<>();
    List<String> awaysAllowAppList = new ArrayList<>();

    Map<String, Integer> forbidErrorList = new HashMap<>();
    HashMap<String, AppState> mAppStates = new HashMap<>();

    GlobalStateBean globalStateBean = new GlobalStateBean();
    private WeekDaysTime weekDayTime = new WeekDaysTime();
    private SleepTime sleepTime = new SleepTime();
    private AppLimit appLimit = new AppLimit();

    public static final int NOT_LIMIT = 1;
    public static final int STATE_IN_DELAY = 2;
    public static final int FORBID_SLEEP_OR_OVER_TIME = 3;
    public static final int FORBID_APP_SLEEP = 4;
    public static final int FORBID_APP_AVAILABLE_TIME = 5;
    public static final int NO_APP_LIMIT = 6;

    /**
     * A null argument is ignored. Example: limitState 3, forbidStatus 2 and remindTime 60000 give
     * the key "limitState: 3 forbidStatus: 2 remindTime: 60000". A later record with the same
     * three values appends its pkgName to that same list. The same pkgName added twice appears
     * twice, and a null pkgName is added as null.
     */
    public void addAppLimitRemindDTO(AppLimitRemindDTO appLimitRemindDTO){
        if (appLimitRemindDTO != null) {
            String key = "limitState: "
                    + appLimitRemindDTO.getLimitState() + " forbidStatus: "
                    + appLimitRemindDTO.getForbidStatus() + " remindTime: "
                    + appLimitRemindDTO.getRemindTime();
            // The first record for a key finds no list, so one is created here; put below stores
            // it for later calls.
            List<String> pkgNames = appLimitRemindDTOMap.get(key);
            if (pkgNames == null) {
                pkgNames = new ArrayList<>();
            }
            pkgNames.add(appLimitRemindDTO.getPkgName());
            // The key string is built again here and must match the one built above, or records
            // with equal values would no longer share a list.
            appLimitRemindDTOMap.put("limitState: "
                    + appLimitRemindDTO.getLimitState() + " forbidStatus: "
                    + appLimitRemindDTO.getForbidStatus() + " remindTime: "
                    + appLimitRemindDTO.getRemindTime(), pkgNames);
        }
    }

    /**
     * One package's remind record; the enclosing class uses its three numeric fields together to
     * choose the group the package joins.
     */
    public static class AppLimitRemindDTO{
        public static final int FORBID_STATUS_NOT_FORBIDED = 1;
        public static final int FORBID_STATUS_FORBIDED = 2;
        /**
         *  应用限制状态
         */
        int limitState;
        /**
         * 禁用状态 {@link #FORBID_STATUS_NOT_FORBIDED} {@link #FORBID_STATUS_FORBIDED}
         */
        int forbidStatus;
        /**
         * 倒计时
         */
        long remindTime;
        String pkgName;

        public int getForbidStatus() {
            return forbidStatus;
        }

        public int getLimitState() {
            return limitState;
        }

        public String getPkgName() {
            return pkgName;
        }

        public long getRemindTime() {
            return remindTime;
        }

        public void setForbidStatus(int forbidStatus) {
            this.forbidStatus = forbidStatus;
        }

        public void setLimitState(int limitState) {
            this.limitState = limitState;
        }

        public void setPkgName(String pkgName) {
            this.pkgName = pkgName;
        }

        public void setRemindTime(long remindTime) {
            this.remindTime = remindTime;
        }
    }
    /**
     * Each call made while the field is null returns a different new AppLimit, because the default
     * is never assigned back.
     */
    public AppLimit getAppLimit() {
        if(null==appLimit){
            return new AppLimit();
        }
        return appLimit;
    }

    public Map<String, List<String>> getAppLimitRemindDTOMap() {
        return appLimitRemindDTOMap;
    }

    public List<String> getAwaysAllowAppList() {
        return awaysAllowAppList;
    }

    public List<String> getDeviceForbidApp() {
        return deviceForbidApp;
    }

    public Map<String, Integer> getForbidErrorList() {
        return forbidErrorList;
    }

    public GlobalStateBean getGlobalStateBean() {
        if(null==globalStateBean){
            return new GlobalStateBean();
        }
        return globalStateBean;
    }

    public String getLimitDataStr() {
        return limitDataStr;
    }

    public List<String> getNoLimitForbidApp() {
        return noLimitForbidApp;
    }

    public SleepTime getSleepTime() {
        if(null==sleepTime){
            return new SleepTime();
        }
        return sleepTime;
    }

    public WeekDaysTime getWeekDayTime() {
        if(null==weekDayTime){
            return new WeekDaysTime();
        }
        return weekDayTime;
    }

    /**
     * Returns the live map, so callers that modify it change this object's state.
     */
    public HashMap<String, AppState> getmAppStates() {
        return mAppStates;
    }

    public void setAppLimit(AppLimit appLimit) {
        this.appLimit = appLimit;
    }

    public void setAwaysAllowAppList(List<String> awaysAllowAppList) {
        this.awaysAllowAppList = awaysAllowAppList;
    }

    public void setDeviceForbidApp(List<String> deviceForbidApp) {
        this.deviceForbidApp = deviceForbidApp;
    }

    public void setForbidErrorList(Map<String, Integer> forbidErrorList) {
        this.forbidErrorList = forbidErrorList;
    }

    public void setGlobalStateBean(GlobalStateBean globalStateBean) {
        this.globalStateBean = globalStateBean;
    }

    public void setLimitDataStr(String limitDataStr) {
        this.limitDataStr = limitDataStr;
    }

    public void setNoLimitForbidApp(List<String> noLimitForbidApp) {
        this.noLimitForbidApp = noLimitForbidApp;
    }

    public void setSleepTime(SleepTime sleepTime) {
        this.sleepTime = sleepTime;
    }

    public void setWeekDayTime(WeekDaysTime weekDayTime) {
        this.weekDayTime = weekDayTime;
    }

    public void setmAppStates(HashMap<String, AppState> mAppStates) {
        this.mAppStates = mAppStates;
    }

}
