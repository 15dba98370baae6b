/*
 * Keeps a usage value split between phone and pad, gives their sum on request, and holds an
 * ordered map from package name to a usage pair.
 */
package com.vivo.garrivik.local.bean;

import android.util.Pair;

import java.util.LinkedHashMap;

public class DeviceTypeStats {
    private long phoneValue = 0;
    private long padValue = 0;

    /**
     * A LinkedHashMap keeps insertion order, so iteration yields entries in the order the caller
     * put them. The class never adds, sorts or removes entries itself.
     */
    private LinkedHashMap<String, Pair<Long/*timeUsage*/, Integer>> top3PackageNameAndTimeUsageList = new LinkedHashMap<>();

    public long getPadValue() {
        return padValue;
    }

    public long getPhoneValue() {
        return phoneValue;
    }

    public LinkedHashMap<String, Pair<Long, Integer>> getTop3PackageNameAndTimeUsageList() {
        return top3PackageNameAndTimeUsageList;
    }

    /**
     * Sums the two values; for example, phone 3600000 and pad 600000 give 4200000.
     */
    public long getTotalValue() {
        return phoneValue + padValue;
    }

    public void setPadValue(long padValue) {
        this.padValue = padValue;
    }

    public void setPhoneValue(long phoneValue) {
        this.phoneValue = phoneValue;
    }

    public void setTop3PackageNameAndTimeUsageList(LinkedHashMap<String, Pair<Long, Integer>> top3PackageNameAndTimeUsageList) {
        this.top3PackageNameAndTimeUsageList = top3PackageNameAndTimeUsageList;
    }

    /**
     * Stores the value in phoneValue when isPhone is true and in padValue otherwise, replacing the
     * old value rather than adding to it.
     */
    public void setValue(boolean isPhone, long value) {
        if (isPhone) {
            phoneValue = value;
        } else {
            padValue = value;
        }
    }

    /**
     * Prints only the two values and leaves out the package map.
     */
    @Override
    public String toString() {
        return "DeviceTypeStats{" +
                "phoneValue=" + phoneValue +
                ", padValue=" + padValue +
                '}';
    }
}
