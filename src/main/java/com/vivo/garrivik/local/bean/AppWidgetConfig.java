/*
 * Holds the widget recommendation list read from config, along with two version numbers, and
 * filters that list for the current device. listToSet keeps only entries whose ROM and Android
 * needs the device meets. For each kept entry, it drops any earlier kept entry for the same
 * pairing (by textEquals) whose two needs are both no higher. The list is held by reference:
 * setAppWidgetList stores the caller's list and getAppWidgetList returns it as it is.
 */
package com.vivo.garrivik.local.bean;

import android.os.Build;

import com.vivo.garrivik.local.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class AppWidgetConfig {

    private double version = 0.0;//云端已读取的json文件版本号
    private List<AppWidget> appWidgetList = new ArrayList<>();
    private int appWidgetConfigVersion = 0;

    public AppWidgetConfig(){

    }

    public int getAppWidgetConfigVersion() {
        return appWidgetConfigVersion;
    }

    public List<AppWidget> getAppWidgetList() {
        return appWidgetList;
    }

    public double getVersion() {
        return version;
    }

    /** 将 appWidget List进行筛选，转换成Set
     * @return 筛选后Set
     */
    public Set<AppWidget> listToSet(){
        Set<AppWidget> initWidgetCandidateSet = new HashSet<>();
        // The device ROM version comes from DeviceUtils, and the API level is widened to double so
        // both compare directly with the AppWidget fields.
        double localRomVersion = DeviceUtils.getRomVersion();
        double localAndroidVersion = Build.VERSION.SDK_INT;
        for (int i = 0; i < appWidgetList.size(); i++) {
            AppWidget appWidget = appWidgetList.get(i);
            // An entry is accepted when the device value equals the requirement. For example, with
            // device ROM 13.0, an entry needing 13.0 is kept and one needing 13.5 is skipped.
            if(localRomVersion < appWidget.getRomVersion() || localAndroidVersion < appWidget.getAndroidVersion()){
                continue;
            }
            // 移除同一组件中版本要求更低的候选项
            Iterator<AppWidget> iterator = initWidgetCandidateSet.iterator();
            while (iterator.hasNext()) {
                AppWidget mAppWidget = iterator.next();
                // Example: the set holds (a, w, 12, 30) and (a, w, 13, 31) arrives, so the old
                // entry is removed. If (a, w, 13, 29) arrives instead, neither entry dominates and
                // both stay. A later entry with lower needs than an earlier one is still added, so
                // the result depends on list order.
                if(mAppWidget.textEquals(appWidget)
                        && appWidget.getRomVersion() >= mAppWidget.getRomVersion()
                        && appWidget.getAndroidVersion() >= mAppWidget.getAndroidVersion()){
                    iterator.remove();
                }
            }
            // HashSet uses the full equals, so entries for the same pairing that differ only in
            // version can live side by side.
            initWidgetCandidateSet.add(appWidget);
        }
        return initWidgetCandidateSet;
    }

    public void setAppWidgetConfigVersion(int appWidgetConfigVersion) {
        this.appWidgetConfigVersion = appWidgetConfigVersion;
    }

    /**
     * Stores the given list itself, so later changes by the caller show up in listToSet.
     */
    public void setAppWidgetList(List<AppWidget> appWidgetList) {
        this.appWidgetList = appWidgetList;
    }

    public void setVersion(double version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "AppWidgetConfig{" +
                "version=" + version +
                ", appWidgetList=" + appWidgetList +
                ", appWidgetConfigVersion=" + appWidgetConfigVersion +
                '}';
    }
}
