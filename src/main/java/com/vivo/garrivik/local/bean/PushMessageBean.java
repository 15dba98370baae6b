/*
 * Models a pushed message: content, an expiry time, an id, a type, and a nested ExtraParamBean
 * with the message's extra parameters. Both levels are plain getter and setter holders. Some
 * getters turn null into an empty string, while others return the raw field. The inner bean also
 * carries preset int values that hold until a setter replaces them.
 */
package com.vivo.garrivik.local.bean;

import java.util.List;

public class PushMessageBean {
    private String content;
    private long expireTime;
    private ExtraParamBean extraParam;
    private String messageId;
    private String messageType;

    /**
     * Returns the raw field, so it can be null. The id and type getters instead return "" for
     * null.
     */
    public String getContent() {
        return this.content;
    }

    /**
     * Reads 0 if no expiry was ever set.
     */
    public long getExpireTime() {
        return this.expireTime;
    }

    /**
     * Null until setExtraParam is called. Callers reading nested values must check it first.
     */
    public ExtraParamBean getExtraParam() {
        return this.extraParam;
    }

    public String getMessageId() {
        return this.messageId == null ? "" : this.messageId;
    }

    public String getMessageType() {
        return this.messageType == null ? "" : this.messageType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setExtraParam(ExtraParamBean extraParam) {
        this.extraParam = extraParam;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    /**
     * This is a non-static inner class, so each instance is bound to an enclosing PushMessageBean.
     * Creating one needs an outer instance, as in outer.new ExtraParamBean().
     */
    public class ExtraParamBean {
        private String app;
        private int applicant;
        private String authId;
        private String birthday;
        private String bizId;
        private int cancelLimit;
        private String childDeviceId;
        private long eventEndTimeMs;
        private String eventId;
        private long eventStartTimeMs;
        private String handle;
        private List<AppRestrictionEvent> installList;
        private boolean isOpened;
        private String modifyDevice;
        private String modifyType;
        private boolean minorSwitch;
        private String parentAccount;
        private String parentName;
        private String secretAnswer;
        private String secretCode;
        private String secretQuestion;
        private String transactionId;
        private List<AppRestrictionEvent> uninstallList;
        /**
         * These five fields start at 0, 1, 24, 2 and 1. Those values stay unless the matching
         * setter is called, so a bean that never has them set still reports them.
         */
        private int interval = 0;
        private int dataType = 1;
        private int beforeHours = 24;
        private int dataInterval = 2;
        private int canUploadInMobileData = 1;

        public String getApp() {
            return this.app == null ? "" : this.app;
        }

        public int getApplicant() {
            return this.applicant;
        }

        public String getAuthId() {
            return this.authId == null ? "" : this.authId;
        }

        public int getBeforeHours() {
            return this.beforeHours;
        }

        /**
         * Returns the raw field, which can be null. In contrast, getApp, getAuthId, getBizId,
         * getHandle, getParentAccount, getParentName, getSecretAnswer, getSecretCode,
         * getSecretQuestion and getTransactionId all map null to "".
         */
        public String getBirthday() {
            return this.birthday;
        }

        public String getBizId() {
            return this.bizId == null ? "" : this.bizId;
        }

        public int getCanUploadInMobileData() {
            return this.canUploadInMobileData;
        }

        public int getCancelLimit() {
            return this.cancelLimit;
        }

        /**
         * Returns the raw field, which may be null. getEventId, getModifyDevice and getModifyType
         * also return their fields unchanged.
         */
        public String getChildDeviceId() {
            return this.childDeviceId;
        }

        public int getDataInterval() {
            return this.dataInterval;
        }

        public int getDataType() {
            return this.dataType;
        }

        /**
         * Primitive long, so it reads 0 when unset, as getEventStartTimeMs does.
         */
        public long getEventEndTimeMs() {
            return this.eventEndTimeMs;
        }

        public String getEventId() {
            return this.eventId;
        }

        public long getEventStartTimeMs() {
            return this.eventStartTimeMs;
        }

        public String getHandle() {
            return this.handle == null ? "" : this.handle;
        }

        /**
         * Returns the stored list reference, which may be null. Changes made through it also
         * change this bean, and the same holds for getUninstallList.
         */
        public List<AppRestrictionEvent> getInstallList() {
            return this.installList;
        }

        public int getInterval() {
            return this.interval;
        }

        public String getModifyDevice() {
            return this.modifyDevice;
        }

        public String getModifyType() {
            return this.modifyType;
        }

        public String getParentAccount() {
            return this.parentAccount == null ? "" : this.parentAccount;
        }

        public String getParentName() {
            return this.parentName == null ? "" : this.parentName;
        }

        public String getSecretAnswer() {
            return this.secretAnswer == null ? "" : this.secretAnswer;
        }

        public String getSecretCode() {
            return this.secretCode == null ? "" : this.secretCode;
        }

        public String getSecretQuestion() {
            return this.secretQuestion == null ? "" : this.secretQuestion;
        }

        public String getTransactionId() {
            return this.transactionId == null ? "" : this.transactionId;
        }

        public List<AppRestrictionEvent> getUninstallList() {
            return this.uninstallList;
        }

        /**
         * Returns the stored flag. It is false unless assigned, since the field starts with the
         * Java default.
         */
        public boolean isMinorSwitch() {
            return this.minorSwitch;
        }

        /**
         * The getter is named isOpened and the setter setOpened, while the field itself is
         * isOpened.
         */
        public boolean isOpened() {
            return this.isOpened;
        }

        public void setApp(String app) {
            this.app = app;
        }

        public void setApplicant(int applicant) {
            this.applicant = applicant;
        }

        public void setAuthId(String authId) {
            this.authId = authId;
        }

        public void setBeforeHours(int beforeHours) {
            this.beforeHours = beforeHours;
        }

        public void setBizId(String bizId) {
            this.bizId = bizId;
        }

        public void setCanUploadInMobileData(int canUploadInMobileData) {
            this.canUploadInMobileData = canUploadInMobileData;
        }

        public void setCancelLimit(int cancelLimit) {
            this.cancelLimit = cancelLimit;
        }

        public void setChildDeviceId(String childDeviceId) {
            this.childDeviceId = childDeviceId;
        }

        public void setDataInterval(int dataInterval) {
            this.dataInterval = dataInterval;
        }

        public void setDataType(int dataType) {
            this.dataType = dataType;
        }

        public void setEventEndTimeMs(long eventEndTimeMs) {
            this.eventEndTimeMs = eventEndTimeMs;
        }

        public void setEventStartTimeMs(long eventStartTimeMs) {
            this.eventStartTimeMs = eventStartTimeMs;
        }

        public void setHandle(String handle) {
            this.handle = handle;
        }

        public void setInstallList(List<AppRestrictionEvent> installList) {
            this.installList = installList;
        }

        public void setInterval(int interval) {
            this.interval = interval;
        }

        public void setModifyDevice(String modifyDevice) {
            this.modifyDevice = modifyDevice;
        }

        public void setModifyType(String modifyType) {
            this.modifyType = modifyType;
        }

        /**
         * The parameter shadows the field, so the this-qualifier is needed to store the value.
         */
        public void setOpened(boolean isOpened) {
            this.isOpened = isOpened;
        }

        public void setParentAccount(String parentAccount) {
            this.parentAccount = parentAccount;
        }

        public void setSecretAnswer(String secretAnswer) {
            this.secretAnswer = secretAnswer;
        }

        public void setSecretCode(String secretCode) {
            this.secretCode = secretCode;
        }

        public void setSecretQuestion(String secretQuestion) {
            this.secretQuestion = secretQuestion;
        }

        public void setTransactionId(String transactionId) {
            this.transactionId = transactionId;
        }

        public void setUninstallList(List<AppRestrictionEvent> uninstallList) {
            this.uninstallList = uninstallList;
        }

        /**
         * Prints seven fields: the three int settings, the two event times, dataInterval and the
         * eventId. The account, secret, app and list fields are left out of the output.
         */
        public String toString() {
            return "ExtraParamBean{canUploadInMobileData=" +
                    this.canUploadInMobileData +
                    ", eventEndTimeMs=" +
                    this.eventEndTimeMs +
                    ", eventStartTimeMs=" +
                    this.eventStartTimeMs +
                    ", dataInterval=" +
                    this.dataInterval +
                    ", beforeHours=" +
                    this.beforeHours +
                    ", dataType=" +
                    this.dataType +
                    ", eventId='" +
                    this.eventId +
                    '\'' +
                    '}';
        }
    }
}
