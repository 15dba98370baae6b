/*
 * Describes one app record by package name, task id, window mode and the owning user id. setUserId
 * also derives isDual from the user id, so callers must set the user through it for the flag to be
 * right. equals and hashCode use package name, isDual, user id and window mode, leaving out the
 * task id.
 */
package com.vivo.garrivik.local.bean;

import java.util.Objects;

public class AppRecordParam {
    public static final int DEFAULT_TASK_ID = -1;

    private String packageName;
    /**
     * Holds -1 until setTaskId is called.
     */
    private int taskId = DEFAULT_TASK_ID;
    private int windowMode;

    /**
     * 应用所属的 userId
     */
    private int userId;

    /**
     * 双开或者分身被认为是true
     */
    private boolean isDual;


    public AppRecordParam(String packageName, int windowMode) {
        this.packageName = packageName;
        this.windowMode = windowMode;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setWindowMode(int windowMode) {
        this.windowMode = windowMode;
    }

    public int getWindowMode() {
        return windowMode;
    }

    public void setUserId(int userId) {
        // The flag comes from the decimal digits: user id 999 sets isDual to true, 0 sets it
        // false.
        String userStr = String.valueOf(userId);
        isDual = userStr.startsWith("999");
        this.userId = userId;
    }

    public int getUserId() {
        return userId;
    }

    public boolean isDual() {
        return isDual;
    }

    @Override
    public String toString() {
        // Returns Object's default class name and hash text, not the field values.
        return super.toString();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof AppRecordParam) {
            AppRecordParam other = (AppRecordParam)obj;
            // Equality needs a non-null packageName; two records that differ only in task id are
            // equal.
            return packageName != null && packageName.equals(other.getPackageName())
                    && isDual == other.isDual() && userId == other.getUserId() && windowMode == other.getWindowMode();
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal records share a hash.
        return Objects.hash(packageName, isDual, userId, windowMode);
    }
}
