package com.vivo.garrivik.local.utils;

import android.content.Context;

import com.vivo.garrivik.local.bean.GetPullConfigBean;
import com.vivo.garrivik.local.bean.HttpBaseBean;

/**
 * Requests whose replies go to a {@link Callback}: config post and pull, rest-remind cancel,
 * eye-protection notice, app list, applications for more time or for unforbidding, locations.
 */
public class GarriVikHttpUtil {
    private static final String TAG = "TMHttpCommonUtil";
    private static final String BASE = "/phone/guard/child";
    private static volatile GarriVikHttpUtil instance;

    private GarriVikHttpUtil() {
    }

    public static GarriVikHttpUtil getInstance() {
        if (instance == null) {
            synchronized (GarriVikHttpUtil.class) {
                if (instance == null) {
                    instance = new GarriVikHttpUtil();
                }
            }
        }
        return instance;
    }

    /** The shared handling of a reply whose code is not 0. */
    public void runDelayedTask(Context context, int code, String msg) {
        ApiClient.getInstance().handleRequestError(context, code, msg);
    }

    private void post(Context context, String path, Object body, OkHttpUtils.Callback callback) {
        String json = body == null ? "" : GsonUtil.toJson(body);
        okhttp3.Request request = HttpClient.buildRequestForGarriVikLocal(context, path, HttpClient.requestTagKey, json, false);
        HttpClient.getInstance().netRequest(request, false, callback);
    }

    private static <T> ResultCallback<T> adapt(final Callback<? super T> callback) {
        if (callback == null) {
            return null;
        }
        return new ResultCallback<T>() {
            @Override
            public void success(T result) {
                callback.onSuccess(result);
            }

            @Override
            public void faliure(int code, String msg) {
                callback.onError(code, msg);
            }
        };
    }

    public void postConfig(Context context, String type, Callback callback) {
        String config = GsonUtil.toJson(app.timemanager.AppSettingsManager.getConfigData(context));
        post(context, BASE + "/config/post", ApiClient.body("type", type, "config", config), new PostConfigCallback(this, callback, context));
    }

    public void restRemindAutoCancel(Context context, String packageName, Callback callback) {
        post(context, BASE + "/rest/remind/autoCancel", ApiClient.body("packageName", packageName),
                new RestRemindAutoCancelCallback(this, callback, context));
    }

    public void applyForMoreTime(Context context, String packageName, Callback callback) {
        post(context, BASE + "/app/delay/apply", ApiClient.body("packageName", packageName),
                new ApplyForMoreTimeCallback(this, callback, context));
    }

    public void applyForUnforbid(Context context, String packageName, Callback callback) {
        post(context, BASE + "/app/unforbid/apply", ApiClient.body("packageName", packageName),
                new ApplyForUnforbidCallback(this, callback, context));
    }

    public void uploadLocation(Context context, double lat, double lng, Callback callback) {
        post(context, BASE + "/location/upload", ApiClient.body("lat", lat, "lng", lng, "locationTime", System.currentTimeMillis()),
                new UploadLocationCallback(this, callback, context));
    }

    public void uploadLocationInfo(Context context, String locationInfo, Callback callback) {
        post(context, BASE + "/location/info/upload", ApiClient.body("locationInfo", locationInfo),
                new UploadLocationInfoCallback(this, callback, context));
    }

    public void pullConfig(Context context, String transactionId, Callback<GetPullConfigBean> callback) {
        ApiClient.getInstance().request(context, BASE + "/v3/config/controlPull/new", ApiClient.body("transactionId", transactionId),
                GetPullConfigBean.class, GarriVikHttpUtil.<GetPullConfigBean>adapt(callback), true);
    }

    public void notifyEyeProtect(Context context, Callback<HttpBaseBean> callback) {
        ApiClient.getInstance().request(context, BASE + "/eyeProtect/notify", ApiClient.body(), HttpBaseBean.class,
                GarriVikHttpUtil.<HttpBaseBean>adapt(callback), false);
    }

    public void uploadAppList(Context context, Callback<HttpBaseBean> callback) {
        ApiClient.getInstance().request(context, BASE + "/app/list/upload", ApiClient.body("apps", TimeManagerUtils.getAllInstalledApps(context)),
                HttpBaseBean.class, GarriVikHttpUtil.<HttpBaseBean>adapt(callback), false);
    }
}
