/*
 * Base feature with every hook left empty, so a subclass overrides only what it needs; addFeature
 * builds it reflectively through a no-argument constructor.
 */
package com.vivo.garrivik.local;

import android.content.Context;
import android.content.res.Configuration;

public class AppFeatureListener implements AppFeatureCallback {
    @Override
    public void onPreCreate(Context context) {
    }

    @Override
    public void onMainCreate(Context context) {
    }

    @Override
    public void onSecondaryCreate(Context context) {
    }

    @Override
    public void onBackground(Context context) {
    }

    @Override
    public void onMainBackground(Context context) {
    }

    @Override
    public void onSecondaryBackground(Context context) {
    }

    /**
     * Not part of AppFeatureCallback; CommonAppFeature relays this and the three below to added
     * features only.
     */
    public void onConfigChanged(Configuration configuration) {
    }

    public void onLowMemory() {
    }

    public void onTerminate() {
    }

    public void onTrimMemory(int level) {
    }
}
