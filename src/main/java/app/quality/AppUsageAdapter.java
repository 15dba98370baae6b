package app.quality;

/**
 * Contract of the daily quality report of the tracker.
 */
public final class AppUsageAdapter {
    private AppUsageAdapter() {
    }

    /** Told when the report schedule starts, when a new day begins and when reporting stops. */
    public interface ReportCallback {
        void onInit();

        void onAnotherDay(String reason);

        void cancelReport();
    }
}
