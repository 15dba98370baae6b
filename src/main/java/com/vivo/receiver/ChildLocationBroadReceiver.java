/*
 * Tracks whether the device location service is on and, the first time it sees a switch from on to
 * off, posts a notification once and records that in preferences. A single shared instance
 * registers itself for provider-change broadcasts and a no-longer-tips action. register snapshots
 * the current location state into locationServiceOpen, which onReceive compares with each new
 * reading to detect the on-to-off switch. The no-longer-tips action cancels one notification and
 * records the click, and unregister clears the state and cancels both notification ids it uses.
 */
package com.vivo.receiver;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Build;

import com.vivo.garrivik.local.CommonAppFeature;
import com.vivo.garrivik.local.common.R;
import com.vivo.garrivik.local.notification.NotificationDispatcher;
import com.vivo.garrivik.local.notification.NotificationWrapper;
import com.vivo.garrivik.local.notification.PendingIntentWrapper;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.LocationManagerUtils;
import com.vivo.garrivik.local.utils.TimeManagerPrefs;

import java.util.HashMap;
import java.util.Objects;

public class ChildLocationBroadReceiver extends BroadcastReceiver {
    private static final String TAG = "ChildLocationBroadReceiver";
    private static volatile ChildLocationBroadReceiver instance;
    /**
     * Baseline that onReceive compares each new reading against; it is only moved while
     * temporary-open mode is off.
     */
    private boolean locationServiceOpen = false;//标识位置服务是否打开
    /**
     * Makes register and unregister idempotent: a repeated call of either returns at once.
     */
    private boolean registered = false;
    private Context context;

    private ChildLocationBroadReceiver(){
        // Every system call and preference access in this class uses this stored context,
        // including inside onReceive, rather than the context the broadcast passes in.
        context = CommonAppFeature.getInstance();
    }

    public static ChildLocationBroadReceiver getInstance(){
        if(instance == null){
            synchronized (ChildLocationBroadReceiver.class){
                if(instance == null){
                    instance = new ChildLocationBroadReceiver();
                }
            }
        }
        return instance;
    }

    private void showCloseLocationNotification(Context context){
        GarriVikLog.verbose(TAG,"sendCloseLocationServiceNotification");
        String contentTitle = context.getString(R.string.time_manager);
        String title = context.getString(R.string.first_close_location_service_notification_title);
        String msg = context.getString(R.string.first_close_location_service_notification_content);
        int smallIconRes = R.drawable.ic_app_icon;
        Intent intent = new Intent();
        intent.setClassName("com.vivo.garrivik.local", "com.vivo.garrivik.local.view.TimeManagerActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // 10023 serves as both this request code and the notification id, the same id unregister
        // later cancels; FLAG_UPDATE_CURRENT replaces the extras of a matching PendingIntent and
        // FLAG_IMMUTABLE stops senders from altering it.
        PendingIntentWrapper pendingIntentWrapper = PendingIntentWrapper.create( 10023, intent,
                new HashMap<>(), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE,
                1);
        NotificationDispatcher.getInstance(context.getApplicationContext()).postNotification(
                10023,
                pendingIntentWrapper,
                title,//通知标题
                contentTitle,//通知内容标题
                msg,//通知内容
                smallIconRes,
                0L,
                null);
    }

    public void register(){
        GarriVikLog.verbose(TAG,"register mHadRegister = "+registered);
        if(registered){
            return;
        }
        registered = true;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        intentFilter.addAction("com.vivo.garrivik.local.NO_LONGER_TIPS");
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(this, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(this, intentFilter);
        }
        // Reading the state right after registering gives the first provider-change event a
        // baseline; left at its default false, a first switch-off would never count as on-to-off.
        locationServiceOpen = LocationManagerUtils.getInstance(context).isLocationServiceOpen();
        GarriVikLog.verbose(TAG,"register mLocationServiceOpen = "+locationServiceOpen);
    }

    public void unregister(){
        GarriVikLog.verbose(TAG,"unregister mHadRegister = "+registered);
        if(!registered){
            return;
        }
        registered = false;
        // Reset so that a later register starts from a fresh reading.
        locationServiceOpen = false;
        if(context != null) {
            try {
                context.unregisterReceiver(this);
            } catch (Exception e) {
                GarriVikLog.error(TAG, "unregister exception = " + e);
            }
        }
        // Both notification ids are cancelled even when unregisterReceiver failed.
        NotificationWrapper.cancel(context, 7, 10024);
        NotificationWrapper.cancel(context, 7, 10023);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            GarriVikLog.verbose(TAG, "onReceive action = " + action);
            if (Objects.equals(action, LocationManager.PROVIDERS_CHANGED_ACTION)) {

                boolean open = LocationManagerUtils.getInstance(this.context).isLocationServiceOpen();
                boolean childFirstClose = TimeManagerPrefs.isChildFirstCloseLocationService(this.context);
                boolean hadOpenLocationServiceTemp = LocationManagerUtils.getInstance(this.context).hadOpenLocationServiceTemp;
                GarriVikLog.verbose(TAG, "open = " + open + ", firstClose = " + childFirstClose + ", hadOpenLocationServiceTemp = " + hadOpenLocationServiceTemp);
                // Once the first-close preference reads true this whole block is skipped, so the
                // notification is posted at most once.
                if (!childFirstClose) {//第一次需要提示家长一次
                    // Example: baseline true, new reading false, so the preference is set and the
                    // notification shown; the baseline itself is not changed in this branch.
                    if(!open && locationServiceOpen){//状态从开到关
                        //展示通知栏弹窗
                        TimeManagerPrefs.setChildFirstCloseLocationService(this.context, true);
                        showCloseLocationNotification(this.context);
                    }else{
                        // While temporary-open mode is on the baseline stays frozen: with baseline
                        // false, a temporary switch-on (true) and the later switch-off (false)
                        // both leave it false, so neither reading triggers the notification.
                        if(!hadOpenLocationServiceTemp) {//非临时开启，则表示家长正常开启/关闭位置服务
                            locationServiceOpen = open;
                        }
                    }
                }
                // Runs after the check above, so the switch-off that ends temporary mode is still
                // seen with the flag set and does not move the baseline; the flag is then cleared
                // both in memory and in preferences.
                if (hadOpenLocationServiceTemp && !open) {//关闭临时开启模式
                    LocationManagerUtils.getInstance(this.context).hadOpenLocationServiceTemp = false;
                    TimeManagerPrefs.setHadTempOpenLocationServiceMode(this.context, false);
                }
            }
            //不再提示按钮的广播
            if (Objects.equals(action, "com.vivo.garrivik.local.NO_LONGER_TIPS")) {
                // Notification 10024 is cancelled on every such broadcast, while the preference is
                // written only the first time.
                NotificationWrapper.cancel(this.context, 7, 10024);
                boolean hadClick = TimeManagerPrefs.isHadClickNoLongerTips(this.context);
                GarriVikLog.verbose(TAG,"onReceive hadClick = "+hadClick);
                if(!hadClick){
                    //记录已点击不再提示
                    TimeManagerPrefs.setHadClickNoLongerTips(this.context, true);
                }
            }
        }
    }
}
