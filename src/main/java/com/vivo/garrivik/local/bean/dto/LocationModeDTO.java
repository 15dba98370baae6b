/*
 * Holds whether location is on and its mode, which the field comment maps to 1 for low power and 2
 * for high accuracy. Defaults are off and 0.
 */
package com.vivo.garrivik.local.bean.dto;

public class LocationModeDTO {

    private boolean isOpened;

    // 1-低功耗；2-高精度（1：粗略定位，2：精确定位）
    private int locationMode;


    public int getLocationMode() {
        return locationMode;
    }

    public boolean isOpened() {
        return isOpened;
    }

    public void setLocationMode(int locationMode) {
        this.locationMode = locationMode;
    }

    public void setOpened(boolean opened) {
        isOpened = opened;
    }
}
