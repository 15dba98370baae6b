/*
 * Holds a versioned card config made of two string lists plus the version from which restriction
 * applies. One list holds entries whose usage time is recorded and which also take part in
 * multi-channel timed control. The other holds entries whose time is recorded but which stay out
 * of that control. Accessors read and replace each field directly.
 */
package com.vivo.garrivik.local.bean;

import java.util.ArrayList;
import java.util.List;

public class WhiteCardConfig {
    private double version = 0;
    /**
     * Both lists start as empty ArrayLists, so a fresh instance reports no entries instead of
     * null.
     */
    private List<String> recordTimeAndForbidList = new ArrayList<>();
    private List<String> recordTimeNotForbidList = new ArrayList<>();
    private int restrictionEnableVersion = 0;

    /**
     * 记挂件使用时间和多渠道定时管控数据
     */
    public List<String> getRecordTimeAndForbidList() {
        return recordTimeAndForbidList;
    }

    /**
     * 记挂件使用时间，但不参与多渠道定时管控
     */
    public List<String> getRecordTimeNotForbidList() {
        return recordTimeNotForbidList;
    }

    /**
     * 1. 本版本安装，取0
     * 2. 组件更新后，取测试下发值
     */
    public int getRestrictionEnableVersion() {
        return restrictionEnableVersion;
    }

    public double getVersion() {
        return version;
    }

    /**
     * The setter keeps the caller's list reference, so later changes to that list show through the
     * getter.
     */
    public void setRecordTimeAndForbidList(List<String> recordTimeAndForbidList) {
        this.recordTimeAndForbidList = recordTimeAndForbidList;
    }

    public void setRecordTimeNotForbidList(List<String> recordTimeNotForbidList) {
        this.recordTimeNotForbidList = recordTimeNotForbidList;
    }

    public void setRestrictionEnableVersion(int restrictionEnableVersion) {
        this.restrictionEnableVersion = restrictionEnableVersion;
    }

    public void setVersion(double version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // The lists print through their own toString, giving their elements in order.
        return "WhiteCardConfig{" +
                "version=" + version +
                ", recordTimeAndForbidList=" + recordTimeAndForbidList +
                ", recordTimeNotForbidList=" + recordTimeNotForbidList +
                ", restrictionEnableVersion=" + restrictionEnableVersion +
                '}';
    }
}
