package com.vivo.garrivik.local.fence;

import android.content.Context;

import com.vivo.garrivik.local.CommonAppFeature;
import com.vivo.garrivik.local.bean.HttpBaseBean;
import com.vivo.garrivik.local.bean.dto.SafeFenceDTO;
import com.vivo.garrivik.local.bean.dto.SafeFenceListHttpBean;
import com.vivo.garrivik.local.utils.ApiClient;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.ResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The parent's safe fences of the child device: fetched from the server and kept here; the
 * child's entering or leaving one (told by {@link FenceBroadcastReceiver}) is reported back. The
 * geofence engine that watches them belongs to the phone maker's location service.
 */
public final class SafeFenceManager {
    private static final String TAG = "SafeFenceManager";
    private static volatile SafeFenceManager instance;
    private final List<SafeFenceDTO> fences = new ArrayList<>();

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

    /** Fetches the fence list from the server and keeps it. */
    public void getSafeFenceData(Context context) {
        ApiClient.getInstance().request(context, "/phone/guard/child/fence/list", null, SafeFenceListHttpBean.class,
                new ResultCallback<SafeFenceListHttpBean>() {
                    @Override
                    public void success(SafeFenceListHttpBean result) {
                        synchronized (fences) {
                            fences.clear();
                            if (result.data != null) {
                                fences.addAll(result.data);
                            }
                        }
                        GarriVikLog.verbose(TAG, "getSafeFenceData fences: " + fences.size());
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

    /** Forgets every fence. */
    public void removeAllFences(Context context) {
        synchronized (fences) {
            fences.clear();
        }
    }

    /** Stops handling fence events: the fences are forgotten. */
    public void unregisterFenceReceiver() {
        removeAllFences(CommonAppFeature.getInstance());
    }
}
