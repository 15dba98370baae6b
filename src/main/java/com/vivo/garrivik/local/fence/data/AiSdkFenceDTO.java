/*
 * Holds one fence request as plain mutable data: expiry, fence id, shape as text, initial trigger,
 * notification interval, stay time, transition type, owning package name and the
 * PendingIntentWrapper to send. Every getter and setter copies the value with no checks, so null
 * strings and any numbers pass through unchanged, and unset fields stay 0 or null.
 */
package com.vivo.garrivik.local.fence.data;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class AiSdkFenceDTO implements Serializable {
    private long expirationTime;
    private String fenceId;
    private String fenceShape;
    private int initTrigger;
    private long notificationInterval;
    /**
     * Fully qualified even though the class is in the same package; it carries the type, flag,
     * request code and intents of the intent to send.
     */
    private com.vivo.garrivik.local.fence.data.PendingIntentWrapper pendingIntent;
    private String pkgName;
    private long stayTime;
    private int transitionType;

    public long getExpirationTime() {
        return this.expirationTime;
    }

    public String getFenceId() {
        return this.fenceId;
    }

    public String getFenceShape() {
        return this.fenceShape;
    }

    public int getInitTrigger() {
        return this.initTrigger;
    }

    public long getNotificationInterval() {
        return this.notificationInterval;
    }

    public com.vivo.garrivik.local.fence.data.PendingIntentWrapper getPendingIntent() {
        return this.pendingIntent;
    }

    public String getPkgName() {
        return this.pkgName;
    }

    public long getStayTime() {
        return this.stayTime;
    }

    public int getTransitionType() {
        return this.transitionType;
    }

    public void setExpirationTime(long expirationTime) {
        this.expirationTime = expirationTime;
    }

    public void setFenceId(String fenceId) {
        this.fenceId = fenceId;
    }

    public void setFenceShape(String fenceShape) {
        this.fenceShape = fenceShape;
    }

    public void setInitTrigger(int initTrigger) {
        this.initTrigger = initTrigger;
    }

    public void setNotificationInterval(long notificationInterval) {
        this.notificationInterval = notificationInterval;
    }

    public void setPendingIntent(com.vivo.garrivik.local.fence.data.PendingIntentWrapper pendingIntentWrapper) {
        this.pendingIntent = pendingIntentWrapper;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setStayTime(long stayTime) {
        this.stayTime = stayTime;
    }

    public void setTransitionType(int transitionType) {
        this.transitionType = transitionType;
    }
}
