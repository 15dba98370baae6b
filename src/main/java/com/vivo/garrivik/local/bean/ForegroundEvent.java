/*
 * Records one app activity event: its type, time, package and uid, a status bit set, the
 * foreground packages, a model value and an extra string. Instances are filled through
 * constructors or setters. The nested ForegroundEventSerializer turns one into a flat Gson JSON
 * object, reading every value through the getters. The serializer always writes the foreground
 * list as a single comma-joined string.
 */
package com.vivo.garrivik.local.bean;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 应用活动事件及状态
 */
public class ForegroundEvent {
    /**
     * Event type codes for starting and stopping usage-time tracking, 11 and 10 in decimal;
     * nothing here checks which value eventType holds.
     */
    public static final int TOTAL_TIME_START_EVENT = 0x000B;// 使用时长开始事件上报事件
    public static final int TOTAL_TIME_STOP_EVENT = 0x000A;// 使用时长停止事件上报事件

    // 状态
    public static final int STATUS_FLOAT_WINDOW = 0x0001;// 小窗口状态
    public static final int STATUS_PIP_WINDOW = 0x0002;// 画中画状态
    public static final int STATUS_PLAYING_MUSIC = 0x0004; // 播放音乐状态
    public static final int STATUS_HIBOARD_PAGE = 0x0008;// 正在显示i业务页面状态

    private int eventType;
    private long time;
    private String timeStr;
    private String packageName;
    private int uid;
    private String currentFPkgs;
    /**
     * Bit set built from the STATUS_ constants, which are the single bits 1, 2, 4 and 8, so
     * several states fit at once: a floating window while music plays gives 0x0001 | 0x0004 = 5.
     */
    private int status;
    private ArrayList<String> currentFPkgList;
    /**
     * Starts at -1 rather than 0, so a serialized event shows -1 when setModel was never called.
     */
    private int model = -1;
    private String ext;

    public ForegroundEvent() {
    }

    @Override
    public String toString() {
        return "ForegroundEvent{" +
                "eventType=" + eventType +
                ", time=" + time +
                ", packageName='" + packageName + '\'' +
                ", uid=" + uid +
                ", status=" + status +
                ", currentFPkgList=" + currentFPkgList +
                ", model=" + model +
                ", ext='" + ext + '\'' +
                '}';
    }
    
    public ForegroundEvent(int eventType, long time) {
        this.eventType = eventType;
        this.time = time;
    }

    public ForegroundEvent(int eventType, long time, String packageName, int uid) {
        this.eventType = eventType;
        this.time = time;
        this.packageName = packageName;
        this.uid = uid;
    }
    public ArrayList<String> getCurrentFPkgList() {
        return currentFPkgList;
    }

    /**
     * Builds the string from currentFPkgList on every call, appending a comma after each entry
     * including the last: [a, b] gives "a,b,". A null or empty list gives "".
     */
    public String getCurrentFPkgs() {
        if (currentFPkgList == null || currentFPkgList.isEmpty()) {
            return "";
        } else {
            StringBuilder sb = new StringBuilder();
            for (String currentFPkg : currentFPkgList) {
                sb.append(currentFPkg);
                sb.append(",");
            }
            return sb.toString();
        }
    }

    public int getEventType() {
        return eventType;
    }

    public String getExt() {
        return ext;
    }

    public int getModel() {
        return model;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getStatus() {
        return status;
    }

    public long getTime() {
        return time;
    }

    public String getTimeStr() {
        return timeStr;
    }

    public int getUid() {
        return uid;
    }
    public void setCurrentFPkgList(ArrayList<String> currentFPkgList) {
        this.currentFPkgList = currentFPkgList;
    }

    public void setCurrentFPkgs(String currentFPkgs) {
        this.currentFPkgs = currentFPkgs;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setModel(int model) {
        this.model = model;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }


    /**
     * Takes effect only once registered with a GsonBuilder for ForegroundEvent; it writes fields
     * by name, so a new field reaches the JSON only if added here.
     */
    public static class ForegroundEventSerializer implements JsonSerializer<ForegroundEvent> {

        @Override
        public JsonElement serialize(ForegroundEvent src, Type typeOfSrc, JsonSerializationContext context) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("model", src.getModel());
            jsonObject.addProperty("eventType", src.getEventType());
            // A null timeStr, packageName or ext becomes JSON null, which Gson leaves out of the
            // output unless serializeNulls is enabled.
            jsonObject.addProperty("timeStr", src.getTimeStr());
            jsonObject.addProperty("time", src.getTime());
            jsonObject.addProperty("packageName", src.getPackageName());
            jsonObject.addProperty("uid", src.getUid());
            jsonObject.addProperty("status", src.getStatus());
            // Both keys receive the same comma-joined string from getCurrentFPkgs, so readers of
            // currentFPkgList get a string, not a JSON array, and an empty list becomes "".
            jsonObject.addProperty("currentFPkgList", src.getCurrentFPkgs());
            jsonObject.addProperty("currentFPkgs", src.getCurrentFPkgs());
            jsonObject.addProperty("ext", src.getExt());
            return jsonObject;
        }
    }

}
