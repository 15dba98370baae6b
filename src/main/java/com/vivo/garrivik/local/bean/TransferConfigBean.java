/*
 * Holds a bundle of settings as plain fields: the JSON text of the normal-mode and minor-mode
 * global beans, the current mode, limit events, a related account and its role, a password with
 * its question, answer and switches, share and week switches, an old device version, a config
 * setting and a whitelist. Getters for the password, question, answer, limit events, config
 * setting and whitelist turn null into an empty string. The two mode JSON strings and the related
 * account are returned as stored.
 */
package com.vivo.garrivik.local.bean;

public class TransferConfigBean {
    // 普通模式
    public final static int NORMAL_MODE = 1;

    // 未成年模式
    public final static int MINOR_MODE = 2;

    private String mNormalGlobalModeBeanJson;
    private String mMinorGlobalModeBeanJson;
    /**
     * Expected to hold NORMAL_MODE or MINOR_MODE. Until it is set it is 0, which matches neither.
     */
    private int mCurrentMode;
    private String mLimitSetEvents;
    private String mRelateAccount;
    /**
     * Set to 0 explicitly; the other int fields also start at 0 by Java default.
     */
    private int mAccountRole = 0;
    private String mTimeManagerPassword;
    private String mTimeManagerPasswordQuestion;
    private String mTimeManagerPasswordAnswer;

    /**
     * The password switch is an int flag, kept apart from the boolean that records whether a
     * password exists. Setting one does not change the other.
     */
    private int mTimeManagerPasswordSwitch;
    private boolean mHaveTimeManagerPassword;

    private int mDeviceShareStatus;
    private int mTimeManagerSwitch;
    private int mWeekSwitch;
    private int mOldDeviceVersion;
    private String mConfigSetting;
    private String mWhiteList;

    public int getAccountRole() {
        return mAccountRole;
    }

    /**
     * Returns an empty string instead of null, so callers can parse or compare the result without
     * a null check. The other getters written this way behave the same.
     */
    public String getConfigSetting() {
        if (mConfigSetting == null) {
            return "";
        }
        return mConfigSetting;
    }

    public int getCurrentMode() {
        return mCurrentMode;
    }

    public int getDeviceShareStatus() {
        return mDeviceShareStatus;
    }

    public String getLimitSetEvents() {
        if (mLimitSetEvents == null) {
            return "";
        }
        return mLimitSetEvents;
    }

    /**
     * Unlike the null-safe getters, this returns null when nothing was set, so callers must check
     * before parsing the JSON.
     */
    public String getMinorGlobalModeBeanJson() {
        return mMinorGlobalModeBeanJson;
    }

    public String getNormalGlobalModeBeanJson() {
        return mNormalGlobalModeBeanJson;
    }

    public int getOldDeviceVersion() {
        return mOldDeviceVersion;
    }

    /**
     * May return null when no account was set.
     */
    public String getRelateAccount() {
        return mRelateAccount;
    }

    public String getTimeManagerPassword() {
        if (mTimeManagerPassword == null) {
            return "";
        }
        return mTimeManagerPassword;
    }

    public String getTimeManagerPasswordAnswer() {
        if (mTimeManagerPasswordAnswer == null) {
            return "";
        }
        return mTimeManagerPasswordAnswer;
    }

    public String getTimeManagerPasswordQuestion() {
        if (mTimeManagerPasswordQuestion == null) {
            return "";
        }
        return mTimeManagerPasswordQuestion;
    }

    public int getTimeManagerPasswordSwitch() {
        return mTimeManagerPasswordSwitch;
    }

    public int getTimeManagerSwitch() {
        return mTimeManagerSwitch;
    }

    public int getWeekSwitch() {
        return mWeekSwitch;
    }

    public String getWhiteList() {
        if (mWhiteList == null) {
            return "";
        }
        return mWhiteList;
    }

    public boolean isHaveTimeManagerPassword() {
        return mHaveTimeManagerPassword;
    }


    public void setAccountRole(int accountRole) {
        mAccountRole = accountRole;
    }

    public void setConfigSetting(String configSetting) {
        mConfigSetting = configSetting;
    }

    public void setCurrentMode(int currentMode) {
        mCurrentMode = currentMode;
    }

    public void setDeviceShareStatus(int deviceShareStatus) {
        mDeviceShareStatus = deviceShareStatus;
    }

    public void setHaveTimeManagerPassword(boolean haveTimeManagerPassword) {
        mHaveTimeManagerPassword = haveTimeManagerPassword;
    }

    public void setLimitSetEvents(String limitSetEvents) {
        mLimitSetEvents = limitSetEvents;
    }

    public void setMinorGlobalModeBeanJson(String minorGlobalModeBeanJson) {
        mMinorGlobalModeBeanJson = minorGlobalModeBeanJson;
    }

    public void setNormalGlobalModeBeanJson(String normalGlobalModeBeanJson) {
        mNormalGlobalModeBeanJson = normalGlobalModeBeanJson;
    }

    public void setOldDeviceVersion(int oldDeviceVersion) {
        mOldDeviceVersion = oldDeviceVersion;
    }

    public void setRelateAccount(String relateAccount) {
        mRelateAccount = relateAccount;
    }

    public void setTimeManagerPassword(String timeManagerPassword) {
        mTimeManagerPassword = timeManagerPassword;
    }

    public void setTimeManagerPasswordAnswer(String timeManagerPasswordAnswer) {
        mTimeManagerPasswordAnswer = timeManagerPasswordAnswer;
    }

    public void setTimeManagerPasswordQuestion(String timeManagerPasswordQuestion) {
        mTimeManagerPasswordQuestion = timeManagerPasswordQuestion;
    }

    public void setTimeManagerPasswordSwitch(int timeManagerPasswordSwitch) {
        mTimeManagerPasswordSwitch = timeManagerPasswordSwitch;
    }

    public void setTimeManagerSwitch(int timeManagerSwitch) {
        mTimeManagerSwitch = timeManagerSwitch;
    }

    public void setWeekSwitch(int weekSwitch) {
        mWeekSwitch = weekSwitch;
    }

    public void setWhiteList(String whiteList) {
        mWhiteList = whiteList;
    }
}
