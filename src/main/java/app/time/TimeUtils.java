package app.time;

import java.util.Calendar;

/** Time helpers of the quality reports. */
public final class TimeUtils {
    private TimeUtils() {
    }

    /** Hour of day, 0 to 23, of the time in the default time zone. */
    public static int getHourOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }
}
