/*
 * Carries one app event: its package, a numeric time and a time string, whether the app went in or
 * out, and the kind of window it was shown in. Fields are public and also exposed through
 * accessors. The nested Gson serializer builds the JSON form from the same getters, and it takes
 * effect only when registered with a Gson builder.
 */
package com.vivo.garrivik.local.bean;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class SpecialAppEvent {
    public static final int TYPE_MINORS_MODE_OFF = 10;
    public static final int TYPE_MINORS_MODE_ON = 11;

    // 本地使用
    public static final int MINOR_EVENT_TYPE = -1; // 未成年模式开启标记

    //'0'：默认；'3':背景播放;'4':声音锁屏
    public static final int WIN_TYPE_DEFAULT = 0;
    public static final int WIN_TYPE_PIP_WIN = 1;
    public static final int WIN_TYPE_FLOAT_WIN = 2;
    public static final int WIN_TYPE_BG_AUDIO = 3;
    public static final int WIN_TYPE_AUDIO_SCREEN_OFF = 4;
    /**
     * eventType holds EVENT_TYPE_IN (1) or EVENT_TYPE_OUT (0), and new events default to out.
     */
    public static final int EVENT_TYPE_IN = 1;
    public static final int EVENT_TYPE_OUT = 0;

    public static final String SCREEN_OFF_AUDIO = "system_off_audio";
    public long time = 0L;
    public String packageName;
    public String timeStr;
    public int eventType = EVENT_TYPE_OUT;
    public int winType = WIN_TYPE_DEFAULT; //默认0,画中画1,浮窗2

    public int getEventType() {
        return eventType;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getTime() {
        return time;
    }

    public String getTimeStr() {
        return timeStr;
    }

    public int getWinType() {
        return winType;
    }

    /**
     * 设置事件类型
     */
    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * 设置事件时间
     */
    public void setTime(long time) {
        this.time = time;
    }

    /**
     * 设置时间字符串
     */
    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }

    /**
     * 窗口类型
     */
    public void setWinType(int winType) {
        this.winType = winType;
    }

    @Override
    public String toString() {
        // timeStr is left out of this text form, although the serializer writes it.
        return "SpecialAppEvent{" +
                "packageName='" + packageName + '\'' +
                ", time=" + time +
                ", eventType=" + eventType +
                ", winType=" + winType +
                '}';
    }

    public static class SpecialAppEventSerializer implements JsonSerializer<SpecialAppEvent> {

        /**
         * Writes exactly five properties with fixed names. Gson stores a null package name or time
         * string as JSON null rather than omitting it.
         */
        @Override
        public JsonElement serialize(SpecialAppEvent specialAppEvent, Type type, JsonSerializationContext jsonSerializationContext) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("timeStr", specialAppEvent.getTimeStr());
            jsonObject.addProperty("time", specialAppEvent.getTime());
            jsonObject.addProperty("eventType", specialAppEvent.getEventType());
            jsonObject.addProperty("winType", specialAppEvent.getWinType());
            jsonObject.addProperty("packageName", specialAppEvent.getPackageName());
            return jsonObject;
        }
    }
}
