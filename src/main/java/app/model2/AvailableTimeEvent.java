package app.model2;

/**
 * Posted when the available-time setting was saved; success tells whether the save went through.
 */
public class AvailableTimeEvent {
    private final boolean success;

    public AvailableTimeEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
