/*
 * Records mode-change events and reads them back for iteration. reportModeChange captures network
 * time on the calling thread, then gathers screen state, top packages and foreground packages on a
 * pool thread and inserts one event of type 10 or 11. Its package column packs both lists as
 * "a|b&c|d". loadModeChangeEvents queries types 10 and 11 inside a time window, decodes that
 * column, and replaces the in-memory list. nextEvent then walks the list with a cursor held in
 * eventIndex, currentEvent and exhausted, which stays on the last event once the end is passed.
 */
package babycare2;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.vivo.garrivik.local.CommonAppFeature;
import com.vivo.garrivik.local.bean.ModeChangeEvent;
import com.vivo.garrivik.local.bean.SpecialAppEvent;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.IOUtils;
import com.vivo.garrivik.local.utils.ThreadUtils;
import com.vivo.garrivik.local.utils.TimeManagerDateUtils;
import com.vivo.garrivik.local.utils.TimeManagerUtils;
import app.timemanager.AppSettingsManager;
import app.timemanager.ProviderUris;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ModeChangeEventManager {
    private final List<ModeChangeEvent> events = new ArrayList<>();
    /**
     * Starts at -1 so the first advance in nextEvent lands on index 0.
     */
    private int eventIndex = -1;
    private ModeChangeEvent currentEvent;
    /**
     * Set once the cursor passes the last element; while it is true, nextEvent keeps returning the
     * last event instead of advancing.
     */
    public boolean exhausted = false;

    /**
     * Joins each list with "|" and the two results with "&". It returns "" only when both lists
     * are empty. Example: top [a, b] and special [c] give "a|b&c", while an empty top list with
     * [c] gives "&c".
     */
    private static String buildPackageString(List<String> topPkgList, List<String> specialPkgList) {
        String pkgsStr = "";
        if (!topPkgList.isEmpty() || !specialPkgList.isEmpty()) {
            String topPkgStr = "";
            for (String topPkgName : topPkgList) {
                if (TextUtils.isEmpty(topPkgStr)) {
                    topPkgStr = topPkgName;
                } else {
                    topPkgStr = topPkgStr + "|" + topPkgName;
                }
            }
            String specialPkgStr = "";
            for (String specialPkg : specialPkgList) {
                if (TextUtils.isEmpty(specialPkgStr)) {
                    specialPkgStr = specialPkg;
                } else {
                    specialPkgStr = specialPkgStr + "|" + specialPkg;
                }
            }
            pkgsStr = topPkgStr + "&" + specialPkgStr;
            GarriVikLog.verbose("ModeChangeEventManager", "getPkgStr pkgsStr: " + pkgsStr);
            return pkgsStr;
        }
        return pkgsStr;
    }

    /**
     * Yields the fixed second package only when the fixed launcher package is among the top
     * packages and that package's stored special-app event is EVENT_TYPE_IN. Otherwise it returns
     * an empty, never null, list.
     */
    private static List<String> collectSpecialPackages(List<String> topPkgList) {
        List<String> result = new ArrayList<>();
        if (topPkgList.contains("com.evmerel.launcher2")) {
            SpecialAppEvent event = AppSettingsManager.getSpecialAppEvent(CommonAppFeature.getInstance(), "com.vivo.hiboard");
            if (event != null && event.getEventType() == SpecialAppEvent.EVENT_TYPE_IN) {
                result.add("com.vivo.hiboard");
            }
        }
        return result;
    }

    public static void reportModeChange(int mode) {
        // Read before queuing the work so the event carries the moment of the call rather than the
        // moment the pool runs it.
        final long currentTime = TimeManagerDateUtils.getNetworkTimeMillis();
        ThreadUtils.getPool().execute(new Runnable() {
            public void run() {
                // Mode 1 maps to type 11 and any other mode to 10. These are the only two types
                // queryModeChangeEvents selects.
                int eventType = 1 == mode ? 11 : 10;
                boolean lockState = TimeManagerUtils.isScreenOn(CommonAppFeature.getInstance());
                List<String> topPackages = TimeManagerUtils.getDefaultTopPkgList(CommonAppFeature.getInstance());
                Map<String, Long> foregroundPackages = TimeManagerUtils.getPkgStatusMap(
                        CommonAppFeature.getInstance(), true, true, true, false
                );
                // The event's special list is the keys of the foreground status map plus any
                // special package. This combined list, not the special packages alone, is written
                // after the "&".
                List<String> allForegroundPackages = new ArrayList<>(foregroundPackages.keySet());
                List<String> specialPackages = collectSpecialPackages(topPackages);
                if (!specialPackages.isEmpty()) {
                    allForegroundPackages.addAll(specialPackages);
                }
                ModeChangeEvent event = new ModeChangeEvent();
                event.setType(eventType);
                event.setTime(currentTime);
                event.setScreenOn(lockState);
                event.setTopPkgList(topPackages);
                event.setSpecialTopPkgList(allForegroundPackages);
                GarriVikLog.verbose("ModeChangeEventManager", "modeChange modeChangeStatus: " + event);
                // The same packed string is what queryModeChangeEvents later splits on "&" and
                // "|".
                AppSettingsManager.insertEvent(CommonAppFeature.getInstance(), "", eventType, currentTime, -1, buildPackageString(topPackages, allForegroundPackages));
                TimeManagerUtils.resetUsageUploadState();
            }
        });
    }

    /**
     * Shifts the window by the time-change delta before querying and adds the delta back to each
     * row. Example: start 1000, end 2000, delta 100 query times 900 to 1900, and a stored 950
     * comes back as 1050.
     */
    private void queryModeChangeEvents(Context context, long start, long end) {
        Cursor cursor = null;
        GarriVikLog.verbose("ModeChangeEventManager", "queryModeChangeStatusList startTime: " + start + " endTime: " + end);
        long offset = TimeManagerDateUtils.getTimeChangeDelta();
        long queryStart = start - offset;
        long queryEnd = end - offset;
        ContentResolver resolver = context.getContentResolver();
        // Cleared first, so a failed or empty query leaves no events and nextEvent then returns
        // null.
        events.clear();
        try {
            String[] projection = new String[]{"package_name", "time", "event_type", "is_screen_on", "top_package_name"};
            // Both bounds are inclusive, and the selection is built by concatenating the two long
            // values.
            String selection = "(event_type = 11 or event_type = 10) and time >= " + queryStart + " and time <= " + queryEnd;
            cursor = resolver.query(ProviderUris.SPECIAL_APP_TIME_MANAGER_URI, projection, selection, null, "time ASC");
            if (cursor != null) {
                int timeIndex = cursor.getColumnIndex("time");
                int typeIndex = cursor.getColumnIndex("event_type");
                int screenOnIndex = cursor.getColumnIndex("is_screen_on");
                int topPkgIndex = cursor.getColumnIndex("top_package_name");
                while (cursor.moveToNext()) {
                    long time = cursor.getLong(timeIndex);
                    if (time >= queryStart && time <= queryEnd) {
                        ModeChangeEvent event = new ModeChangeEvent();
                        String pkgStr = cursor.getString(topPkgIndex);
                        if (!TextUtils.isEmpty(pkgStr)) {
                            // The part before "&" is the top list and the part after is the
                            // special list. A string like "a|b&" splits to a single element
                            // because trailing empty strings are dropped, hence the length check.
                            String[] pkgs = pkgStr.split("&");
                            if (!TextUtils.isEmpty(pkgs[0])) {
                                // The pipe is escaped because split takes a regular expression,
                                // and an unescaped "|" would split between every character.
                                event.setTopPkgList(new ArrayList<>(Arrays.asList(pkgs[0].split("\\|"))));
                            }
                            if (pkgs.length > 1 && !TextUtils.isEmpty(pkgs[1])) {
                                event.setSpecialTopPkgList(new ArrayList<>(Arrays.asList(pkgs[1].split("\\|"))));
                            }
                        }
                        event.setTime(time + offset);
                        event.setType(cursor.getInt(typeIndex));
                        // The screen flag is stored as an int, and only 1 reads as on.
                        event.setScreenOn(cursor.getInt(screenOnIndex) == 1);
                        events.add(event);
                    }
                }
                GarriVikLog.verbose("ModeChangeEventManager", "queryModeChangeStatusList num: " + events.size());
            }
        } catch (Exception e) {
            // Rows added before the exception stay in the list.
            GarriVikLog.error("ModeChangeEventManager", "queryModeChangeEventsList Exception: " + e.getMessage());
        } finally {
            IOUtils.closeCursor(cursor);
        }
    }

    /**
     * Returns null only when no events are loaded. With events [A, B], calls with false give A, B,
     * B, B, and a call with true rewinds and gives A. Loading new events does not touch the
     * cursor, so only a reset call restarts from the first element.
     */
    public ModeChangeEvent nextEvent(boolean reset) {
        if (events.isEmpty()) {
            return null;
        }
        if (reset) {
            exhausted = false;
            currentEvent = null;
            eventIndex = -1;
        }
        if (!exhausted) {
            eventIndex++;
            if (events.size() > eventIndex) {
                currentEvent = events.get(eventIndex);
            } else {
                exhausted = true;
            }
        }
        return currentEvent;
    }

    public void loadModeChangeEvents(Context context, long startTime, long endTime) {
        queryModeChangeEvents(context, startTime, endTime);
    }
}
