package com.vivo.garrivik.local.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.text.TextUtils;

import com.vivo.garrivik.local.CommonAppFeature;
import com.vivo.garrivik.local.bean.AppInstallUninstallListBean;
import com.vivo.garrivik.local.bean.AppListBean;
import com.vivo.garrivik.local.bean.ChildOauthLoginInfoDTO;
import com.vivo.garrivik.local.bean.GetAppAgeResponse;
import com.vivo.garrivik.local.bean.GetPullConfigBean;
import com.vivo.garrivik.local.bean.GuardStatusBean;
import com.vivo.garrivik.local.bean.HttpAppApplyDataBean;
import com.vivo.garrivik.local.bean.HttpBaseBean;
import com.vivo.garrivik.local.bean.HttpDataBean;
import com.vivo.garrivik.local.bean.RelateAccountBindBean;
import com.vivo.garrivik.local.bean.SwitchStateBean;

import java.util.List;

/**
 * The time manager's requests to the guard server: app lists, config, usage, sleep and behaviour
 * reports, install/uninstall applications and their results.
 */
public class TimeManagerHttpUtil extends ApiClient {
    private static final String TAG = "TimeManagerHttpUtil";
    private static volatile TimeManagerHttpUtil instance;

    protected TimeManagerHttpUtil() {
    }

    public static TimeManagerHttpUtil getInstance() {
        if (instance == null) {
            synchronized (TimeManagerHttpUtil.class) {
                if (instance == null) {
                    instance = new TimeManagerHttpUtil();
                }
            }
        }
        return instance;
    }

    /** Drops the instance (and its pending state); the next getInstance makes a new one. */
    public void clearInstance() {
        synchronized (TimeManagerHttpUtil.class) {
            instance = null;
        }
    }

    /** Requests are skipped without a network or without a signed-in account. */
    public static boolean isNeedSkipHttpRequest() {
        Context context = CommonAppFeature.getInstance();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = manager == null ? null : manager.getNetworkCapabilities(manager.getActiveNetwork());
        if (capabilities == null || !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
            return true;
        }
        return TextUtils.isEmpty(GarriVikAccountManager.getInstance().getVivoToken());
    }

    private static <T> ApiCallback<T> wrap(final ResultCallback<? super T> callback) {
        if (callback == null) {
            return null;
        }
        return new ApiCallback<T>() {
            @Override
            public void success(T result) {
                callback.success(result);
            }

            @Override
            public void faliure(int code, String msg) {
                callback.faliure(code, msg);
            }
        };
    }

    // ---- install / uninstall ----

    public void applyInstallUninstall(Context context, AppListBean appList, ResultCallback<? super HttpAppApplyDataBean> callback, boolean refresh) {
        applyInstallUninstall(context, appList, refresh, TimeManagerHttpUtil.<HttpAppApplyDataBean>wrap(callback));
    }

    /**
     * Queries the answers to the applications whose ids authIds lists (comma-separated). The caller
     * parses the reply itself, so it is handed the reply's JSON.
     */
    public void submitAsyncTask(Context context, ResultCallback<? super String> callback, boolean refresh, String authIds) {
        queryInstallUninstallBatch(context, authIds, refresh, new ApiCallback<AppInstallUninstallListBean>() {
            @Override
            public void success(AppInstallUninstallListBean result) {
                callback.success(GsonUtil.toJson(result));
            }

            @Override
            public void faliure(int code, String msg) {
                callback.faliure(code, msg);
            }
        });
    }

    public void uploadAllInstallAppsList(Context context, boolean installEnable, boolean uninstallEnable, ResultCallback callback, boolean isCipher) {
        request(context, BASE + "/app/installUninstall/switch", body("install", installEnable ? 1 : 0,
                "uninstall", uninstallEnable ? 1 : 0, "apps", TimeManagerUtils.getAllInstalledApps(context)),
                HttpBaseBean.class, callback, isCipher);
    }

    /** Asks the age rating of the packages (the server answers a GetAppAgeResponse). */
    public void getAppAgeRange(Context context, ResultCallback callback, List<String> pkgNames) {
        okhttp3.Request request = HttpClient.buildGetAppAgeRangeRequest(context, TextUtils.join(",", pkgNames), HttpClient.requestTagKey);
        send(context, request, false, GetAppAgeResponse.class, callback);
    }

    // ---- account ----

    /** Asks who may log in on the device deviceId. */
    public void asyncRequest(String deviceId, Context context, ResultCallback<? super ChildOauthLoginInfoDTO> callback, boolean refresh) {
        childAccessNotify(context, deviceId, refresh, TimeManagerHttpUtil.<ChildOauthLoginInfoDTO>wrap(callback));
    }

    public void syncAccountAccess(Context context, ResultCallback callback, boolean isCipher) {
        request(context, BASE + "/account/access/sync", body("openId", GarriVikAccountManager.getInstance().getOpenId()),
                HttpBaseBean.class, callback, isCipher);
    }

    public void queryRelateAccountBind(Context context, long recordTime, String openId,
                                       ResultCallback<? super RelateAccountBindBean> callback, boolean isCipher) {
        request(context, BASE + "/relateAccount/bind/query", body("recordTime", recordTime, "relateOpenId", openId),
                RelateAccountBindBean.class, callback, isCipher);
    }

    public void unbindDevice(Context context, ResultCallback callback, boolean isCipher) {
        request(context, BASE + "/device/unbind", body(), HttpBaseBean.class, callback, isCipher);
    }

    public void getGuardStatus(Context context, int verifyDeviceFlag, ResultCallback<? super GuardStatusBean> callback, boolean isCipher) {
        request(context, BASE + "/guard/status", body("verifyDevice", verifyDeviceFlag), GuardStatusBean.class, callback, isCipher);
    }

    public void syncConfirm(Context context, String transactionId, ResultCallback callback, boolean isCipher) {
        request(context, BASE + "/config/sync/confirm", body("transactionId", transactionId), HttpBaseBean.class, callback, isCipher);
    }

    public void reportSwitchState(Context context, SwitchStateBean.State state) {
        request(context, BASE + "/switch/state", body("state", state.name()), HttpBaseBean.class, null, false);
    }

    // ---- config ----

    public void pullConfig(Context context, String transactionId, ResultCallback<? super GetPullConfigBean> callback, boolean isCipher) {
        request(context, BASE + "/v3/config/controlPull/new", body("transactionId", transactionId), GetPullConfigBean.class, callback, isCipher);
    }

    public void requestConfig(Context context, String type, ResultCallback callback, boolean isCipher) {
        request(context, BASE + "/config/get", body("type", type), GetPullConfigBean.class, callback, isCipher);
    }

    public void requestConfigData(Context context, String type, ResultCallback callback, boolean isCipher) {
        requestConfig(context, type, callback, isCipher);
    }

    public void uploadConfig(Context context, String type, ResultCallback<? super HttpBaseBean> callback, boolean isCipher) {
        postConfig(context, type, callback, isCipher);
    }

    // ---- reports ----

    public void uploadAppList(Context context, ResultCallback<? super HttpBaseBean> callback, boolean isCipher) {
        uploadAllAppsList(context, callback, isCipher);
    }

    public void uploadUsage(Context context, String date, Object usage, ResultCallback<? super HttpBaseBean> callback, boolean isCipher) {
        request(context, BASE + "/usage/upload", body("date", date, "usage", usage), HttpBaseBean.class, callback, isCipher);
    }

    public void postStats(Context context, String date, Object stats, ResultCallback callback, boolean isCipher) {
        request(context, BASE + "/v2/stat/post", body("date", date, "stats", stats), HttpBaseBean.class, callback, isCipher);
    }

    public void uploadLocation(Context context, String latitude, String longitude, ResultCallback callback, boolean isCipher) {
        request(context, BASE + "/location/upload", body("lat", latitude, "lng", longitude,
                "locationTime", System.currentTimeMillis()), HttpBaseBean.class, callback, isCipher);
    }

    public void uploadChildIsAdult(Context context, ResultCallback callback, boolean isCipher) {
        request(context, BASE + "/child/adult", body(), HttpBaseBean.class, callback, isCipher);
    }

    /** Tells the parent that stop time (or an app's time) began: type names which. */
    public void notifySleep(Context context, String packageName, String appLabel, String type, ResultCallback callback, boolean isCipher) {
        request(context, BASE + "/notify/sleep", body("packageName", packageName, "appName", appLabel, "type", type),
                HttpBaseBean.class, callback, isCipher);
    }

    public void postChildActionNotify(Context context, String action, ResultCallback callback, boolean isCipher) {
        request(context, BASE + "/action/notify", body("action", action), HttpBaseBean.class, callback, isCipher);
    }

    public void postChildSpecialBehavior(Context context, String behavior, ResultCallback callback, boolean isCipher) {
        request(context, BASE + "/behavior/special", body("behavior", behavior), HttpBaseBean.class, callback, isCipher);
    }

    public void postConcentrationEvent(Context context, long startTime, long endTime, String packageName, ResultCallback callback, boolean isCipher) {
        request(context, BASE + "/concentration/event", body("startTime", startTime, "endTime", endTime, "packageName", packageName),
                HttpBaseBean.class, callback, isCipher);
    }

    /** state 1: screen turned on and unlocked; 0: screen turned off. */
    public void reportScreenOffOrUserPresent(Context context, int state, ResultCallback<? super HttpDataBean> callback, boolean isCipher) {
        request(context, BASE + "/screen/state", body("state", state, "time", System.currentTimeMillis()),
                HttpDataBean.class, callback, isCipher);
    }

    public void unforbid(Context context, ResultCallback<? super HttpBaseBean> callback, boolean isCipher) {
        request(context, BASE + "/app/unforbid", body(), HttpBaseBean.class, callback, isCipher);
    }
}
