/*
 * Six lifecycle hooks that CommonAppFeature.onCreate and FeatureInitThread call, in order, on the
 * application and each registered feature.
 */
package com.vivo.garrivik.local;

import android.content.Context;

public interface AppFeatureCallback {
    void onPreCreate(Context context);

    void onMainCreate(Context context);

    void onSecondaryCreate(Context context);

    void onBackground(Context context);

    void onMainBackground(Context context);

    void onSecondaryBackground(Context context);
}
