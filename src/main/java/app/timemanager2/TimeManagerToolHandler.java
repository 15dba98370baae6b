/*
 * Handles numbered messages for time management: checking config data, checking for a forbidden
 * foreground app, notifying app-type changes, resetting rapid-click state and broadcasting a
 * control-list refresh. Config and forbidden-app checks run on a pool thread, while the others run
 * directly in handleMessage. The forbidden-app check is shared through a static timestamp, so its
 * ten-minute notify limit applies across every instance.
 */
package app.timemanager2;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.vivo.garrivik.local.CommonAppFeature;
import com.vivo.garrivik.local.bean.ConfigData;
import com.vivo.familycare.local.timecontrol.AppTimeServer;
import com.vivo.garrivik.local.utils.AppConfigInitializer;
import com.vivo.garrivik.local.utils.ThreadUtils;
import com.vivo.garrivik.local.utils.TimeManagerUtils;
import com.vivo.garrivik.local.utils.LogUtils2;
import com.vivo.garrivik.local.view.AppTimeControlActivity;
import com.vivo.garrivik.local.view.TimeManagerActivity;

import app.timemanager.AppSettingsManager;
import app.timemanager.DbNotifier;
import app.timemanager.ProviderUris;
import babycare2.TimeStatsHelperFactory;

public class TimeManagerToolHandler {
    private Context context;

    private static final String TAG = "TimeManagerServer_CommonToolHandler";
    /**
     * Wall-clock time of the last forbidden-app notify. It is static, so every handler instance
     * shares one throttle, and it starts at 0, so the first check always passes.
     */
    private static long lastForbidCheckTime = 0;

    public TimeManagerToolHandler(Context context) {
        this.context = context;
    }

    /**
     * Runs on a pool thread, so any exception from the check is caught here and logged with its
     * message only.
     */
    private void checkRebootForbidden() {
        try {
            checkForbiddenApp();
        } catch (Exception e) {
            LogUtils2.error(TAG, "MSG_ACTION_CHECK_REBOOT_FORBID_ERROR" + e.getMessage());
        }
    }

    /**
     * initConfigData reports whether it changed the loaded ConfigData. Only then is the data saved
     * and a "config_settings" notify scheduled, which avoids writes and notifications when nothing
     * changed.
     */
    private void checkConfigChange() {
        ConfigData configData = AppSettingsManager.getConfigData(context);
        boolean isChange = AppConfigInitializer.initConfigData(context, configData);
        LogUtils2.verbose(TAG, "MSG_ACTION_CONFIG_DATA_CHECK isChange:" + isChange);
        if (isChange) {
            AppSettingsManager.saveConfigData(context, configData, false);
            DbNotifier.getInstance().scheduleNotify("config_settings", true);
        }
    }

    /**
     * Acts when the top package is in the forbidden set, is not one of three excluded packages and
     * has no control screen already showing for it. Lock-task mode is stopped directly. Otherwise
     * a config notify is sent, throttled to once per ten minutes.
     */
    public void checkForbiddenApp() {
        CommonAppFeature instance = CommonAppFeature.getInstance();
        if (instance == null) {
            return;
        }

        // The shared application instance, not this handler's context, is used for the lookups,
        // and the method returns early if that instance is null.
        String topPkg = TimeManagerUtils.getTopPackageName(instance);
        if (AppSettingsManager.getForbiddenPackages(instance).contains(topPkg) && !"com.android.camera".equals(topPkg)
            && !"com.vivo.magazine".equals(topPkg)
            && !"com.evmerel.launcher2".equals(topPkg)
            && !AppTimeControlActivity.isShowing(topPkg)) {
            // In lock-task mode the time server stops the lock task, with no throttle applied.
            if (TimeManagerUtils.isInLockTaskMode2()) {
                AppTimeServer.getInstance().stopLockTaskWhenStartForbidApp();
            } else {
                // Notify at most once every ten minutes
                if (Math.abs(System.currentTimeMillis() - lastForbidCheckTime) > 600000L) {
                    // Math.abs in the check above also lets the notify through after the clock is
                    // moved back by more than ten minutes.
                    DbNotifier.getInstance().scheduleNotify("config_settings", true);
                    lastForbidCheckTime = System.currentTimeMillis();
                }
            }
        }
    }

    /**
     * A null message is ignored. Codes 75 and 74 hand work to the thread pool, and 73, 72 and 71
     * act immediately. Any other code does nothing.
     */
    public void handleMessage(Message msg) {
        if (msg == null) {
            return;
        }
        switch (msg.what) {
            // config data check
            case 75:
                if (context != null) {
                    ThreadUtils.getPool().execute(()-> checkConfigChange());
                }
                break;

            // check forbidden app after reboot
            case 74:

                // With a free-form or multi-window display active, the forbidden-app check is
                // skipped entirely.
                if (TimeManagerUtils.isFreeFormWindowOn() || TimeManagerUtils.isInMultiWindow()) {
                    return;
                }
                ThreadUtils.getPool().execute(()->checkRebootForbidden());
                break;
            // app type setting changed
            case 73:
                if (context != null) {
                    // Notifies observers of the app-type URI with flags 32768. It is skipped when
                    // no context was supplied.
                    context.getContentResolver().notifyChange(ProviderUris.APP_TYPE_URI, null,
                        32768);
                }
                break;
            // clear rapid click state
            case 72:
                // Resets the activity's static click counter and sets the stats helper timeout to
                // 3000L.
                TimeManagerActivity.rapidClickCount = 0;
                TimeStatsHelperFactory.setTimeoutMs(3000L);
                break;
            // send broadcast to refresh control list
            case 71:
                // The refresh intent is limited to one target package and is only sent when a
                // context exists.
                Intent intent = new Intent();
                LogUtils2.verbose(TAG, "send broadcast to refresh control list");
                intent.setPackage("com.vivo.daemonService");
                intent.setAction("com.vivo.garrivik.local.REFRESH_CONTROL_LIST");
                if (context != null) {
                    context.sendBroadcast(intent);
                }
                break;
            default:
                break;
        }
    }
}
