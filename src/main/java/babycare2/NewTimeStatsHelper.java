/*
 * Computes, once at construction, how much foreground time falls between startTime and endTime by
 * pairing start and stop events from the foreground event store. Callers read the result through
 * getTotalTime and isEnabled. Outside the current user, the helper is disabled and the total stays
 * 0.
 */
package babycare2;

import android.content.Context;

import com.vivo.garrivik.local.bean.ForegroundEvent;
import com.vivo.garrivik.local.utils.CommonUtils;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.TimeManagerDateUtils;
import com.vivo.garrivik.local.utils.TimeManagerPrefs;
import app.timemanager.AppSettingsManager;

import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

public class NewTimeStatsHelper {

    /**
     * -1 means no start has been seen yet in the window, and 0 means the last stop closed a pair.
     */
    private long lastStartTime = -1;
    private boolean enabled = true;
    private long mTotalTime;
    private final long startTime;
    private final long endTime;
    private final Context context;

    public NewTimeStatsHelper(Context context, long startTime, long endTime) {
        this.context = context;
        this.startTime = startTime;
        this.endTime = endTime;
        calculateTotalTime();
    }
    private void calculateTotalTime() {
        if (!CommonUtils.isRunInCurrentUser()) {
            GarriVikLog.verbose("NewTimeStatsHelper", "Not run in current user false");
            enabled = false;
            return;
        }
        int user = TimeManagerPrefs.isCurrentRoleChild()?-1:MinorsModeManager.getInstance().getMinorModeState();
        List<ForegroundEvent> foregroundEvents = AppSettingsManager.getForegroundEvents(context, user, startTime, endTime);
        if (foregroundEvents != null && foregroundEvents.size() > 0 && foregroundEvents.get(0).getEventType() == ForegroundEvent.TOTAL_TIME_STOP_EVENT) {
            // A leading end event only counts if the previous day ended in a started state
            ForegroundEvent previousEvent = AppSettingsManager.getLastForegroundEventBetween(context, startTime - 86400000L, startTime - 1L);
            if (previousEvent == null || previousEvent.getEventType() == ForegroundEvent.TOTAL_TIME_STOP_EVENT) {
                foregroundEvents.remove(0);
            }
        }
        GarriVikLog.verbose("NewTimeStatsHelper", "foregroundEvents size = " + foregroundEvents.size());
        Iterator<ForegroundEvent> iterator = foregroundEvents.iterator();
        ForegroundEvent fEvent = null;
        while (iterator.hasNext()) {
            fEvent = iterator.next();
            GarriVikLog.verbose("NewTimeStatsHelper", "fEvent = " + fEvent);
            // Example window 0 to 1000 with a kept stop at 200, start 400, stop 700 and start 900:
            // 200 from startTime, plus 300, plus 100 to endTime after the loop, giving 600.
            if (fEvent.getEventType() == ForegroundEvent.TOTAL_TIME_START_EVENT) {
                lastStartTime = fEvent.getTime();
            } else if (fEvent.getEventType() == ForegroundEvent.TOTAL_TIME_STOP_EVENT) {
                if (lastStartTime == -1) {
                    // A stop with no earlier start in the window counts from startTime.
                    mTotalTime += fEvent.getTime() - startTime;
                } else if (lastStartTime > 0) {
                    mTotalTime += fEvent.getTime() - lastStartTime;
                }
                // After any stop, a second consecutive stop adds nothing because lastStartTime is
                // then 0.
                lastStartTime = 0;
            }
        }
        // A trailing start with no stop is counted up to endTime.
        if (null != fEvent && fEvent.getEventType() == ForegroundEvent.TOTAL_TIME_START_EVENT) {
            GarriVikLog.verbose("NewTimeStatsHelper", "lastEvent = " + fEvent);
            mTotalTime += endTime - fEvent.getTime();
        } else if (null == fEvent) {
            ForegroundEvent lastEvent = AppSettingsManager.getLastForegroundEvent(context);
            if (null != lastEvent && lastEvent.getEventType() == ForegroundEvent.TOTAL_TIME_START_EVENT) {
                GarriVikLog.verbose("NewTimeStatsHelper", "lastEvent = " + lastEvent);
                if (TimeManagerDateUtils.isSameDay(lastEvent.getTime(), endTime, TimeZone.getDefault())) {
                    mTotalTime += endTime - lastEvent.getTime();
                } else {
                    mTotalTime = endTime - startTime;
                }
            }
        }
        GarriVikLog.verbose("NewTimeStatsHelper", "mTotalTime = " + mTotalTime);
    }
    public long getTotalTime() {
        return mTotalTime;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
