/*
 * Pairs a cause string with a long timestamp. The names used by the accessors differ from the
 * field names.
 */
package com.vivo.garrivik.local.bean;

public class RemindHttpBean {
    private String cause;
    private long timestamp;

    public RemindHttpBean(String cause, long timestamp) {
        this.cause = cause;
        this.timestamp = timestamp;
    }

    /**
     * Autoboxes the primitive field, so the returned Long is never null.
     */
    public Long getRealTime() {
        return this.timestamp;
    }

    public String getRemindCause() {
        return this.cause;
    }

    public void setRealTime(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setRemindCause(String cause) {
        this.cause = cause;
    }
}
