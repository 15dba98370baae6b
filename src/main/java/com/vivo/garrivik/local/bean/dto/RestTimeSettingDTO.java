/*
 * Holds the rest reminder switch, the reminder interval and the length of a single rest. Instances
 * compare by value across all three fields.
 */
package com.vivo.garrivik.local.bean.dto;

import java.io.Serializable;
import java.util.Objects;

public class RestTimeSettingDTO implements Serializable {

    // 休息提醒开关状态
    public boolean isOpened = false;
    // 休息提醒时间
    public int restRemindValue = 45;
    // 单次休息时间
    public int singleRestValue = 10;

    /**
     * Value equality over all three fields lets callers tell whether a setting changed. hashCode
     * uses the same fields, so equal instances hash alike.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RestTimeSettingDTO that = (RestTimeSettingDTO) o;
        return isOpened == that.isOpened &&
                restRemindValue == that.restRemindValue &&
                singleRestValue == that.singleRestValue;

    }

    @Override
    public int hashCode() {
        return Objects.hash(isOpened, restRemindValue, singleRestValue);
    }

    @Override
    public String toString() {
        return "RestTimeSettingDTO{" +
                "isOpened=" + isOpened +
                ", restRemindValue=" + restRemindValue +
                ", singleRestValue=" + singleRestValue +
                '}';
    }

    /**
     * Sets all three fields at once. The no-arg constructor below instead keeps the field defaults
     * of off, 45 and 10.
     */
    public RestTimeSettingDTO(boolean isOpened, int restRemindValue, int singleRestValue) {
        this.isOpened = isOpened;
        this.restRemindValue = restRemindValue;
        this.singleRestValue = singleRestValue;
    }

    public RestTimeSettingDTO() {

    }
}
