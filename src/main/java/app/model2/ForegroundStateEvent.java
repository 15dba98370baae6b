package app.model2;

/**
 * State of the foreground location service: locationStart asks for it to start (pushId names the
 * push message waiting for it), pendingDispatch tells that it runs and the waiting push can go.
 */
public class ForegroundStateEvent {
    public final boolean pendingDispatch;
    public final boolean locationStart;
    public final String pushId;

    public ForegroundStateEvent(boolean pendingDispatch, boolean locationStart, String pushId) {
        this.pendingDispatch = pendingDispatch;
        this.locationStart = locationStart;
        this.pushId = pushId == null ? "" : pushId;
    }

    @Override
    public String toString() {
        return "ForegroundStateEvent{pendingDispatch=" + pendingDispatch + ", locationStart=" + locationStart + ", pushId=" + pushId + "}";
    }
}
