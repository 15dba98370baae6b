/*
 * Receives geofence transition broadcasts and reads the status, distance and fence id extras. On
 * enter or exit it parses the id as an int and passes it to SafeFenceManager with state 1 or 0. It
 * also builds a text message from string resources for every status.
 */
package com.vivo.garrivik.local.fence;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.garrivik.R;
import com.vivo.garrivik.local.fence.data.GeoFenceConstant.TransitionType;
import com.vivo.garrivik.local.utils.GarriVikLog;

public class FenceBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "FenceBroadcastReceiver";
    public static final String FENCE_BROADCAST_ACTION = "com.vivo.garrivik.local.fence.receiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing status defaults to 0, which matches no case, so only the distance text can be
        // added.
        int status = intent.getIntExtra("fence_status", 0);
        // The cast drops the fraction, so 12.9 becomes 12 and anything under one meter becomes 0,
        // which adds no distance text.
        int distance = (int) intent.getDoubleExtra("distance_to_center", 0);
        String id = intent.getStringExtra("id");
        String info = "";
        switch (status) {
            case TransitionType.GEOFENCE_TRANSITION_DWELLING:
                info = context.getString(R.string.fence_stay) + id;
                break;
            case TransitionType.GEOFENCE_TRANSITION_ENTER:
                // Integer.parseInt throws on a null or non-numeric id; the catch logs it, so the
                // message is still built.
                try {
                    SafeFenceManager.getInstance().dealFenceState(Integer.parseInt(id), 1);
                } catch (Exception e) {
                    GarriVikLog.error(TAG, "Exception: " + e.getMessage());
                }
                info = context.getString(R.string.access_fence) + id;
                break;
            case TransitionType.GEOFENCE_TRANSITION_EXIT:
                try {
                    SafeFenceManager.getInstance().dealFenceState(Integer.parseInt(id), 0);
                } catch (Exception e) {
                    GarriVikLog.error(TAG, "Exception: " + e.getMessage());
                }
                info = context.getString(R.string.exit_fence) + id;
                break;
            default:
                break;
        }
        if (0 != distance) {
            info += context.getString(R.string.distance_center_of_fence) + distance + context.getString(R.string.meter);
        }
    }
}
