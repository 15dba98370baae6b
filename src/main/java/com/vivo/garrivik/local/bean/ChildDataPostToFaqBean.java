/*
 * Holds an event id and a data string, both starting as empty strings rather than null. toString
 * prints both values without quotes.
 */
package com.vivo.garrivik.local.bean;

public class ChildDataPostToFaqBean {

    private String eventId = "";
    private String data = "";

    public String getData() {
        return data;
    }

    public String getEventId() {
        return eventId;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    @Override
    public String toString() {
        return "ChildDataPostToFaqBean{" +
                "eventId=" + eventId +
                ", data=" + data +
                '}';
    }
}
