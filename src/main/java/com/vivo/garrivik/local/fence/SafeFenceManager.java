package com.vivo.garrivik.local.fence;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.vivo.garrivik.local.CommonAppFeature;
import com.vivo.garrivik.local.bean.HttpBaseBean;
import com.vivo.garrivik.local.bean.dto.SafeFenceDTO;
import com.vivo.garrivik.local.bean.dto.SafeFenceListHttpBean;
import com.vivo.garrivik.local.provider.TimeManageDBUtils;
import com.vivo.garrivik.local.utils.ApiClient;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.ResultCallback;

import app.timemanager.ProviderUris;

import java.util.ArrayList;
import java.util.List;

/**
 * The parent's safe fences of the child device: fetched from the server and kept in the
 * safe_fence_list_data table, where the provider serves them; the child's entering or leaving one
 * (told by {@link FenceBroadcastReceiver}) is reported back. The geofence engine that watches them
 * belongs to the phone maker's location service.
 */
public final class SafeFenceManager {
    private static final String TAG = "SafeFenceManager";
    private static volatile SafeFenceManager instance;

    private SafeFenceManager() {
    }

    public static SafeFenceManager getInstance() {
        if (instance == null) {
            synchronized (SafeFenceManager.class) {
                if (instance == null) {
                    instance = new SafeFenceManager();
                }
            }
        }
        return instance;
    }

    /** Fetches the fence list from the server and keeps it in place of the stored one. */
    public void getSafeFenceData(Context context) {
        ApiClient.getInstance().request(context, "/phone/guard/child/fence/list", null, SafeFenceListHttpBean.class,
                new ResultCallback<SafeFenceListHttpBean>() {
                    @Override
                    public void success(SafeFenceListHttpBean result) {
                        List<ContentValues> rows = new ArrayList<>();
                        if (result.data != null) {
                            for (SafeFenceDTO fence : result.data) {
                                rows.add(fenceValues(fence));
                            }
                        }
                        TimeManageDBUtils.replaceRows(context, ProviderUris.SAFE_FENCE_LIST_URI, rows);
                        GarriVikLog.verbose(TAG, "getSafeFenceData fences: " + rows.size());
                    }

                    @Override
                    public void faliure(int code, String msg) {
                        GarriVikLog.error(TAG, "getSafeFenceData faliure " + code);
                    }
                }, false);
    }

    /** Reports that the child entered (state 1) or left (state 0) the fence id. */
    public void dealFenceState(int id, int state) {
        Context context = CommonAppFeature.getInstance();
        java.util.Map<String, Object> body = new java.util.HashMap<>();
        body.put("fenceId", id);
        body.put("state", state);
        body.put("time", System.currentTimeMillis());
        ApiClient.getInstance().request(context, "/phone/guard/child/fence/state", body, HttpBaseBean.class, null, false);
    }

    /** A fence as a row of safe_fence_list_data; its periods are joined with commas. */
    private static ContentValues fenceValues(SafeFenceDTO fence) {
        ContentValues values = new ContentValues();
        values.put("id", fence.id);
        values.put("fence_name", fence.fenceName != null ? fence.fenceName : "");
        values.put("address_name", fence.addressName != null ? fence.addressName : "");
        values.put("latitude", fence.fenceLocation != null ? String.valueOf(fence.fenceLocation.lat) : "");
        values.put("longitude", fence.fenceLocation != null ? String.valueOf(fence.fenceLocation.lng) : "");
        values.put("radius", fence.radius != null ? fence.radius : "");
        values.put("period", fence.period != null ? TextUtils.join(",", fence.period) : "");
        values.put("type", fence.type != null ? fence.type : "");
        return values;
    }

    /** Forgets every fence. */
    public void removeAllFences(Context context) {
        TimeManageDBUtils.delete(context, ProviderUris.SAFE_FENCE_LIST_URI, null);
    }

    /** Stops handling fence events: the fences are forgotten. */
    public void unregisterFenceReceiver() {
        removeAllFences(CommonAppFeature.getInstance());
    }
}
