/*
 * Registers a broadcast receiver for configuration-change intents and forwards each one to a
 * single listener.
 */
package config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

public class ConfigChangeReceiver {
    private ConfigChangeListener listener;

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The listener is the one supplied by the latest register call.
            listener.onConfigurationChanged();
        }
    };

    public void register(Context context, ConfigChangeListener listener){
        this.listener = listener;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
        // On API levels above 33 the receiver is registered with the exported flag. Older levels
        // use the overload without flags.
        if (Build.VERSION.SDK_INT > 33) {
            context.registerReceiver(receiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, intentFilter);
        }
    }

    public void unregister(Context context){
        context.unregisterReceiver(receiver);
    }
}
