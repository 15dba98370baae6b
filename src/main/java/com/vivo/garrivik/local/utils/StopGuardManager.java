/*
 * Tracks whether guarding is stopped for this device and carries out the change, as a lazily
 * created singleton bound to the application context. register subscribes to EventBus
 * FocusedHolder events and to screen broadcasts, and both unlock (USER_PRESENT) and those events
 * call getGuardStatusFromNet. A successful reply goes through applyGuardStatus, which stores the
 * status and, only when it differs from the in-memory guardStatus, runs startGuard or stopGuard
 * and posts an IndexHolder. A failed request falls back to the stored status without
 * notifications. release undoes register and resets the in-memory state.
 */
package com.vivo.garrivik.local.utils;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.garrivik.local.CommonAppFeature;
import com.vivo.garrivik.local.bean.GuardStatusBean;
import com.vivo.garrivik.local.common.IBabyCareCommonArouterService;
import com.vivo.garrivik.local.heath.R;
import com.vivo.garrivik.local.notification.PendingIntentWrapper;
import com.vivo.garrivik.local.view.TimeManagerActivity;
import com.vivo.receiver.CommonBroadcastReceiver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import babycare2.MinorsModeManager;
import app.model2.FocusedHolder;
import app.model2.IndexHolder;
import app.timemanager2.TimeNotificationHandler;

/**
 * 停止守护业务管理工具
 */
public class StopGuardManager {
    private final String TAG = "StopGuardManager";

    private Context context;
    /**
     * Volatile so the double-checked locking in getInstance cannot publish a partly built object.
     */
    private @SuppressLint("StaticFieldLeak")
    static volatile StopGuardManager instance;
    /**
     * Starts at 0, so a first server status of 0 counts as unchanged and does not run startGuard;
     * any other first status runs stopGuard.
     */
    private int guardStatus = 0;
    /**
     * Throttles parent verification to once per 15 minutes (900000 ms). Zero means the next
     * focused request verifies.
     */
    private long lastVerifyParentTime = 0L;

    public static StopGuardManager getInstance() {
        if (instance == null) {
            synchronized (StopGuardManager.class) {
                if (instance == null) {
                    instance = new StopGuardManager();
                }
            }
        }
        return instance;
    }

    private StopGuardManager() {
        context = CommonAppFeature.getInstance();
    }

    /**
     * Kept in a field because hasListener and removeListener must be given this same instance.
     */
    CommonBroadcastReceiver.IntentListener screenReceiver = intent -> onReceive(intent);

    /**
     * SCREEN_ON, SCREEN_OFF and USER_SWITCHED are also delivered here but are only logged.
     */
    private void onReceive(Intent intent) {
      String action = intent.getAction();
      GarriVikLog.info(TAG, "onReceive: " + action);
      if (Intent.ACTION_USER_PRESENT.equals(action)) {
        getGuardStatusFromNet(false, true);
      }
    }

    /**
     * The status is written to preferences on every reply, even when unchanged, so the failure
     * path in getGuardStatusFromNet reads the latest server value. The caller must have checked
     * that getData() is not null.
     */
    private void applyGuardStatus(GuardStatusBean bean, boolean showNotify) {
      GarriVikLog.verbose(TAG, "startOrPauseGuard guardStatus =" + guardStatus);
      TimeManagerPrefs.setCurrentDeviceStopGuard(context, (bean.getData().getStatus()));
      if (guardStatus != bean.getData().getStatus()) {
        guardStatus = bean.getData().getStatus();

        if (guardStatus == 0) {
          startGuard(showNotify);
        } else {
          stopGuard(showNotify);
        }
        EventBus.getDefault().post(new IndexHolder(guardStatus));
      }
    }

    /**
     * Example: with the last verification at 1,000,000 ms, a focused call at 1,600,000 sends flag
     * 0 and a call at 2,000,000 sends flag 1 and moves the stamp. Math.abs also lets a clock set
     * backwards by more than 15 minutes trigger verification.
     */
    public void getGuardStatusFromNet(boolean mustFocused, boolean showNotify) {
      long currentTime = System.currentTimeMillis();
      int verifyDeviceFlag = 0;
      if (mustFocused && Math.abs(currentTime - lastVerifyParentTime) > 900000L) {
        lastVerifyParentTime = currentTime;
        verifyDeviceFlag = 1;
      }

      GarriVikLog.verbose(TAG, "getGuardStatusFromNet verifyParent:" + mustFocused + ",verifyParentDevice:" + verifyDeviceFlag
        + ",lastVerifyParentDeviceIsSupport:" + lastVerifyParentTime + ",currentMillis: " + currentTime);
      // Effectively-final copy, so the anonymous callback can read the flag.
      int finalVerifyDeviceFlag = verifyDeviceFlag;

      TimeManagerHttpUtil.getInstance().getGuardStatus(context, verifyDeviceFlag, new ApiCallback<GuardStatusBean>() {
        @Override
        public void success(GuardStatusBean bean) {
          GarriVikLog.verbose(TAG, GsonUtil.toJson(bean));
          if (bean.getData() != null) {
            // On a verified reply, the parent's support setting is stored and gates this reply.
            // Later unverified replies are gated by that stored value instead.
            if (finalVerifyDeviceFlag == 1) {
              TimeManagerPrefs.setGuardStopFunctionUsable(context, bean.getData().isParentSupportStopGuard());
              if (bean.getData().isParentSupportStopGuard()) {
                applyGuardStatus(bean, showNotify);
              }
            } else if (TimeManagerPrefs.isGuardStopFunctionUsable(context)) {
              applyGuardStatus(bean, showNotify);
            }
          }
          // The transaction is confirmed whenever an id is present, whether or not the status was
          // applied.
          if (bean.getData() != null && bean.getData().getTransactionId() != null) {
            TimeManagerHttpUtil.getInstance().syncConfirm(StopGuardManager.this.context, bean.getData().getTransactionId(), null, false);
          }
        }

        @Override
        public void faliure(int code, String msg) {
          GarriVikLog.error(TAG, "getGuardStatusFromNet failure code:" + code + ",msg:" + msg);
          // This code only clears the throttle stamp, so the next focused request verifies again,
          // and the stored status is not reapplied.
          if (code == 1000003011) {
            GarriVikLog.verbose(TAG, "getGuardStatusFromNet return case 1000003011");
            lastVerifyParentTime = 0L;
            return;
          }
          // Falls back to the last status saved by applyGuardStatus and switches without showing a
          // notification.
          int curGuardStatus = TimeManagerPrefs.getCurrentDeviceIsStopGuard(context);
          if (guardStatus != curGuardStatus) {
            guardStatus = curGuardStatus;

            if (guardStatus == 0) {
              startGuard(false);
            } else {
              stopGuard(false);
            }
          }
        }
      }, false);
    }

    /**
     * 获取停止守护状态
     */
    public boolean isGuardStarted() {
        return (guardStatus == 1);
    }

    /**
     * Safe to call repeatedly: both registrations are skipped when already present. It locks the
     * same class monitor as release and getInstance.
     */
    public void register() {
        synchronized (StopGuardManager.class) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }

            List<String> list = new ArrayList<>();
            if (!CommonBroadcastReceiver.getInstance().hasListener(screenReceiver)) {
                list.add(Intent.ACTION_SCREEN_OFF);
                list.add(Intent.ACTION_SCREEN_ON);
                list.add(Intent.ACTION_USER_PRESENT);
                list.add("android.intent.action.USER_SWITCHED");
                CommonBroadcastReceiver.getInstance().addListener(screenReceiver, list);
            }
        }
    }

    /**
     * Clearing the usable flag makes unverified replies ignored until a later verified reply
     * restores it.
     */
    public void release() {
        GarriVikLog.verbose(TAG, "onDestroy clear");
        TimeManagerPrefs.setGuardStopFunctionUsable(context, false);
        synchronized (StopGuardManager.class) {
            EventBus.getDefault().unregister(this);
            CommonBroadcastReceiver.getInstance().removeListener(screenReceiver);
        }
        lastVerifyParentTime = 0L;
        guardStatus = 0;
    }

    public void showStartGuardNotification(Context context) {
      Intent resultIntent = new Intent(this.context, TimeManagerActivity.class);
      resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

      HashMap<String, String> pMap = new HashMap();
      pMap.put("jump_to_select_role_activity", "1");

      // Request code 10026 keeps this PendingIntent apart from the stop notification's 10027.
      PendingIntentWrapper notifyIntent = PendingIntentWrapper.create(10026, resultIntent, pMap, PendingIntent.FLAG_IMMUTABLE |
              PendingIntent.FLAG_UPDATE_CURRENT, 1);
      TimeNotificationHandler.showNotification(context, 10026, notifyIntent,
        context.getString(R.string.start_guard_notification_title),
        this.context.getString(R.string.time_manager),
        context.getString(R.string.start_guard_notification_message));
    }

    public void showStopGuardNotification(Context context) {
      Intent resultIntent = new Intent(this.context, TimeManagerActivity.class);
      resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

      HashMap<String, String> pMap = new HashMap();
      pMap.put("jump_to_select_role_activity", "1");

      PendingIntentWrapper notifyIntent = PendingIntentWrapper.create(10027, resultIntent, pMap, PendingIntent.FLAG_IMMUTABLE |
              PendingIntent.FLAG_UPDATE_CURRENT, 1);
      // Posted under the same id 10026 as the start notification, so whichever was shown last
      // replaces the other.
      TimeNotificationHandler.showNotification(context, 10026, notifyIntent,
        context.getString(R.string.stop_guard_notification_title),
        this.context.getString(R.string.time_manager),
        context.getString(R.string.stop_guard_notification_message));
    }

    public void startGuard(boolean showNotify) {
      GarriVikLog.verbose(TAG, "startGuard");
      if (showNotify) {
        showStartGuardNotification(context);
      }

      // The service is looked up through ARouter on each call. A null result skips the service
      // calls, but the config pull and app list upload still run.
      IBabyCareCommonArouterService minorService = (IBabyCareCommonArouterService) ARouter.getInstance()
              .build("/baby/care/common/module/service").navigation();
      if (minorService != null) {
        minorService.onStartGuard(context);
        minorService.startCareService();
      }

      // The full config is pulled only until preferences mark it done, while the app list is
      // uploaded on every start.
      if (!TimeManagerPrefs.isAllConfigPulled(context)) {
        TimeManagerHttpUtil.getInstance().getPullAllConfig(context, "", null, false);
      }
      TimeManagerHttpUtil.getInstance().uploadAllAppsList(context, null, false);
    }

    /**
     * Called by EventBus. The event's focused value decides whether parent verification may be
     * requested, and notifications are always shown.
     */
    @Subscribe
    public void onUpdateGuardStatus(FocusedHolder focusedHolder) {
        getGuardStatusFromNet(focusedHolder.focused, true);
    }

    public void stopGuard(boolean showNotify) {
      GarriVikLog.verbose(TAG, "stopGuard");
      // Role 2, the same value as RelateAccountManager.CHILD_ACCOUNT_ROLE, is the only role whose
      // minor data and care service are torn down. The notification below is shown for any role.
      if (TimeManagerPrefs.getTimeManagerRole(context) == 2) {
        MinorsModeManager.getInstance().clearMinorData();
        HealthUsingCommonUtils.resetChildDataWithoutRole(context, false);
        IBabyCareCommonArouterService minorService = (IBabyCareCommonArouterService) ARouter.getInstance()
                .build("/baby/care/common/module/service").navigation();
        if (minorService != null) {
          minorService.stopCareService();
          minorService.onStopGuard();
        }
      }
      if (showNotify) {
        showStopGuardNotification(context);
      }
    }
}
