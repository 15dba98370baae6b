/*
 * Declares a per-app statistics store: callers feed it usage and restriction events, query hourly
 * records, per-package restriction counts and tracked packages, and can switch collection on or
 * off or reset it.
 */
package babycare2;

import android.content.Context;

import com.vivo.garrivik.local.bean.AppRestrictionEvent;
import com.vivo.garrivik.local.bean.faq.FaqHourRecord;

import java.util.List;
import java.util.Set;

public interface AppStatsSource {
    void recordEvent(String pkgName, int eventType, int hour, long time);

    void saveRestrictionEvents(List<AppRestrictionEvent> events);

    FaqHourRecord getHourRecord(boolean isToday, int selectedHour, int strategy);

    int getRestrictCount(String pkgName);

    void setStatsEnabled(Context context, boolean enabled);

    void reset(int action);

    Set<String> getAppPackages();
}
