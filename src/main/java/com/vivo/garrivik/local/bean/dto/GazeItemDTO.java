/*
 * Reminder item for one app's usage time, whose equality and hash depend on the package name
 * alone.
 */
package com.vivo.garrivik.local.bean.dto;

import java.util.Objects;

public class GazeItemDTO extends BaseRemindItemDTO{
    // 包名
    public String packageName;
    // app名
    public String appName;
    // 使用时间
    public long usedDuration;
    //是否卸载
    public boolean isUninstalled = false;


    /**
     * Two items for the same package are equal even with different durations or names, so a
     * HashSet keeps only the first one added. getClass excludes subclasses.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        GazeItemDTO that = (GazeItemDTO) o;
        return Objects.equals(packageName, that.packageName);

    }

    @Override
    public int hashCode() {
        return Objects.hash(packageName);
    }

    @Override
    public String toString() {
        return "GazeItemDTO{" +
                "packageName=" + packageName +
                ", appName=" + appName +
                ", usedDuration=" + usedDuration +
                '}';
    }
}
