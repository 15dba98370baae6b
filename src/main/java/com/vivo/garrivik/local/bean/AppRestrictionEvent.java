/*
 * Holds one app install or uninstall restriction request: which package, who applied, which
 * handler decides it, and the request's result and timestamps. Callers fill it through setters and
 * read it back through getters, and no method checks values against the constant sets declared at
 * the top. intallApplyEquals is a narrower match than identity. It compares only the application
 * fields, so two events with different session, user or notify state can still count as the same
 * application.
 */
package com.vivo.garrivik.local.bean;

import android.text.TextUtils;

/**
 * 请求应用限制类
 */
public class AppRestrictionEvent {
    /**
     * Handler codes kept in handlerType; that field starts at 0, the same value as
     * HANDLER_DEFAULT.
     */
    public static final int HANDLER_DEFAULT = 0;
    public static final int HANDLER_PARENT = 1;
    public static final int HANDLER_PASSWORD = 2;
    public static final int HANDLER_WHITE = 3;
    /**
     * Applicant codes kept in applicant; an unset applicant is 0, the same as APPLICANT_SYSTEM, so
     * an unfilled event reads as a system request.
     */
    public static final int APPLICANT_SYSTEM = 0;
    public static final int APPLICANT_STORE = 1;
    public static final int APPLICANT_GAME = 2;


    /**
     * Result codes kept in reqResult; like applicant, that field starts at 0, which equals
     * REQ_RESULT_DENY.
     */
    public static final int REQ_RESULT_DENY = 0; //拒绝
    public static final int REQ_RESULT_AGREE = 1; //已允许
    public static final int REQ_RESULT_APPLY = 2; //申请中
    public static final int REQ_RESULT_APPLY_FAIL = 3; //申请失败
    public static final int REQ_RESULT_APPLY_EXPIRE = 5; //申请超时

    /**
     * Values for type, telling an install request from an uninstall one; type starts at 0, which
     * matches neither.
     */
    public static final int APP_RESTRICTION_INSTALL_TYPE = 1; //安装
    public static final int APP_RESTRICTION_UNINSTALL_TYPE = 2; //卸载

    public static final int VALUE_NOT_ALLOW = 0;
    public static final int VALUE_ALLOW = 1;

    private int type;
    /**
     * sessionId, flag and userId start at -1 rather than 0 until a setter runs.
     */
    private int sessionId = -1;
    private String packageName;
    private int flag = -1;
    private int userId = -1;
    private long notifyTime;
    private String appName;
    private long dialogTime = 0;
    private boolean haveNotify = false;     //是否发过通知
    private long callInstallUninstallTime = 0;
    /**
     * callPkgName and authId start as empty strings, while packageName and appName start null.
     */
    private String callPkgName = "";
    private int handlerType = 0;
    private String authId = "";
    private int applicant;
    private int reqResult;
    private long reqResultTime;
    private long applyTime;
    /**
     * Read and written only through isHasDeal and setHasDeal; neither intallApplyEquals nor
     * toString includes it.
     */
    private boolean hasDeal = false;

    public String getAppName() {
        return appName;
    }

    public int getApplicant() {
        return applicant;
    }

    public long getApplyTime() {
        return applyTime;
    }

    public String getAuthId() {
        return authId;
    }

    public long getCallInstallUninstallTime() {
        return callInstallUninstallTime;
    }

    public String getCallPkgName() {
        return callPkgName;
    }

    public long getDialogTime() {
        return dialogTime;
    }

    public int getFlag() {
        return flag;
    }

    public int getHandlerType() {
        return handlerType;
    }

    public boolean getHaveNotify() {
        return haveNotify;
    }

    public long getNotifyTime() {
        return notifyTime;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getReqResult() {
        return reqResult;
    }

    public long getReqResultTime() {
        return reqResultTime;
    }

    public int getSessionId() {
        return sessionId;
    }

    public int getType() {
        return type;
    }

    public int getUserId() {
        return userId;
    }

    /**
     * Matches on seven apply-side fields only: applicant, reqResult, reqResultTime, applyTime,
     * packageName, appName and authId; type, sessionId, userId, flag, handler and notify fields
     * are ignored. Strings go through TextUtils.equals, so two null package names compare equal.
     * For example, two events for the same package with applyTime 1000 and reqResult 2 match even
     * when their sessionId values differ. It does not override equals, so hash-based collections
     * still compare by identity.
     */
    public boolean intallApplyEquals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof AppRestrictionEvent)) {
            return false;
        } else {
            AppRestrictionEvent event = (AppRestrictionEvent) o;
            // The negated OR chain is true only when none of the seven fields differ.
            return !(this.applicant != event.applicant || this.reqResult != event.reqResult || this.reqResultTime != event.reqResultTime || this.applyTime != event.applyTime || !TextUtils.equals(this.packageName, event.packageName) || !TextUtils.equals(this.appName, event.appName) || !TextUtils.equals(this.authId, event.authId));
        }
    }

    public boolean isHasDeal() {
        return hasDeal;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setApplicant(int applicant) {
        this.applicant = applicant;
    }

    public void setApplyTime(long applyTime) {
        this.applyTime = applyTime;
    }

    public void setAuthId(String authId) {
        this.authId = authId;
    }

    public void setCallInstallUninstallTime(long callInstallUninstallTime) {
        this.callInstallUninstallTime = callInstallUninstallTime;
    }

    public void setCallPkgName(String callPkgName) {
        this.callPkgName = callPkgName;
    }

    public void setDialogTime(long dialogTime) {
        this.dialogTime = dialogTime;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setHandlerType(int handlerType) {
        this.handlerType = handlerType;
    }

    public void setHasDeal(boolean hasDeal) {
        this.hasDeal = hasDeal;
    }

    public void setHaveNotify(boolean haveNotify) {
        this.haveNotify = haveNotify;
    }

    public void setNotifyTime(long notifyTime) {
        this.notifyTime = notifyTime;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setReqResult(int reqResult) {
        this.reqResult = reqResult;
    }

    public void setReqResultTime(long reqResultTime) {
        this.reqResultTime = reqResultTime;
    }

    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Prints every field except hasDeal.
        return "AppRestrictionEvent{" + "type=" + this.type + ", sessionId=" + this.sessionId + ", packageName='" + this.packageName + '\'' + ", flag=" + this.flag + ", userId=" + this.userId + ", notifyTime=" + this.notifyTime + ", appName='" + this.appName + '\'' + ", dialogTime=" + this.dialogTime + ", haveNotify=" + this.haveNotify + ", callInstallUninstallTime=" + this.callInstallUninstallTime + ", callPkgName='" + this.callPkgName + '\'' + ", handlerType=" + this.handlerType + ", authId='" + this.authId + '\'' + ", applicant=" + this.applicant + ", reqResult=" + this.reqResult + ", reqResultTime=" + this.reqResultTime + ", applyTime=" + this.applyTime + '}';
    }
}
