/*
 * Watches battery-changed broadcasts for one caller-supplied listener: register stores the
 * listener and subscribes, each onReceive reports either low or normal charge and then,
 * separately, charging, and unregister detaches the receiver.
 */
package com.vivo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;

import com.vivo.garrivik.local.utils.GarriVikLog;

public class BatteryBroadReceiver extends BroadcastReceiver {
    private BatteryListener listener;
    private Context context;

    public interface BatteryListener {
        void onBatteryLow();//当电量低时
        void onBatteryNormal();//当电量充足时
        void onCharging();//当充电时
    }

    public void register(Context context, BatteryListener listener){
        this.context = context;
        // The listener is stored before registering because the battery-changed broadcast is
        // sticky, so onReceive can run with the current state right after registration.
        this.listener = listener;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(this, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(this, intentFilter);
        }
    }

    public void unregister(Context context){
        if(context != null) {
            try {
                // Unregistering a receiver that is not registered throws IllegalArgumentException,
                // which is logged here instead of propagating.
                context.unregisterReceiver(this);
            } catch (IllegalArgumentException | IllegalStateException e) {
                GarriVikLog.error("BatteryReceiver", "unregister battery broad receiver error"+e.getMessage());
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        //当前状态
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        // A missing level defaults to -1 and so reports low; otherwise the raw level is compared
        // as-is, e.g. 20 calls onBatteryLow and 21 calls onBatteryNormal.
        if (level <= 20) {
            listener.onBatteryLow();
        } else {
            listener.onBatteryNormal();
        }
        // Checked after the low/normal call, so a charging update produces two callbacks.
        if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
            listener.onCharging();
        }
    }
}
