/*
 * Handles the parent list reply with a bounded retry. Each failure or empty reply requests again
 * with retryCount minus one while retryCount is above 1, so a first call with 3 allows two more
 * requests. Valid data is saved to TimeManagerPrefs on a pool thread, then RefreshRunnable shows
 * the baby care fragment on the UI thread.
 */
package com.vivo.garrivik.local.view;

import com.vivo.garrivik.local.CommonAppFeature;
import com.vivo.garrivik.local.bean.GetParentListBean;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.ResultCallback;
import com.vivo.garrivik.local.utils.ThreadUtils;
import com.vivo.garrivik.local.utils.TimeManagerPrefs;

/**
 * 获取家长列表的回调
 */
class ParentListCallback implements ResultCallback<GetParentListBean> {
    private static final String TAG = "FCL.TimeManagerActivity";
    final TimeManagerActivity activity;
    final int retryCount;

    ParentListCallback(TimeManagerActivity activity, int retryCount) {
        this.activity = activity;
        this.retryCount = retryCount;
    }

    @Override
    public void success(GetParentListBean bean) {
        if (bean == null || bean.getData() == null) {
            GarriVikLog.verbose(TAG, "getParentList dataBean == null");
            // An empty reply is retried like a failure; with retryCount 1 no further request is
            // made.
            if (retryCount > 1) {
                activity.requestParentList(retryCount - 1);
            }
            return;
        }

        GarriVikLog.verbose(TAG, "getParentList success");
        final GetParentListBean.AllPeopleData data = bean.getData();
        ThreadUtils.getPool().execute(() -> saveAndRefresh(data));
    }

    @Override
    public void faliure(int code, String msg) {
        GarriVikLog.verbose(TAG, "faliure code = " + code + ",msg = " + msg);
        // Once the activity is finishing or destroyed, a failure stops retrying; only the failure
        // path makes this check.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (retryCount > 1) {
            activity.requestParentList(retryCount - 1);
        }
    }

    private void saveAndRefresh(GetParentListBean.AllPeopleData data) {
        TimeManagerPrefs.saveParentList(CommonAppFeature.getInstance(), data);
        activity.runOnUiThread(new RefreshRunnable(this));
    }
}
