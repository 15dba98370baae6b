/*
 * Holds the minors-mode state: an enabled flag stored as an int, an age-range code and a birthday
 * string. parseStringToMinorsMode builds an instance from JSON through GsonUtil, and
 * isMinorsModeEnabled turns the int flag into a boolean.
 */
package com.vivo.garrivik.local.bean;

import com.vivo.garrivik.local.utils.GsonUtil;

public class MinorsMode {
    /**
     * 年龄范围：3岁以下
     */
    public static final int MINORS_MODE_AGE_RANGE_LESS_THAN_3 = 1;
    /**
     * 年龄范围：3~8岁
     */
    public static final int MINORS_MODE_AGE_RANGE_3_8 = 2;
    /**
     * 年龄范围：8~12岁
     */
    public static final int MINORS_MODE_AGE_RANGE_8_12 = 3;
    /**
     * 年龄范围：12~16岁
     */
    public static final int MINORS_MODE_AGE_RANGE_12_16 = 4;
    /**
     * 年龄范围：16~18岁
     */
    public static final int MINORS_MODE_AGE_RANGE_16_18 = 5;

    /**
     * 年龄范围：默认
     */
    public static final int MINORS_MODE_AGE_RANGE_DEFAULT = 0;

    /**
     * 关闭青少年模式
     */
    public static final int MINORS_MODE_DISABLED = 0;
    /**
     * 开启青少年模式
     */
    public static final int MINORS_MODE_ENABLED = 1;

    /**
     * 青少年模式是否开启：
     *  0-关闭，1-开启
     */
    private int minorsModeEnabled;
    /**
     * 青少年年龄范围：
     *  0-默认，3岁以下、3-8岁、8-12岁、12-16岁、16-18岁
     */
    private int minorsModeAgeRange = -1;
    /**
     * 青少年生日
     */
    private String minorBirthday;

    public String getMinorBirthday() {
        return minorBirthday;
    }

    /**
     * Returns -1 when no range has been set. That value lies outside every age-range constant (0
     * to 5), so callers cannot mistake it for the default of 0.
     */
    public int getMinorsModeAgeRange() {
        return minorsModeAgeRange;
    }

    public int getMinorsModeEnabled() {
        return minorsModeEnabled;
    }

    /**
     * Only the exact value 1 counts as enabled; 0 and any other value, such as 2, give false.
     */
    public boolean isMinorsModeEnabled() {
        return minorsModeEnabled == MINORS_MODE_ENABLED;
    }

    public void setMinorBirthday(String minorBirthday) {
        this.minorBirthday = minorBirthday;
    }

    public void setMinorsModeAgeRange(int minorsModeAgeRange) {
        this.minorsModeAgeRange = minorsModeAgeRange;
    }

    public void setMinorsModeEnabled(int minorsModeEnabled) {
        this.minorsModeEnabled = minorsModeEnabled;
    }

    public static MinorsMode parseStringToMinorsMode(String jsonString){
        // A null string returns null without calling the parser, so callers must handle a null
        // result. Any other input, including empty or malformed text, goes straight to GsonUtil
        // and follows its behavior.
        if(jsonString == null){
            return null;
        }
        return GsonUtil.fromJson(jsonString, MinorsMode.class);
    }

}
