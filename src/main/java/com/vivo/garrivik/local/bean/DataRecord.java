/*
 * Stores one record made of a type code, text content and two timestamps. Each timestamp is kept
 * both as a long and as a separate string. The setters never derive one form from the other, so
 * callers must keep them in step.
 */
package com.vivo.garrivik.local.bean;

public class DataRecord {

    /**
     * The only type constant declared here; setType itself accepts any int, and type defaults to 0
     * until set.
     */
    public static final int REMIND_TIME_TYPE = 1;
    private long recordHourTime;
    private String recordContent;
    private int type;
    private String recordHourTimeStr;
    private long recordMsTime;
    private String recordMsTimeStr;

    public String getRecordContent() {
        return recordContent;
    }

    public long getRecordHourTime() {
        return recordHourTime;
    }

    public String getRecordHourTimeStr() {
        return recordHourTimeStr;
    }

    public long getRecordMsTime() {
        return recordMsTime;
    }

    public String getRecordMsTimeStr() {
        return recordMsTimeStr;
    }

    /**
     * Returns recordHourTime, the same value as getRecordHourTime, not recordMsTime.
     */
    public long getRecoreTime() {
        return recordHourTime;
    }

    public int getType() {
        return type;
    }

    public void setRecordContent(String recordContent) {
        this.recordContent = recordContent;
    }

    public void setRecordHourTime(long recordHourTime) {
        this.recordHourTime = recordHourTime;
    }

    public void setRecordHourTimeStr(String recordHourTimeStr) {
        this.recordHourTimeStr = recordHourTimeStr;
    }

    public void setRecordMsTime(long recordMsTime) {
        this.recordMsTime = recordMsTime;
    }

    public void setRecordMsTimeStr(String recordMsTimeStr) {
        this.recordMsTimeStr = recordMsTimeStr;
    }

    public void setType(int type) {
        this.type = type;
    }

}
