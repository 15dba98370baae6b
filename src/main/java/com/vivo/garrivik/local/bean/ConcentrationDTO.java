/*
 * Holds the focus mode switch and its app list. equals and hashCode both compare the two fields.
 */
package com.vivo.garrivik.local.bean;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ConcentrationDTO {

    boolean isOpened = false;//专注模式开关
    /**
     * This list is never replaced: setAppList copies into it, so references taken earlier from
     * getAppList see each update.
     */
    ArrayList<AppGazeInfoDO> appList = new ArrayList<>();


    public ConcentrationDTO(){

    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ConcentrationDTO that = (ConcentrationDTO) o;
        return isOpened == that.isOpened && Objects.equals(appList, that.appList);
    }

    public ArrayList<AppGazeInfoDO> getAppList() {
        return appList;
    }

    @Override
    public int hashCode() {
        return Objects.hash(isOpened, appList);
    }

    public boolean isOpened() {
        return isOpened;
    }

    public void setAppList(List<AppGazeInfoDO> appList) {
        // Without this guard, clearing the shared list would empty it before addAll, and all its
        // entries would be lost. A null argument fails in addAll after clear has already run,
        // which leaves the list empty.
        if (appList == this.appList) return;
        this.appList.clear();
        this.appList.addAll(appList);
    }

    public void setOpened(boolean opened) {
        isOpened = opened;
    }

    @Override
    public String toString() {
        return "ConcentrationDTO{" +
                "isOpened=" + isOpened +
                ", appList=" + appList +
                '}';
    }
}
