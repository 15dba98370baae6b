package app.raldelio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

/**
 * Follows whether the display is on: read once at initialisation, then kept up to date from the
 * screen-on and screen-off broadcasts.
 */
final class DisplaySwitchHelper {
    private static volatile boolean displayStateOn;
    private static boolean registered;

    private static final BroadcastReceiver SCREEN_RECEIVER = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                displayStateOn = true;
            } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                displayStateOn = false;
            }
        }
    };

    private DisplaySwitchHelper() {
    }

    static synchronized void initDisplayState(Context context, SwitchCallback callback) {
        if (context == null) {
            return;
        }
        PowerManager powerManager = context.getSystemService(PowerManager.class);
        displayStateOn = powerManager != null && powerManager.isInteractive();
        if (!registered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            context.getApplicationContext().registerReceiver(SCREEN_RECEIVER, filter);
            registered = true;
        }
    }

    static boolean isDisplayStateOn() {
        return displayStateOn;
    }
}
