/*
 * Holds two usage counters for one package. The fields are public, so they can be set directly as
 * well as through the setters; getPackage returns "" when no package is set.
 */
package com.vivo.garrivik.local.bean;

public class AppOneMinuteUseBean {
    public int mOneMinuteUsed;
    public int mRemoteRequestUsed;
    public String mPackage;
    public int getOneMinuteUsed() {
        return mOneMinuteUsed;
    }

    public int getRemoteRequestUsed() {
        return mRemoteRequestUsed;
    }

    public String getPackage() {
        return mPackage == null ? "" : mPackage;
    }

    public void setOneMinuteUsed(int oneMinuteUsed) {
        this.mOneMinuteUsed = oneMinuteUsed;
    }

    public void setPackage(String aPackage) {
        this.mPackage = aPackage;
    }

    public void setRemoteRequestUsed(int remoteRequestUsed) {
        this.mRemoteRequestUsed = remoteRequestUsed;
    }
}
