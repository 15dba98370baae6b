package app.model2;

/**
 * The parent extended an app's time: mode 1 lifts the limit for today, otherwise the app gets
 * the given number of extra minutes.
 */
public class AppExtendEvent {
    private final int mode;
    private final int minutes;

    public AppExtendEvent(int mode, int minutes) {
        this.mode = mode;
        this.minutes = minutes;
    }

    public int getMode() {
        return mode;
    }

    public int getMinutes() {
        return minutes;
    }
}
