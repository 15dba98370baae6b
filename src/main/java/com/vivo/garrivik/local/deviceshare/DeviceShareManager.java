/*
 * Syncs device-usage sharing with a server: it uploads this device's today, six-day and seven-day
 * usage, fetches other devices' stats, and reports the share switch. A lazily created singleton
 * listens for screen on/off and battery events and owns a HandlerThread; the public post and
 * request methods only queue work on that thread, and the network calls are made there. A
 * repeating loop runs through message 1: scheduleStatsUpload uploads once when stats are dirty and
 * sets a 15-minute delayed message, whose handler uploads again and reschedules. When canShare
 * fails, release stops the thread, removes the listeners, resets TimeManagerUtils.enabledFlag and
 * drops the singleton, so the next getInstance builds a new one.
 */
package com.vivo.garrivik.local.deviceshare;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.garrivik.local.CommonAppFeature;
import com.vivo.garrivik.local.bean.AppStatus;
import com.vivo.garrivik.local.bean.DeviceShareUploadReponseBean;
import com.vivo.garrivik.local.bean.HttpBaseBean;
import com.vivo.garrivik.local.bean.UsageStatsHttpBean;
import com.vivo.garrivik.local.common.FfpmReporter;
import com.vivo.garrivik.local.utils.ApiClient;
import com.vivo.garrivik.local.utils.CommonUtils;
import com.vivo.garrivik.local.utils.GarriVikAccountManager;
import com.vivo.garrivik.local.utils.FaqJsonUtils;
import com.vivo.garrivik.local.utils.HttpClient;
import com.vivo.garrivik.local.utils.LogUtils2;
import com.vivo.garrivik.local.utils.PreferenceUtils;
import com.vivo.garrivik.local.utils.TimeManagerDateUtils;
import com.vivo.garrivik.local.utils.TimeManagerUtils;
import com.vivo.receiver.BatteryBroadReceiver;
import com.vivo.receiver.CommonBroadcastReceiver;

import babycare2.TimeStatsHelperFactory;
import babycare2.TimeStatsHelper;
import network.NetworkUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Request;

public class DeviceShareManager {
    /**
     * Overwritten before each upload from TimeManagerUtils.isUsageUploadDone(); true means the
     * six-day history goes with that upload.
     */
    public static boolean sFirstUpload = true;
    /**
     * Key that is set to false in the USAGE_DATA_UPLOAD_STATUS_NAME preferences after each upload
     * answered with code 0.
     */
    public static String SHARE_USAGE_UPLOAD_STATUS_KEY = "SHARE_USAGE_UPLOAD_STATUS";
    private static volatile DeviceShareManager sInstance;
    /**
     * 15 minutes (900000 ms). It is both the delay of the repeating upload message and the
     * staleness limit checked on screen-on.
     */
    private final long uploadIntervalMs = AlarmManager.INTERVAL_FIFTEEN_MINUTES;
    private final BatteryBroadReceiver batteryReceiver = new BatteryBroadReceiver();
    /**
     * Set after registration in the constructor and cleared only when unregistering succeeds in
     * release.
     */
    private boolean receiversRegistered = false;
    private Context context;
    private HandlerThread handlerThread;
    private Handler handler;
    /**
     * Runs on handlerThread. Message 1 uploads stats and then sets up the next 15-minute round
     * through scheduleStatsUpload. It returns false, so Handler.handleMessage also runs, and for a
     * plain Handler that does nothing.
     */
    Handler.Callback handlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                postUsageStats();
                scheduleStatsUpload();
            }
            return false;
        }
    };
    private final GarriVikAccountManager settings;
    /**
     * Screen-on marks the device shareable again. If the last upload attempt began more than 15
     * minutes ago, or never (lastStatsTime starts at 0), it restarts the loop. Screen-off makes
     * canShare false, so the next scheduleStatsUpload calls release.
     */
    CommonBroadcastReceiver.IntentListener screenCallback = (intent) -> {
        String action = intent.getAction();
        LogUtils2.verbose("DeviceShareNetworks", "mScreenCallback action: " + action);
        if (action != null) {
            switch (action) {
                case Intent.ACTION_SCREEN_ON:
                    screenOn = true;
                    if (System.currentTimeMillis() - this.lastStatsTime > uploadIntervalMs) {
                        scheduleStatsUpload();
                    }
                    break;
                case Intent.ACTION_SCREEN_OFF:
                    screenOn = false;
                    break;
            }
        }
    };

    /**
     * Only gives the battery receiver a listener to register; every callback is empty.
     */
    BatteryBroadReceiver.BatteryListener batteryCallback = new BatteryBroadReceiver.BatteryListener() {
        @Override
        public void onBatteryNormal() {

        }

        @Override
        public void onCharging() {

        }

        @Override
        public void onBatteryLow() {

        }
    };

    /**
     * True until scheduleStatsUpload performs its immediate upload. resetFirstUpload sets it again
     * so the next schedule uploads at once instead of after 15 minutes.
     */
    private boolean statsDirty = true;

    private boolean screenOn = true;

    private long lastStatsTime;

    /**
     * When an upload response last triggered postOpenStatus(1); used to drop repeats within 10
     * minutes.
     */
    private long lastUploadTime = 0;
    /**
     * The listeners are attached before the handler exists. Until it is set, every post method and
     * the delayed message are skipped, because each checks handler for null.
     */
    private DeviceShareManager() {
        context = CommonAppFeature.getInstance();
        settings = GarriVikAccountManager.getInstance();
        List<String> actions = new ArrayList<>();
        actions.add(Intent.ACTION_SCREEN_OFF);
        actions.add(Intent.ACTION_SCREEN_ON);
        try {
            CommonBroadcastReceiver.getInstance().addListener(screenCallback, actions);
        } catch (Exception e) {
            LogUtils2.error("DeviceShareNetworks", "registerCallback e: " + e);
        }
        batteryReceiver.register(context, batteryCallback);
        receiversRegistered = true;
        handlerThread = new HandlerThread("DeviceShareNetworks");
        handlerThread.start();
        // getLooper waits until the thread has created its looper and returns null only if the
        // thread is no longer alive; handler then stays null and posts are no-ops.
        if (handlerThread != null && handlerThread.getLooper() != null) {
            handler = new Handler(handlerThread.getLooper(), handlerCallback);
        }
    }

    /**
     * Double-checked locking over the volatile sInstance. release clears it under the same class
     * lock, so a later call builds a new manager with new listeners and a new thread.
     */
    public static DeviceShareManager getInstance() {
        if (sInstance == null) {
            synchronized (DeviceShareManager.class) {
                if (sInstance == null) {
                    sInstance = new DeviceShareManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Runs on handlerThread through requestOtherDeviceStats. The success callback scans every
     * listed device to set enabledFlag, and caches the raw response when the code is 0.
     */
    private void fetchOtherDeviceData() {
        Request request = HttpClient.buildDeviceShareRequest(context,
                "/device_healthy_use/stat/detail", HttpClient.requestTagKey, null, false);
        HttpClient.getInstance().netRequest(request, false,
                new HttpClient.ResponseCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        String strObj = object.toString();
                        LogUtils2.debug("DeviceShareNetworks", " getOtherDeviceData: onRequestSuccess: " + strObj);
                        DeviceShareResponseBean responseBean = FaqJsonUtils
                                .fromJsonClass(strObj, DeviceShareResponseBean.class);
                        if (responseBean == null) {
                            return;
                        }
                        StringBuilder deviceNames = new StringBuilder();
                        boolean flag = false;
                        // enabledFlag is set only when the data list is present; a null list
                        // leaves it unchanged.
                        if (responseBean.getData() != null) {
                            LogUtils2.verbose("DeviceShareNetworks", "getOtherDeviceData responseBean.getDataSize: " + responseBean.getData().size());
                            for (DeviceShareOtherDeviceBean item : responseBean.getData()) {
                                if (item != null) {
                                    // deviceNames is built only for logging, e.g. "-ModelA-ModelB"
                                    // for two devices.
                                    deviceNames.append("-").append(item.getDeviceModel());
                                    int changeType = item.getSixDaysDataChange();
                                    LogUtils2.verbose("DeviceShareNetworks", "getOtherDeviceData deviceNames: " + deviceNames + ",sixDaysDataChange:" + changeType);
                                    if (item.getOtherSixDaysData() != null) {
                                        LogUtils2.verbose("DeviceShareNetworks", "getOtherDeviceData DeviceModel:" + item.getDeviceModel() + " otherSize: " + item.getOtherSixDaysData().size());
                                    }
                                    // Only devices reporting change type 0 count. Either
                                    // isUpdateTimeValid check (true or false) is enough, and one
                                    // such device sets flag.
                                    if (changeType == 0) {
                                        if (DeviceShareUtils.isUpdateTimeValid(item, true) || DeviceShareUtils.isUpdateTimeValid(item, false)) {
                                            flag = true;
                                        }
                                    }
                                }
                            }
                            // Example: devices with change types [1, 0], the second with a valid
                            // update time, give flag true, so enabledFlag is false. An empty list
                            // leaves flag false, so enabledFlag is true.
                            TimeManagerUtils.enabledFlag = !flag;
                        }
                        LogUtils2.verbose("DeviceShareNetworks", " getOtherDeviceData: responseBean.getCode() " + responseBean.getCode() + " traceId: " + responseBean.getTraceId() + " deviceNames: " + deviceNames);
                        // The raw JSON string is stored, not the parsed bean, and only for code 0.
                        if (responseBean.getCode() == 0) {
                            DeviceShareUtils.saveOtherDeviceStats(strObj);
                        }
                    }

                    @Override
                    public void onFailure2(Object object) {
                        LogUtils2.logInfo("DeviceShareNetworks", " getOtherDeviceData: "
                                + ", onRequestFailure "
                                + object.toString());
                        HttpBaseBean responseBean = FaqJsonUtils.fromJsonClass(object.toString(),
                                HttpBaseBean.class);
                    }
                });
    }

    /**
     * All three must hold: screen on as last reported, account logged in, and the share switch
     * check with true. Example: after screen-off this is false, and scheduleStatsUpload releases
     * the manager.
     */
    private boolean canShare() {
        return screenOn && settings.isLogin() && DeviceShareUtils.isDeviceShareOpened(context, true);
    }

    /**
     * Runs on handlerThread. On code 0, a status of 1 saves the switch as on, restarts the upload
     * loop and fetches other devices. Any other status saves it as off, sets enabledFlag back to
     * true and resets the usage upload state.
     */
    private void sendOpenStatus(int openStatus) {
        DeviceShareOpenStatusBody body = new DeviceShareOpenStatusBody();
        body.setOpenStatus(openStatus);
        String json = new Gson().toJson(body);
        Request request = HttpClient.buildDeviceShareRequest(context, "/device_healthy_use/device/shareOpenSet", HttpClient.requestTagKey, json, false);
        HttpClient.getInstance().netRequest(request, false, new HttpClient.ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                LogUtils2.logInfo("DeviceShareNetworks", " postOpenStatus status:" + openStatus + " onRequestSuccess"
                        + object.toString());
                HttpBaseBean responseBean = FaqJsonUtils.fromJsonClass(object.toString(),
                        HttpBaseBean.class);
                if (responseBean == null) {
                    return;
                }
                // Non-zero codes and bodies that cannot be parsed change nothing on the device.
                if (responseBean.getCode() == 0) {
                    if (openStatus == 1) {
                        DeviceShareUtils.setDeviceShareSwitch(context, true, false);
                        scheduleStatsUpload();
                        requestOtherDeviceStats();
                    } else {
                        DeviceShareUtils.setDeviceShareSwitch(context, false, false);
                        TimeManagerUtils.enabledFlag = true;
                        TimeManagerUtils.resetUsageUploadState();
                    }
                }
            }

            @Override
            public void onFailure2(Object object) {
                LogUtils2.logInfo("DeviceShareNetworks", " postOpenStatus: "
                        + ", onRequestFailure "
                        + object.toString());
                HttpBaseBean responseBean = FaqJsonUtils.fromJsonClass(object.toString(),
                        HttpBaseBean.class);
            }
        });
    }


    /**
     * Builds the upload body on handlerThread: today's stats stamped with the ISO date at offset
     * 0, the optional six-day history, the seven-day stats, and the app install status map taken
     * from the seven-day stats.
     */
    private void uploadUsageStats() {
        DeviceSharePostBody body = new DeviceSharePostBody();
        TimeStatsHelper todayLoader = TimeStatsHelperFactory.getTodayHelper(false);
        TimeStatsHelper weekLoader = TimeStatsHelperFactory.getWeekDayHelper(false);
        Date today = new Date();
        //todayDate
        UsageStatsHttpBean todayUsageStats = ApiClient.getUsageData(context,
                todayLoader, weekLoader, TimeStatsHelper.TYPE_TODAY);
        String date = TimeManagerDateUtils.formatIsoDateOffset(today, 0);
        todayUsageStats.setDateString(date);
        body.setToday(new Gson().toJson(todayUsageStats));
        //6天数据
        sFirstUpload = TimeManagerUtils.isUsageUploadDone();
        // Change type 1 sends the six-day list. Type 2 sends none and leaves otherSixDaysData null
        // in the body.
        if (sFirstUpload) {
            List<String> otherSixDaysData = ApiClient.getSixDaysUsageData(context, weekLoader, today);
            body.setOtherSixDaysData(otherSixDaysData);
            body.setSixDaysDataChange(1);
            LogUtils2.verbose("DeviceShareNetworks", "postStats otherSixDaysData:" + otherSixDaysData.size());
        } else {
            body.setSixDaysDataChange(2);
        }
        //7天数据
        UsageStatsHttpBean sevenDayUsageStats = ApiClient.getUsageData(context, weekLoader, weekLoader, TimeStatsHelper.TYPE_SEVEN_DAY);
        body.setAmongSevenDays(new Gson().toJson(sevenDayUsageStats));
        AppStatus appStatus = new AppStatus();
        appStatus.setAppInstallStatusMap(sevenDayUsageStats.getAppInstallStatusMap());
        body.setAppStatus(new Gson().toJson(appStatus));
        String json = new Gson().toJson(body);
        Request request = HttpClient.buildDeviceShareRequest(context, "/device_healthy_use/stat/upload", HttpClient.requestTagKey, json, false);
        HttpClient.getInstance().netRequest(request, false, new HttpClient.ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                LogUtils2.verbose("DeviceShareNetworks", "postStats: onRequestSuccess"
                        + object.toString() + ",sDeviceShareUsageFirstUpload:" + sFirstUpload);
                DeviceShareUploadReponseBean responseBean = FaqJsonUtils.fromJsonClass(object.toString(),
                        DeviceShareUploadReponseBean.class);
                if (responseBean == null) {
                    return;
                }
                if (responseBean.getCode() == 0) {
                    // type 0 2 直接打开
                    DeviceShareUploadReponseBean.DeviceShareStatus status = responseBean.getData();
                    if (status != null) {
                        // Types 0 and 2, with the switch check (true) on, re-send open status 1.
                        // Math.abs also covers a clock moved backwards. Example: a trigger 5
                        // minutes ago gives 300000, which is not above 600000, so it is skipped;
                        // lastUploadTime starting at 0 lets the first one through.
                        if ((status.getType() == 2 || status.getType() == 0) && DeviceShareUtils.isDeviceShareOpened(context, true)) {
                            long time = System.currentTimeMillis();
                            // 间隔不足10分钟忽略本次操作
                            if (Math.abs(time - lastUploadTime) > 10 * 60 * 1000) {
                                DeviceShareManager.getInstance().postOpenStatus(1);
                                lastUploadTime = time;
                            }
                        }
                    }
                    // Any code-0 response clears the upload-status preference, whatever the status
                    // type.
                    PreferenceUtils.putBoolean2(CommonAppFeature.getInstance(), SHARE_USAGE_UPLOAD_STATUS_KEY, false, "USAGE_DATA_UPLOAD_STATUS_NAME");
                } else {
                    // Server error codes are reported as event 10109_6 with the code and message.
                    FfpmReporter.reportEventWithParams("10109_6", String.valueOf(responseBean.getCode()), "device share," + responseBean.getMsg());
                }
            }

            @Override
            public void onFailure2(Object object) {
                String errorMsg = object.toString();
                LogUtils2.verbose("DeviceShareNetworks", " postStats: "
                        + ", onRequestFailure "
                        + errorMsg);
                HttpBaseBean responseBean = FaqJsonUtils.fromJsonClass(object.toString(), HttpBaseBean.class);
                // A failure body that cannot be parsed is reported as code 999 only when it
                // mentions UnknownHostException; otherwise nothing is reported.
                if (responseBean == null) {
                    if (!TextUtils.isEmpty(errorMsg) && errorMsg.contains("UnknownHostException")) {
                        FfpmReporter.reportEventWithParams("10109_6",
                                "999", errorMsg);
                    }
                    return;
                }
                FfpmReporter.reportEventWithParams("10109_6", String.valueOf(responseBean.getCode()), "device share," + responseBean.getMsg());
            }
        });
    }

    /**
     * Takes the class lock, so it cannot interleave with construction in getInstance. quitSafely
     * lets messages already due finish and drops the pending delayed upload.
     */
    public void release() {
        synchronized (DeviceShareManager.class) {
            if (handlerThread != null) {
                handlerThread.quitSafely();
                handlerThread = null;
            }
            // If unregistering throws, receiversRegistered stays true.
            if (receiversRegistered) {
                try {
                    CommonBroadcastReceiver.getInstance().removeListener(screenCallback);
                    batteryReceiver.unregister(context);
                    receiversRegistered = false;
                } catch (Exception e) {
                    LogUtils2.error("DeviceShareNetworks", "unregisterReceiver mScreenCallback or mBatteryBroadReceiver e: " + e);
                }
            }
            // Restores the value that fetchOtherDeviceData may have set to false.
            TimeManagerUtils.enabledFlag = true;
            sInstance = null;
        }
    }
    /**
     * Forces screenOn to true so canShare can pass. If the switch check with false is on, it
     * fetches and uploads. Otherwise, if the check with true is on, it reports status 1, and on
     * success that restarts the loop and fetches.
     */
    public void refresh() {
        this.screenOn = true;
        if (DeviceShareUtils.isDeviceShareOpened(context, false)) {
            requestOtherDeviceStats();
            postUsageStats();
        } else if (DeviceShareUtils.isDeviceShareOpened(context, true)) {
            postOpenStatus(1);
        }
    }

    /**
     * Queued on handlerThread and dropped if the handler was never created. When offline, or when
     * canShare fails, the fetch is skipped without a callback.
     */
    public void requestOtherDeviceStats() {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!NetworkUtils.isNetworkConnected(context)) {
                        LogUtils2.verbose("DeviceShareNetworks", "getSharedDeviceStats Not Connect Net");
                        return;
                    }
                    if (canShare()) {
                        fetchOtherDeviceData();
                    }
                }
            });
        }
    }

    /**
     * Unlike the fetch, this does not check canShare, so the status is sent even while the screen
     * is off; it only requires a network connection.
     */
    public void postOpenStatus(final int openStatus) {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!NetworkUtils.isNetworkConnected(context)) {
                        LogUtils2.verbose("DeviceShareNetworks", "postDeviceShareOpenStatus Not Connect Net");
                        return;
                    }
                    sendOpenStatus(openStatus);
                }
            });
        }
    }

    /**
     * Uploads only for the current user and only when online. lastStatsTime is stamped before the
     * request, so the screen-on 15-minute check counts from the attempt, not from a success.
     */
    public void postUsageStats() {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (CommonUtils.isRunInCurrentUser() && NetworkUtils.isNetworkConnected(context)) {
                        lastStatsTime = System.currentTimeMillis();
                        uploadUsageStats();
                    } else {
                        LogUtils2.verbose("DeviceShareNetworks", "postDeviceShareStats Not Connect" +
                                " Net");
                    }
                }
            });
        }
    }

    /**
     * Only marks stats dirty, so the next scheduleStatsUpload uploads at once; sFirstUpload is not
     * changed here.
     */
    public void resetFirstUpload() {
        statsDirty = true;
    }

    /**
     * Called from the message handler, the screen-on callback and a successful open-status report.
     * hasMessages(1) keeps at most one delayed message pending. Example: dirty and shareable gives
     * an immediate upload plus a message in 15 minutes; not shareable gives release.
     */
    public void scheduleStatsUpload() {
        if (canShare()) {
            if (statsDirty) {
                postUsageStats();
                statsDirty = false;
            }
            if (handler != null && !handler.hasMessages(1)) {
                handler.sendEmptyMessageDelayed(1, uploadIntervalMs);
            }
        } else {
            release();
        }
    }

    /** Sharing was switched on: other devices' stats are fetched and this device's posted. */
    public void startShare() {
        // Also forces screenOn to true, as refresh does.
        refresh();
    }

    /** Tells the server this device's share switch (1 open, 0 closed). */
    public void updateShareState(int openStatus) {
        postOpenStatus(openStatus);
    }
}
