package orientation;

import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;

/**
 * Passes configuration changes of the application to one listener while registered.
 */
public class OrientationObserver {
    private ComponentCallbacks callbacks;

    public void register(Context context, final OrientationChangeListener listener) {
        unregister(context);
        callbacks = new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                listener.onConfigurationChanged();
            }

            @Override
            public void onLowMemory() {
            }
        };
        context.getApplicationContext().registerComponentCallbacks(callbacks);
    }

    public void unregister(Context context) {
        if (callbacks != null && context != null) {
            context.getApplicationContext().unregisterComponentCallbacks(callbacks);
        }
        callbacks = null;
    }
}
