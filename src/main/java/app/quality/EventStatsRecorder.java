package app.quality;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts events that were dropped instead of uploaded, per module and reason.
 */
public class EventStatsRecorder {
    private static final String TAG = RuleUtil.genTag("EventStatsRecorder");
    private static final EventStatsRecorder INSTANCE = new EventStatsRecorder();

    private final Map<String, Integer> dropCounts = new HashMap<>();

    private EventStatsRecorder() {
    }

    public static EventStatsRecorder getInstance() {
        return INSTANCE;
    }

    /**
     * Counts one dropped event of the module for the reason and logs the running count.
     */
    public synchronized void recordDrop(String moduleId, int reason, String eventId) {
        String key = moduleId + "_" + reason;
        Integer count = dropCounts.get(key);
        int newCount = count == null ? 1 : count + 1;
        dropCounts.put(key, newCount);
        LogUtil.i(TAG, "drop event " + eventId + " of " + moduleId + ", reason " + reason
                + ", dropped so far " + newCount);
    }
}
