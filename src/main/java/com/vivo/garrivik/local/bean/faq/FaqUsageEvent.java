/*
 * Holds one FAQ usage report as a plain mutable bean: network info, open, start and end times kept
 * as strings, and three event lists for foreground events, special-app events and the nested user
 * events. Each field is reached only through an unchecked getter and setter, so nulls and empty
 * lists pass through as given. The nested serializer turns a user event into a flat JSON object
 * with fixed keys, and it takes effect only once it is registered with a Gson builder for the
 * user-event type.
 */
package com.vivo.garrivik.local.bean.faq;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.vivo.garrivik.local.bean.ForegroundEvent;
import com.vivo.garrivik.local.bean.SpecialAppEvent;

import java.lang.reflect.Type;
import java.util.List;

public class FaqUsageEvent {
    private String currentNetInfo;
    private String endTime;
    private List<ForegroundEvent> foregroundEventList;
    private String openTime;
    private List<SpecialAppEvent> specialAppEventList;
    private String startTime;
    private List<UserEvent> userEventList;

    /**
     * One user event entry; the long timestamp and the time string are stored separately, so
     * setting one does not update the other.
     */
    public static class UserEvent {
        private String className;
        private int eventType;
        private int instanceId;
        private long timeStamp;
        private String timeStr;

        public String getClassName() {
            return this.className;
        }

        public int getEventType() {
            return this.eventType;
        }

        public int getInstanceId() {
            return this.instanceId;
        }

        public long getTimeStamp() {
            return this.timeStamp;
        }

        public String getTimeStr() {
            return this.timeStr;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public void setEventType(int eventType) {
            this.eventType = eventType;
        }

        public void setInstanceId(int instanceId) {
            this.instanceId = instanceId;
        }

        public void setTimeStamp(long timeStamp) {
            this.timeStamp = timeStamp;
        }

        public void setTimeStr(String timeStr) {
            this.timeStr = timeStr;
        }
    }

    public String getCurrentNetInfo() {
        return this.currentNetInfo;
    }

    public String getEndTime() {
        return this.endTime;
    }

    public List<ForegroundEvent> getForegroundEventList() {
        return this.foregroundEventList;
    }

    public String getOpenTime() {
        return this.openTime;
    }

    public List<SpecialAppEvent> getSpecialAppEventList() {
        return this.specialAppEventList;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public List<UserEvent> getUserEventList() {
        return this.userEventList;
    }

    public void setCurrentNetInfo(String currentNetInfo) {
        this.currentNetInfo = currentNetInfo;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setForegroundEventList(List<ForegroundEvent> list) {
        this.foregroundEventList = list;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public void setSpecialAppEventList(List<SpecialAppEvent> list) {
        this.specialAppEventList = list;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setUserEventList(List<UserEvent> list) {
        this.userEventList = list;
    }

    /**
     * Writes exactly the five user-event fields under their own names, in a fixed order, and
     * ignores the type and context arguments.
     */
    public static class UserEventSerializer implements JsonSerializer<UserEvent> {
        public JsonElement serialize(UserEvent userEvent, Type type, JsonSerializationContext jsonSerializationContext) {
            JsonObject jsonObject = new JsonObject();
            // Gson's addProperty stores JSON null for a null string, so a missing time string or
            // class name still appears as a key.
            jsonObject.addProperty("timeStr", userEvent.getTimeStr());
            // The primitive fields are boxed to use the Number overload; an event whose setters
            // were never called writes 0 for timeStamp, eventType and instanceId.
            jsonObject.addProperty("timeStamp", Long.valueOf(userEvent.getTimeStamp()));
            jsonObject.addProperty("eventType", Integer.valueOf(userEvent.getEventType()));
            jsonObject.addProperty("instanceId", Integer.valueOf(userEvent.getInstanceId()));
            jsonObject.addProperty("className", userEvent.getClassName());
            return jsonObject;
        }
    }
}
