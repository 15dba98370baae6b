package r8;

/**
 * One stored event waiting for upload: its JSON form, event id, sequence number, record id, the
 * time it was stored (ms) and the time the event happened.
 */
public class EventRecord {
    private final String json;
    private final String eventId;
    private final long no;
    private final String rid;
    private final long ms;
    private final long eventTime;

    public EventRecord(String json, String eventId, long no, String rid, long ms, long eventTime) {
        this.json = json;
        this.eventId = eventId;
        this.no = no;
        this.rid = rid;
        this.ms = ms;
        this.eventTime = eventTime;
    }

    public String getJson() {
        return json;
    }

    public String getEventId() {
        return eventId;
    }

    public long getNo() {
        return no;
    }

    public String getRid() {
        return rid;
    }

    public long getMs() {
        return ms;
    }

    public long getEventTime() {
        return eventTime;
    }
}
