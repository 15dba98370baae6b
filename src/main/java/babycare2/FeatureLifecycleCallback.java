/*
 * Declares lifecycle hooks, each receiving a Context, that a feature implements to react to
 * attach, boot, process, user-switch and destroy stages.
 */
package babycare2;

import android.content.Context;

public interface FeatureLifecycleCallback {

    void onAttach(Context context);

    void onBoot(Context context);

    void onProcessInit(Context context);

    void onProcessStart(Context context);

    void onUserSwitch(Context context);

    void onDestroy(Context context);
}
