/*
 * Mutable record of an app install or uninstall request for a child device, holding two event
 * lists, the request type, applicant, result and timestamps. The int fields start at -1, the long
 * timestamps at 0 and authId at an empty string, so an unfilled record can be recognised without
 * null checks. childDeviceId and both lists stay null until they are set. toString prints every
 * field for logging.
 */
package com.vivo.garrivik.local.bean;

import java.util.List;

/**
 * app安装卸载实体
 */
public class AppInstallUninstall {

    /**
     * 孩子设备id
     */
    private String childDeviceId;
    /**
     * 安装的app列表
     */
    private List<AppRestrictionEvent> installList;
    /**
     * 卸载的app列表
     */
    private List<AppRestrictionEvent> uninstallList;
    /**
     * 请求类型
     */
    private int type = -1;
    /**
     * 授权id
     */
    private String authId = "";

    /**
     * 请求方
     */
    private int applicant = -1;
    /**
     * 请求结果
     */
    private int reqResult = -1;

    /**
     * 请求处理时间戳
     */
    private long reqResultTime = 0L;

    /**
     * 申请时间
     */
    private long applyTime = 0L;

    public int getApplicant() {
        return applicant;
    }

    public long getApplyTime() {
        return applyTime;
    }

    public String getAuthId() {
        return authId;
    }

    public String getChildDeviceId() {
        return childDeviceId;
    }

    /**
     * Returns the held list reference itself, not a copy, so changes made through it alter this
     * record. It is null if the list was never set, so callers must check before iterating.
     */
    public List<AppRestrictionEvent> getInstallList() {
        return installList;
    }

    public int getReqResult() {
        return reqResult;
    }

    public long getReqResultTime() {
        return reqResultTime;
    }

    public int getType() {
        return type;
    }

    public List<AppRestrictionEvent> getUninstallList() {
        return uninstallList;
    }

    public void setApplicant(int applicant) {
        this.applicant = applicant;
    }

    public void setApplyTime(long applyTime) {
        this.applyTime = applyTime;
    }

    /**
     * Accepts null, which replaces the empty-string default, so later reads of authId can no
     * longer rely on it being non-null.
     */
    public void setAuthId(String authId) {
        this.authId = authId;
    }

    public void setChildDeviceId(String childDeviceId) {
        this.childDeviceId = childDeviceId;
    }

    public void setInstallList(List<AppRestrictionEvent> installList) {
        this.installList = installList;
    }

    public void setReqResult(int reqResult) {
        this.reqResult = reqResult;
    }

    public void setReqResultTime(long reqResultTime) {
        this.reqResultTime = reqResultTime;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUninstallList(List<AppRestrictionEvent> uninstallList) {
        this.uninstallList = uninstallList;
    }

    /**
     * Both lists are rendered through their own toString, so each AppRestrictionEvent's text is
     * nested in the output; a list that was never set prints as "null".
     */
    @Override
    public String toString() {
        return "AppInstallUninstall{"
                + "childDeviceId='" + childDeviceId + '\''
                + ", installList=" + installList
                + ", uninstallList=" + uninstallList
                + ", type=" + type
                + ", authId='" + authId + '\''
                + ", applicant=" + applicant
                + ", reqResult=" + reqResult
                + ", reqResultTime=" + reqResultTime
                + ", applyTime=" + applyTime
                + '}';
    }
}
