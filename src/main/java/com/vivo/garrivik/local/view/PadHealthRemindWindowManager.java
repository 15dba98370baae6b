/*
 * Owns one PadHealthRemindWindowView. It fetches the window service from the app-wide
 * CommonAppFeature instance and hands it to the view. Show, hide and destroy requests are
 * forwarded to that view.
 */
package com.vivo.garrivik.local.view;

import android.content.Context;
import android.view.WindowManager;

import com.vivo.garrivik.local.CommonAppFeature;
import com.vivo.garrivik.local.utils.GarriVikLog;

import app.tracking.HealthRemindManager;

public class PadHealthRemindWindowManager {
    private static final String TAG = "PadHealthRemindWindowManager";

    private WindowManager mWindowManager;

    private Context mContext;

    private PadHealthRemindWindowView mWindowView;

    public PadHealthRemindWindowManager(Context context) {
        GarriVikLog.verbose(TAG, "PadHealthRemindWindowManager");

        this.mContext = context;
        // The window manager comes from the application-wide object, not from the passed context.
        // That context is kept only for starting the reminder view.
        mWindowManager = (WindowManager) CommonAppFeature.getInstance().getSystemService(
                CommonAppFeature.getInstance().WINDOW_SERVICE);
        mWindowView = new PadHealthRemindWindowView(mContext);
        mWindowView.setmWindowManager(mWindowManager);
    }


    public void destroyWindowView() {
        GarriVikLog.verbose(TAG, "destoryWindowView");
        mWindowView.destroyWindowView();
    }


    public void hideRemindView() {
        GarriVikLog.verbose(TAG, "hideHealthPadRemindView");
        // Unlike startRemind, this only dismisses the view and does not ask for a sensor check.
        mWindowView.dismissRemindLamplet();
    }

    /**
     * The small reminder was slid away: its window goes (with the pending switch to the big one),
     * and the health reminders check their sensors again, so the next reminder can come.
     */
    public void startRemind() {
        GarriVikLog.verbose(TAG, "startRemind");
        mWindowView.dismissRemindLamplet();
        HealthRemindManager.getInstance().checkSensorService(false);
    }

    public void showRemindView(int type) {
        GarriVikLog.verbose(TAG, "showHealthPadRemindView");
        // The type is passed to the view unchanged, together with the stored context.
        mWindowView.startRemindLampletView(mContext,type);
    }

}
