/*
 * Runs the background hooks on its own thread after onCreate's loop, walking the same callbacks
 * list in the same order: onBackground, then the main or secondary variant.
 */
package com.vivo.garrivik.local;

class FeatureInitThread extends Thread {

    final CommonAppFeature feature;

    FeatureInitThread(CommonAppFeature feature) {
        this.feature = feature;
    }

    @Override
    public void run() {
        for (AppFeatureCallback callback: feature.callbacks) {
            callback.onBackground(feature);
            if (CommonAppFeature.isMainProcess) {
                callback.onMainBackground(feature);
            } else {
                callback.onSecondaryBackground(feature);
            }
        }
    }
}
