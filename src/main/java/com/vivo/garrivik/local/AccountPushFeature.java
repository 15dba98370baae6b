package com.vivo.garrivik.local;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.evmerel.account.base.BBKAccountManager;
import com.vivo.garrivik.local.compat.SystemPropertiesCompat;
import com.vivo.garrivik.local.provider.ProviderUtils;
import com.vivo.garrivik.local.utils.GarriVikLogger;
import com.vivo.push.PushManager;

/**
 * Its onPreCreate runs in every process, because that hook is dispatched regardless of process.
 */
public class AccountPushFeature extends AppFeatureListener {
    public AccountPushFeature() {
        super();
    }

    @Override
    public void onPreCreate(Context context) {
        super.onPreCreate(context);
        BBKAccountManager.getInstance().init(context);
        boolean debugMode = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        PushManager.getInstance(context).setDebugMode(debugMode);
        // initialize is called only when push is already enabled. turnOnPush keeps to
        // AppFeature.onMainBackground's rule: main process only, not on the two excluded models
        // (read here, as the application's own onPreCreate, which sets the model, runs after this).
        if (PushManager.getInstance(context).isEnablePush()) {
            GarriVikLogger.debug("TMPushMessageReceiver", "push enable: isEnable");
            PushManager.getInstance(context).initialize();
        }
        String model = SystemPropertiesCompat.getStringOrDefault("ro.vivo.product.model", "unknown");
        if (CommonAppFeature.isMainProcess() && !AppFeature.isPushSkippedModel(model)) {
            PushManager.getInstance(context).turnOnPush();
        }
    }

    @Override
    public void onSecondaryCreate(Context context) {
        // Only the :remote process calls notifyOutOfTimeDbList. Other secondary processes do
        // nothing here.
        if (TextUtils.equals("com.vivo.garrivik.local:remote", CommonAppFeature.getProcessName())) {
            ProviderUtils.notifyOutOfTimeDbList(context);

        }
    }
}
