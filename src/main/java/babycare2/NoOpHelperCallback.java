/*
 * Gives an empty implementation of every lifecycle and system callback, for use where a feature
 * callback is required but no handling is wanted.
 */
package babycare2;

import android.content.Context;
import android.content.res.Configuration;

public class NoOpHelperCallback implements FeatureLifecycleCallback {
    @Override
    public void onAttach(Context context) {}
    @Override
    public void onProcessInit(Context context) {}
    @Override
    public void onProcessStart(Context context) {}
    @Override
    public void onBoot(Context context) {}
    @Override
    public void onUserSwitch(Context context) {}
    @Override
    public void onDestroy(Context context) {}
    /**
     * These last four methods carry no override marker and are empty as well.
     */
    public void onConfigChanged(Configuration newConfig) {}
    public void onLowMemory() {}
    public void onTerminate() {}
    public void onTrimMemory(int level) {}
}
