/*
 * Wires time management into the process lifecycle. On init, only in the fixed ":remote" process,
 * it notifies the out-of-time list. On every process start it registers an AppStatsSource adapter
 * with CommonAppFeature, refreshes the time manager's function state and initializes app upgrade
 * handling.
 */
package babycare2;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.garrivik.local.CommonAppFeature;
import com.vivo.garrivik.local.bean.AppRestrictionEvent;
import com.vivo.garrivik.local.bean.faq.FaqHourRecord;
import com.vivo.familycare.local.timecontrol.AppTimeServer;
import com.vivo.familycare.local.timecontrol.ForegroundEventObserver;
import com.vivo.garrivik.local.utils.DeviceCapability;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.HealthUsingCommonUtils;
import com.vivo.garrivik.local.utils.MinLimitTimeRecordFactory;
import app.restrict.AppRestrictServer;
import app.restrict.TimeManagerServer;
import app.timemanager.ProviderUris;

import java.util.List;
import java.util.Set;

public class TimeManagerAppFeature extends NoOpHelperCallback {

    /**
     * Holds no state of its own. Each method forwards to one static helper or singleton.
     * getRestrictCount returns the value of getForbidReason, saveRestrictionEvents hands the
     * events to onEventsFailed, and recordEvent forwards to notifySpecialForegroundEvent.
     */
    AppStatsSource timeControlCallback = new AppStatsSource() {
        @Override
        public void reset(int userId) {
            HealthUsingCommonUtils.resetTimeManagerData(CommonAppFeature.getInstance(), userId);
        }

        @Override
        public Set<String> getAppPackages() {
            return ForegroundEventObserver.getInstance().getForegroundPkgSet();
        }

        @Override
        public FaqHourRecord getHourRecord(boolean isForH5, int start, int end) {
            return MinLimitTimeRecordFactory.buildFaqHourRecord(isForH5, start, end);
        }

        @Override
        public void setStatsEnabled(Context context, boolean state) {
            MinLimitTimeRecordFactory.deleteAppStateIfNeeded(context, state);
        }

        @Override
        public int getRestrictCount(String pkg) {
            return MinLimitTimeRecordFactory.getForbidReason(pkg);
        }

        @Override
        public void saveRestrictionEvents(List<AppRestrictionEvent> events) {
            AppRestrictServer.getInstance().onEventsFailed(events);
        }

        @Override
        public void recordEvent(String pkgName, int eventType, int classReason, long versionCode) {
            AppTimeServer.getInstance().notifySpecialForegroundEvent(pkgName, eventType, classReason, versionCode);
        }
    };

    @Override
    public void onProcessInit(Context context) {
        // Compares the full process name, so every other process of the app skips the
        // notification.
        if (TextUtils.equals("com.vivo.garrivik.local:remote", CommonAppFeature.getProcessName())) {
            ProviderUris.notifyOutOfTimeList(context);
        }
    }

    @Override
    public void onProcessStart(Context context) {
        // The base handling runs first, before this feature registers its adapter.
        super.onProcessStart(context);
        GarriVikLog.verbose("TimeManagerAppFeature", "onProcessStart");
        CommonAppFeature.registerTimeControlCallback(timeControlCallback);
        // 刷新功能状态。
        TimeManagerServer.getInstance().updateFunctionState();
        DeviceCapability.initAppUpgrade(context, true);
    }
}
