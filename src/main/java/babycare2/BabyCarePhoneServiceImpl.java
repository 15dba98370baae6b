/*
 * A service registered under a route path that other modules use to drive the baby-care features.
 * Apart from init, which only logs, each method forwards to a singleton. BabyCareHelper handles
 * role and child-feature control, RemindManager and HealthRemindManager the eye-care reminders,
 * and AppGazeMonitor the always-allowed app list. RestRecordManager, SafeFenceManager and
 * VelneZoDataUtils handle records and stored data. It keeps no state of its own, and
 * notifySettingsChanged is the only method that chooses between two paths.
 */
package babycare2;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.vivo.garrivik.local.CommonAppFeature;
import com.vivo.garrivik.local.bean.ConfigData;
import com.vivo.garrivik.local.bean.UsageStatsHttpBean;
import com.vivo.garrivik.local.common.IBabyCareCommonArouterService;
import com.vivo.garrivik.local.fence.SafeFenceManager;
import com.vivo.familycare.local.gaze.AppGazeMonitor;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.TimeManagerPrefs;
import com.vivo.garrivik.local.utils.VelneZoDataUtils;
import app.remind.RemindManager;
import app.timemanager.AppSettingsManager;
import app.tracking.HealthRemindManager;
import rest.RestRecordManager;

import java.util.List;

/**
 * Callers look up this IBabyCareCommonArouterService implementation through ARouter by this path.
 */
@Route(path = "/baby/care/common/module/service")
public class BabyCarePhoneServiceImpl implements IBabyCareCommonArouterService {
    @Override
    public UsageStatsHttpBean.HealthNoticeBean getHealthNoticeBean(Context context, int curFragmentIndex) {
        // curFragmentIndex is passed through unchanged along with the context.
        return VelneZoDataUtils.getInstance().getHealthNoticeBean(context, curFragmentIndex);
    }

    @Override
    public void notifyEvent(String event) {
        // The event string is handed to the reminders as a broadcast action.
        RemindManager.getInstance().onBroadcastAction(event);
    }

    @Override
    public void registerListener() {
        GarriVikLog.verbose("BabyCarePhoneServiceImpl","regiestBabycareListener");
        BabyCareHelper.getInstance().registerParentCallbacks();
    }

    @Override
    public void startChildFeature() {
        GarriVikLog.verbose("BabyCarePhoneServiceImpl","startChildFeature");
        // The same call that onStartGuard and BabyCareAppFeature's process start make.
        BabyCareHelper.getInstance().startChildFeature();
    }

    @Override
    public void stopChildFeature() {
        // Stops the child features by passing false for both account-role flags.
        BabyCareHelper.getInstance().initAccountRole(false,false);
    }

    @Override
    public void init(Context context) {
        // Only logs; no setup is done here.
        GarriVikLog.verbose("BabyCarePhoneServiceImpl","init");
    }

    @Override
    public void onChildRoleChange() {
        GarriVikLog.verbose("BabyCarePhoneServiceImpl","childRoleChange");
        BabyCareHelper.getInstance().onChildRoleChanged();
    }

    @Override
    public void startMonitor() {
        // The same call as startCareService; stopMonitor and stopCareService both undo it.
        RemindManager.getInstance().startEyeKeepService();
    }

    @Override
    public void stopMonitor(Context context) {
        // Undoes startMonitor; the reminders keep their own context, so the caller's is not used.
        RemindManager.getInstance().stopEyeKeepService();
    }

    @Override
    public void refreshData() {
        RestRecordManager.getInstance().refreshData();
    }

    @Override
    public void unregisterFence() {
        SafeFenceManager.getInstance().unregisterFenceReceiver();
    }

    @Override
    public void stopService() {
        BabyCareHelper.getInstance().removeProtectRecord();
    }


    @Override
    public void setGazeAppList(List<String> alwaysAllowAppList) {
        // Replaces the gaze monitor's always-allowed list with the given one.
        AppGazeMonitor.getInstance().replaceAlwaysAllowAppList(alwaysAllowAppList);
    }

    @Override
    public void startGazeMonitor() {
        AppGazeMonitor.getInstance().updateAlwaysAllowAppData();
    }

    @Override
    public void stopGazeMonitor() {
        AppGazeMonitor.getInstance().updateDevoteAppList();
    }

    /**
     * While the reminders run, they take the stored settings again (RemindManager's
     * onRemindSettingChanged), which also reloads the gaze monitor's always-allowed apps; otherwise
     * only the gaze monitor reloads them.
     */
    @Override
    public void notifySettingsChanged() {
        Context context = RemindManager.getInstance().getContext();
        // A null reminder context is handled like an unset health setting and takes the gaze-only
        // path.
        if (context != null && TimeManagerPrefs.isHealthSettingSet(context)) {
            updateConfig(AppSettingsManager.getConfigData(context));
        } else {
            startGazeMonitor();
        }
    }

    @Override
    public boolean isEnabled() {
        // Reads RestRecordManager's enabled field directly on each call.
        return RestRecordManager.getInstance().enabled;
    }

    @Override
    public void updateConfig(ConfigData configData) {
        RemindManager.getInstance().updateHealthRemindByChangeMode(configData);
    }

    @Override
    public void clearData() {
        // Registers the eye-protect observer if needed; this call removes no stored data.
        HealthRemindManager.getInstance().registerEyeProtectObserverIfNeeded();
    }

    /** Deletes the care records (health reminders) when the child's data is reset. */
    @Override
    public void resetCareData() {
        VelneZoDataUtils.getInstance().clearRemindRecords(CommonAppFeature.getInstance());
    }

    /** Deletes the gaze (concentration) records of apps and web pages. */
    @Override
    public void clearAppAndWebData() {
        VelneZoDataUtils.getInstance().clearGazeDB(CommonAppFeature.getInstance());
    }

    @Override
    public void onStartGuard(Context context) {
        // The guard context is not used; starting the guard does the same as startChildFeature.
        BabyCareHelper.getInstance().startChildFeature();
    }

    @Override
    public void startCareService() {
        RemindManager.getInstance().startEyeKeepService();
    }

    @Override
    public void stopCareService() {
        RemindManager.getInstance().stopEyeKeepService();
    }

    @Override
    public void onStopGuard() {
        // The same call as unregisterFence.
        SafeFenceManager.getInstance().unregisterFenceReceiver();
    }
}
