/*
 * Carries one mode-change notification: an int type, a time value, the screen-on state and two
 * lists of top package names, along with a toString that prints all five.
 */
package com.vivo.garrivik.local.bean;

import java.util.ArrayList;
import java.util.List;

public class ModeChangeEvent {
    private int type;

    private long time;
    private boolean isScreenOn;
    /**
     * Both lists start empty, so the getters return a usable list by default. The setters replace
     * the reference and can store null, which the getters then return.
     */
    private List<String> topPkgList=new ArrayList<>();
    private List<String> specialTopPkgList=new ArrayList<>();

    public List<String> getSpecialTopPkgList() {
        return specialTopPkgList;
    }

    public long getTime() {
        return time;
    }

    public List<String> getTopPkgList() {
        return topPkgList;
    }

    public int getType() {
        return type;
    }

    public boolean isScreenOn() {
        return isScreenOn;
    }

    public void setScreenOn(boolean screenOn) {
        isScreenOn = screenOn;
    }

    public void setSpecialTopPkgList(List<String> specialTopPkgList) {
        this.specialTopPkgList = specialTopPkgList;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTopPkgList(List<String> topPkgList) {
        this.topPkgList = topPkgList;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "ModeChangeStatus{" +
                "type=" + type +
                ", time=" + time +
                ", isScreenOn=" + isScreenOn +
                ", topPkgList=" + topPkgList +
                ", specialTopPkgList=" + specialTopPkgList +
                '}';
    }
}
