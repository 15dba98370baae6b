package com.vivo.garrivik.local.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.garrivik.local.bean.AccountRoleBean;
import com.vivo.garrivik.local.bean.AuthNotifyBean;
import com.vivo.garrivik.local.bean.EyeProtectV2DTO;
import com.vivo.garrivik.local.bean.GetParentListBean;
import com.vivo.garrivik.local.bean.GetPullConfigBean;
import com.vivo.garrivik.local.bean.GetQrcodeBean;
import com.vivo.garrivik.local.bean.HttpBaseBean;
import com.vivo.garrivik.local.bean.HttpDataBean;
import com.vivo.garrivik.local.bean.InitAccountAccessBean;
import com.vivo.garrivik.local.bean.PasswordQuestionBean;
import com.vivo.garrivik.local.bean.RelateAccountBindBean;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The guard server's requests of the child device: account and role, passwords, config pull and
 * post, parents and confirmations. Every request goes through
 * {@link com.vivo.familycare.local.utils.ApiClient#request}.
 */
public class ApiClient extends com.vivo.familycare.local.utils.ApiClient {
    private static final String TAG = "ApiClient";
    protected static final String BASE = "/phone/guard/child";
    private static volatile ApiClient instance;
    private static volatile PullConfigListener pullConfigListener;

    protected ApiClient() {
    }

    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    /** Key/value pairs as a request body. */
    protected static Map<String, Object> body(Object... keyValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put(String.valueOf(keyValues[i]), keyValues[i + 1]);
        }
        map.put("deviceId", CommonUtils.getDeviceId(com.vivo.garrivik.local.CommonAppFeature.getInstance()));
        return map;
    }

    public void setListener(PullConfigListener listener) {
        pullConfigListener = listener;
    }

    /** True (and a toast with message when showToast) when there is no usable network. */
    public boolean checkNetworkError(Context context, boolean showToast, String message, boolean longToast) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = manager == null ? null : manager.getNetworkCapabilities(manager.getActiveNetwork());
        boolean error = capabilities == null || !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        if (error && showToast) {
            Toast.makeText(context, message, longToast ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
        }
        return error;
    }

    // ---- account ----

    public void initAccountAccess(Context context, ResultCallback callback, boolean isCipher) {
        request(context, BASE + "/v2/account/access", body("openId", GarriVikAccountManager.getInstance().getOpenId()),
                InitAccountAccessBean.class, callback, isCipher);
    }

    public void bindAccount(Context context, String account, ResultCallback<? super HttpBaseBean> callback, boolean isCipher) {
        request(context, BASE + "/account/bind", body("account", account), HttpBaseBean.class, callback, isCipher);
    }

    public void getAccountRoleSimple(Context context, ResultCallback<? super AccountRoleBean> callback, boolean isCipher) {
        request(context, BASE + "/account/role", body(), AccountRoleBean.class, callback, isCipher);
    }

    public void getParentList2(Context context, boolean withDevices, ResultCallback<? super GetParentListBean> callback, boolean isCipher) {
        request(context, BASE + "/parent/list", body("withDevices", withDevices), GetParentListBean.class, callback, isCipher);
    }

    public void bindRelateAccountNotice(Context context, String openId, int bind, ResultCallback callback, boolean isCipher) {
        request(context, BASE + "/relateAccount/bind/notice", body("relateOpenId", openId, "bind", bind),
                HttpBaseBean.class, callback, isCipher);
    }

    public void getRelateAccountChangeBindHistory(Context context, long recordTime, String openId,
                                                  ResultCallback<? super RelateAccountBindBean> callback, boolean isCipher) {
        request(context, BASE + "/relateAccount/bind/history", body("recordTime", recordTime, "relateOpenId", openId),
                RelateAccountBindBean.class, callback, isCipher);
    }

    public void unbindDeviceOutLogin(Context context, ResultCallback callback, boolean isCipher) {
        request(context, BASE + "/device/unbind/outLogin", body(), HttpBaseBean.class, callback, isCipher);
    }

    public void getQrcode(Context context, ResultCallback<? super GetQrcodeBean> callback, boolean isCipher) {
        request(context, BASE + "/qrcode", body(), GetQrcodeBean.class, callback, isCipher);
    }

    public void getQrcodeWithoutDevice(Context context, ResultCallback<? super GetQrcodeBean> callback, boolean isCipher) {
        request(context, BASE + "/qrcode/noDevice", null, GetQrcodeBean.class, callback, isCipher);
    }

    public void getChildAuthNotify(Context context, int type, ResultCallback<? super AuthNotifyBean> callback, boolean isCipher) {
        request(context, BASE + "/auth/notify", body("type", type), AuthNotifyBean.class, callback, isCipher);
    }

    public void receiveConfirm(Context context, String messageId, ResultCallback callback, String channel, boolean isCipher) {
        request(context, BASE + "/message/receive/confirm", body("messageId", messageId, "channel", channel),
                HttpBaseBean.class, callback, isCipher);
    }

    // ---- passwords ----

    public void checkPassWord(Context context, String passwordSha, ResultCallback<? super HttpDataBean> callback, boolean isCipher) {
        request(context, BASE + "/secret/check", body("secretCode", passwordSha), HttpDataBean.class, callback, isCipher);
    }

    public void checkUploadPassWord(Context context, boolean withAnswer, ResultCallback<? super PasswordQuestionBean> callback, boolean isCipher) {
        request(context, BASE + "/secret/get", body("withAnswer", withAnswer), PasswordQuestionBean.class, callback, isCipher);
    }

    public void modifyPassWord(Context context, String verifyMode, String oldPasswordSha, String newPasswordSha,
                               ResultCallback<? super HttpDataBean> callback, boolean isCipher) {
        request(context, BASE + "/secret/modify", body("verifyMode", verifyMode, "oldSecretCode", oldPasswordSha,
                "secretCode", newPasswordSha), HttpDataBean.class, callback, isCipher);
    }

    /** Sends the password with its question and answer (answer and password as given). */
    public void setSecret(Context context, String password, String question, String answer,
                          final ResultCallback<? super HttpDataBean> callback, boolean refresh) {
        setPassWord(context, body("secretCode", password, "secretQuestion", question, "secretAnswer", answer), refresh,
                callback == null ? null : new ApiCallback<HttpDataBean>() {
                    @Override
                    public void success(HttpDataBean result) {
                        callback.success(result);
                    }

                    @Override
                    public void faliure(int code, String msg) {
                        callback.faliure(code, msg);
                    }
                });
    }

    public void setSecretQuestion(Context context, String question, String answer,
                                  final ResultCallback<? super HttpDataBean> callback, boolean refresh) {
        changeQuestion(context, body("secretQuestion", question, "secretAnswer", answer), refresh,
                callback == null ? null : new ApiCallback<HttpDataBean>() {
                    @Override
                    public void success(HttpDataBean result) {
                        callback.success(result);
                    }

                    @Override
                    public void faliure(int code, String msg) {
                        callback.faliure(code, msg);
                    }
                });
    }

    public void getSecurityQuestion(Context context, ResultCallback<? super HttpDataBean> callback, boolean isCipher) {
        request(context, BASE + "/secret/question", body(), HttpDataBean.class, callback, isCipher);
    }

    public void verifySecurityAnswer(Context context, String answerSha, ResultCallback<? super HttpDataBean> callback, boolean isCipher) {
        request(context, BASE + "/secret/answer/verify", body("secretAnswer", answerSha), HttpDataBean.class, callback, isCipher);
    }

    public void postPasswordCheckSuccessNotice(Context context) {
        request(context, BASE + "/secret/check/success/notice", body("checker", "child"), HttpBaseBean.class, null, false);
    }

    public void postParentPasswordCheckSuccessNotice(Context context) {
        request(context, BASE + "/secret/check/success/notice", body("checker", "parent"), HttpBaseBean.class, null, false);
    }

    // ---- config ----

    /** Posts the whole saved config; type names the part of it that changed. */
    public void postConfig(Context context, String type, ResultCallback callback, boolean isCipher) {
        String config = GsonUtil.toJson(app.timemanager.AppSettingsManager.getConfigData(context));
        request(context, BASE + "/config/post", body("type", type, "config", config), HttpBaseBean.class, callback, isCipher);
    }

    /** Pulls the whole config; an eye-protection section is handed to the listener. */
    public void getPullAllConfig(Context context, String transactionId, final ResultCallback callback, boolean isCipher) {
        request(context, BASE + "/v3/config/controlPull/new", body("transactionId", transactionId), GetPullConfigBean.class,
                new ResultCallback<GetPullConfigBean>() {
                    @Override
                    public void success(GetPullConfigBean result) {
                        notifyEyeProtect(result);
                        if (callback != null) {
                            callback.success(result);
                        }
                    }

                    @Override
                    public void faliure(int code, String msg) {
                        if (callback != null) {
                            callback.faliure(code, msg);
                        }
                    }
                }, isCipher);
    }

    private void notifyEyeProtect(GetPullConfigBean result) {
        PullConfigListener listener = pullConfigListener;
        if (listener == null || result == null || result.getData() == null
                || TextUtils.isEmpty(result.getData().getConfigSetting())) {
            return;
        }
        try {
            JSONObject setting = new JSONObject(result.getData().getConfigSetting());
            if (setting.has("eyeProtectV2")) {
                if (setting.isNull("eyeProtectV2")) {
                    listener.onEyeProtectReset();
                } else {
                    EyeProtectV2DTO dto = GsonUtil.fromJsonClass(setting.getString("eyeProtectV2"), EyeProtectV2DTO.class);
                    listener.onEyeProtectChanged(dto, result.getData().getLastModify());
                }
            }
        } catch (Exception e) {
            GarriVikLog.error(TAG, "notifyEyeProtect " + e.getMessage());
        }
    }

    public void getLocationVersion(Context context, String type, ResultCallback callback, boolean isCipher) {
        request(context, BASE + "/config/version", body("type", type), HttpDataBean.class, callback, isCipher);
    }

    public void getChildMinorSwitch(Context context, ResultCallback callback, boolean isCipher) {
        request(context, BASE + "/minor/switch", body(), HttpDataBean.class, callback, isCipher);
    }

    /** Reports the eye-protection message of an old version back to the server. */
    public void pushBackVersionProtectMessage(Map<String, Object> params, Context context) {
        Map<String, Object> map = body();
        map.putAll(params);
        request(context, BASE + "/eyeProtect/version/message", map, HttpBaseBean.class, null, false);
    }

    // ---- apps and device ----

    /** Uploads the list of installed apps. */
    public void uploadAllAppsList(Context context, ResultCallback callback, boolean isCipher) {
        request(context, BASE + "/app/list/upload", body("apps", TimeManagerUtils.getAllInstalledApps(context)),
                HttpBaseBean.class, callback, isCipher);
    }

    public void uploadSpecificDeviceInfo(Context context, ResultCallback callback, boolean isCipher) {
        request(context, BASE + "/device/info/upload", body("model", CommonUtils.getPhoneModelName(),
                "softwareVersion", CommonUtils.getSoftwareVersion(), "deviceType", CommonUtils.getDeviceType()),
                HttpBaseBean.class, callback, isCipher);
    }

    /** Asks the parent for more time for packageName. */
    public void sendDelayRequest(Context context, String packageName, ResultCallback callback, boolean isCipher) {
        request(context, BASE + "/app/delay/apply", body("packageName", packageName), HttpBaseBean.class, callback, isCipher);
    }

    /** Loads the packages that already wait for more time, so they are not asked for twice. */
    public void loadApplyForMoreTimePkgs(final Context context) {
        request(context, BASE + "/app/delay/apply/list", body(), HttpDataBean.class, new ResultCallback<HttpDataBean>() {
            @Override
            public void success(HttpDataBean result) {
                if (result.getData() != null) {
                    SharedPreferencesUtils.putString2(context, "apply_for_more_time_pkgs", String.valueOf(result.getData()),
                            SharedPreferencesUtils.DEFAULT_NAME);
                }
            }

            @Override
            public void faliure(int code, String msg) {
                GarriVikLog.logInfo(TAG, "loadApplyForMoreTimePkgs faliure " + code);
            }
        }, false);
    }

    // ---- this device's usage, as the device-share upload sends it ----

    private static java.util.List<java.util.Map<String, Object>> chatNodes(java.util.Map<Integer, Long> intervals) {
        java.util.List<java.util.Map<String, Object>> nodes = new java.util.ArrayList<>();
        if (intervals != null) {
            for (java.util.Map.Entry<Integer, Long> entry : new java.util.TreeMap<>(intervals).entrySet()) {
                java.util.Map<String, Object> node = new HashMap<>();
                node.put("id", entry.getKey());
                node.put("value", entry.getValue());
                nodes.add(node);
            }
        }
        return nodes;
    }

    /** Usage data with nothing used, for a day without data. */
    public static com.vivo.garrivik.local.bean.UsageStatsHttpBean getEmptyDataBean() {
        com.vivo.garrivik.local.bean.UsageStatsHttpBean bean = new com.vivo.garrivik.local.bean.UsageStatsHttpBean();
        bean.setTotalUseTimeStat(new com.vivo.garrivik.local.bean.UsageStatsHttpBean.TotalUseTimeStatBean());
        bean.setNotificationsTotalStat(new com.vivo.garrivik.local.bean.UsageStatsHttpBean.NotificationsTotalStatBean());
        bean.setLockStat(new com.vivo.garrivik.local.bean.UsageStatsHttpBean.LockStatBean());
        bean.setAppUseTimeRank(new java.util.ArrayList<com.vivo.garrivik.local.bean.UsageStatsHttpBean.AppUseTimeRankBean>());
        bean.setAppNotifacationsRank(new java.util.ArrayList<com.vivo.garrivik.local.bean.UsageStatsHttpBean.AppNotifacationsRankBean>());
        bean.setAppInstallStatusMap(new HashMap<String, Integer>());
        return bean;
    }

    /**
     * This device's usage in stats (today, hourly: type TimeStatsHelper.TYPE_TODAY; or the last
     * seven days, daily), with the seven-day averages taken from weekStats.
     */
    public static com.vivo.garrivik.local.bean.UsageStatsHttpBean getUsageData(Context context, babycare2.TimeStatsHelper stats,
                                                                            babycare2.TimeStatsHelper weekStats, int type) {
        com.vivo.garrivik.local.bean.UsageStatsHttpBean bean = getEmptyDataBean();
        long total = stats.getTotalUsedTime();
        long avg = weekStats.getAverageUsed();
        com.vivo.garrivik.local.bean.UsageStatsHttpBean.TotalUseTimeStatBean totalStat = bean.getTotalUseTimeStat();
        totalStat.setTotal(total);
        totalStat.setActualTotal(total);
        totalStat.setAvg(avg);
        totalStat.setOverAvg(total - avg);
        totalStat.setChatNodes(chatNodes(stats.getIntervalTimes()));

        com.vivo.garrivik.local.bean.UsageStatsHttpBean.NotificationsTotalStatBean notifications = bean.getNotificationsTotalStat();
        notifications.setTotal(stats.getTotalNotifications());
        notifications.setChatNodes(chatNodes(stats.getNotificationCounts()));

        com.vivo.garrivik.local.bean.UsageStatsHttpBean.LockStatBean lockStat = bean.getLockStat();
        lockStat.setTotal(stats.getIntervalCountSum());
        lockStat.setChatNodes(chatNodes(stats.getIntervalCounts()));

        for (com.vivo.garrivik.local.bean.AppUsageStats appStats : stats.getAppUsageStatsMap().values()) {
            String label = TimeManagerUtils.getAppLabel(context, appStats.pkgName);
            com.vivo.garrivik.local.bean.UsageStatsHttpBean.AppUseTimeRankBean rank =
                    new com.vivo.garrivik.local.bean.UsageStatsHttpBean.AppUseTimeRankBean();
            rank.setPkgName(appStats.pkgName);
            rank.setLabel(label);
            rank.setTotalUsedTime(appStats.getAppTotalUsedTime());
            rank.setAvgUsedTime(type == babycare2.TimeStatsHelper.TYPE_SEVEN_DAY
                    ? stats.getPkgSevenDayAverage(appStats.pkgName) : weekStats.getPkgSevenDayAverage(appStats.pkgName));
            rank.setEachIntervalTimeUsage(chatNodes(stats.getEachIntervalUsage(appStats.pkgName)));
            bean.getAppUseTimeRank().add(rank);
            com.vivo.garrivik.local.bean.UsageStatsHttpBean.AppNotifacationsRankBean notificationRank =
                    new com.vivo.garrivik.local.bean.UsageStatsHttpBean.AppNotifacationsRankBean();
            notificationRank.setPkgName(appStats.pkgName);
            notificationRank.setLabel(label);
            notificationRank.setTotalUsedTime(appStats.getAppTotalNotifications());
            bean.getAppNotifacationsRank().add(notificationRank);
        }
        bean.setAppInstallStatusMap(stats.getInstallStatusMap());
        return bean;
    }

    /** The usage of each of the six days before today (as JSON, labelled with its date). */
    public static java.util.List<String> getSixDaysUsageData(Context context, babycare2.TimeStatsHelper weekStats, java.util.Date today) {
        java.util.List<String> days = new java.util.ArrayList<>();
        for (int i = 1; i <= 6; i++) {
            long start = TimeManagerDateUtils.getDayStartMillisOffset(i);
            long end = TimeManagerDateUtils.getDayStartMillisOffset(i - 1);
            babycare2.TimeStatsHelper dayStats = new babycare2.TimeStatsHelper(context, start, end,
                    android.app.AlarmManager.INTERVAL_HOUR);
            com.vivo.garrivik.local.bean.UsageStatsHttpBean bean = getUsageData(context, dayStats, weekStats,
                    babycare2.TimeStatsHelper.TYPE_TODAY);
            bean.setDateString(TimeManagerDateUtils.formatIsoDateOffset(today, i));
            days.add(GsonUtil.toJson(bean));
        }
        return days;
    }
}
