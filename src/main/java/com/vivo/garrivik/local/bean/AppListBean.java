/*
 * Holds a type and an applicant number with two lists of AppRestrictionEvent, one for installs and
 * one for uninstalls. It is a plain holder with getters and setters; both lists stay null until
 * set, and toString prints each list through its own toString.
 */
package com.vivo.garrivik.local.bean;

import java.util.List;

public class AppListBean {
    private int type;

    private int applicant;

    private List<AppRestrictionEvent> installList;

    private List<AppRestrictionEvent> uninstallList;

    public int getApplicant() {
        return applicant;
    }

    public List<AppRestrictionEvent> getInstallList() {
        return installList;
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

    public void setInstallList(List<AppRestrictionEvent> installList) {
        this.installList = installList;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUninstallList(List<AppRestrictionEvent> uninstallList) {
        this.uninstallList = uninstallList;
    }

    @Override
    public String toString() {
        return "AppListBean{" +
                "type=" + type +
                ", applicant=" + applicant +
                ", installList=" + installList +
                ", uninstallList=" + uninstallList +
                '}';
    }
}
