/*
 * Keeps at most one audio-feature callback registered under the "TrackState:" key, and only on
 * devices where SystemMediaUtils reports play-record support. The AudioFeatures client is built
 * lazily on the first registration and dropped on unregistration, so a later registration starts
 * with a fresh client; register and unregister simply forward to the callback methods.
 */
package com.vivo.garrivik.local.timecontrol;

import android.content.Context;
import android.media.AudioFeatures;

import com.vivo.garrivik.local.CommonAppFeature;
import com.vivo.garrivik.local.utils.SystemMediaUtils;

public class AudioTrackStateManager {

    private AudioFeatures audioFeatures;
    /**
     * Process-wide instance created by getInstance with double-checked locking; the context passed
     * in is not kept.
     */
    private static AudioTrackStateManager instance;
    private boolean registered = false;
    
    private AudioTrackStateManager(Context context) {
    }

    public static AudioTrackStateManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AudioTrackStateManager.class) {
                if (instance == null) {
                    instance = new AudioTrackStateManager(context);
                }
            }
        }
        return instance;
    }

    public void registerCallback(AudioFeatures.AudioFeatureCallback callback) {
        if (!SystemMediaUtils.isPlayRecordSupported()) {
            return;
        }

        if (audioFeatures == null) {
            audioFeatures = new AudioFeatures(CommonAppFeature.getInstance(), "TrackState:", null);
        }

        // While a callback is registered, further calls are ignored, so a second, different
        // callback is not added until unregisterCallback resets the flag.
        if (!registered) {
            audioFeatures.registerAudioFeatureCallback(callback, "TrackState:", null);
            registered = true;
        }
    }

    public void unregisterCallback(AudioFeatures.AudioFeatureCallback callback) {
        if (!SystemMediaUtils.isPlayRecordSupported()) {
            return;
        }

        // Unregistering with no client does nothing; otherwise clearing both the client and the
        // flag lets the next registerCallback rebuild it.
        if (audioFeatures != null) {
            audioFeatures.unregisterAudioFeatureCallback(callback, "TrackState:", null);
            audioFeatures = null;
            registered = false;
        }
    }

    public void register(AudioFeatures.AudioFeatureCallback callback) {
        registerCallback(callback);
    }

    public void unregister(AudioFeatures.AudioFeatureCallback callback) {
        unregisterCallback(callback);
    }
}
