/*
 * Fans system broadcasts out to in-app listeners through one shared receiver. addListener stores
 * each listener's action list and registers the receiver again with a filter holding only actions
 * not seen before; removeListener drops a listener and, once none remain, clears the action set
 * and unregisters. onReceive works on a copy of the map and calls each listener whose list
 * contains the incoming action.
 */
package com.vivo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.vivo.garrivik.local.CommonAppFeature;
import com.vivo.garrivik.local.utils.GarriVikLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class CommonBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "CommonBroadcastReceiver";
    private static volatile CommonBroadcastReceiver instance;

    /**
     * Union of actions already placed in a registered filter, consulted only to find which actions
     * still need registering.
     */
    private final List<String> actions = Collections.synchronizedList(new ArrayList<>());
    private ConcurrentHashMap<IntentListener, List<String>> callbacks = new ConcurrentHashMap<>();//接受广播的对象列表，<广播接受者，广播名称集合>
    /**
     * Set by removeListener and cleared at the start and end of each dispatch, so a listener
     * removed while onReceive loops over its copy is skipped.
     */
    private IntentListener currentListener = null;//正在移除的监听者，分发时跳过
    private Context context;

    private CommonBroadcastReceiver() {
        context = CommonAppFeature.getInstance();
    }

    public static CommonBroadcastReceiver getInstance() {
        if (instance == null) {
            synchronized (CommonBroadcastReceiver.class) {
                if (instance == null) {
                    instance = new CommonBroadcastReceiver();
                }
            }
        }
        return instance;
    }

    public interface IntentListener {
        void onIntentReceived(Intent intent);
    }

    /**
     * 是否有广播接受者
     */
    public boolean hasListener(IntentListener listener){
        // Needed because ConcurrentHashMap.containsKey throws NullPointerException for a null key.
        if(listener == null){
            return false;
        }
        return callbacks.containsKey(listener);
    }

    /**
     * 添加广播监听者
     */
    public void addListener(IntentListener listener, List<String> actionList) {
        // Re-adding a listener replaces its action list. Example: A adds [X, Y], so a filter with
        // X and Y is registered; B then adds [Y, Z], and only Z is new, so a second filter holding
        // just Z is registered.
        callbacks.put(listener, actionList);

        List<String> newActions = new ArrayList<>();
        for (String action : actionList) {//新增广播名称
            if (!actions.contains(action)) {
                newActions.add(action);
                actions.add(action);
            }
        }

        if (newActions.size() > 0) {//如果有新增的广播名称，则需要重新注册接受广播
            IntentFilter intentFilter = new IntentFilter();
            for (String action : newActions) {
                intentFilter.addAction(action);
            }
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(this, intentFilter, Context.RECEIVER_EXPORTED);
            } else {
                context.registerReceiver(this, intentFilter);
            }
        }
    }

    public void removeListener(IntentListener listener) {
        currentListener = listener;
        callbacks.remove(listener);
        if(callbacks.keySet().size() == 0){
            try {
                // Clearing the set makes the next addListener register a filter for all of its
                // actions again.
                actions.clear();
                context.unregisterReceiver(this);
            }catch (Exception e){
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        GarriVikLog.verbose(TAG,"onReceive intent: " + intent);
        if(intent == null){
           return;
        }
        final String action = intent.getAction();
        ConcurrentHashMap<IntentListener, List<String>> callbackTemp = new ConcurrentHashMap<>(callbacks);
        currentListener = null;
        for (IntentListener callback : callbackTemp.keySet()) {
            List<String> actions = callbackTemp.get(callback);
            if (actions != null && actions.contains(action) && !callback.equals(currentListener)) {
                callback.onIntentReceived(intent);
            }
        }
        currentListener = null;
    }

}
