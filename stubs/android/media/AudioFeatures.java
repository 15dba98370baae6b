// Stand-in for the phone maker's hidden framework class android.media.AudioFeatures (not in
// android-all): callbacks about audio tracks from the maker's audio service. That service is absent
// here, so a registered callback is never called.
package android.media;

import android.content.Context;

public class AudioFeatures {

    public AudioFeatures(Context context, String key, Object cookie) {
    }

    public void registerAudioFeatureCallback(AudioFeatureCallback callback, String key, Object cookie) {
    }

    public void unregisterAudioFeatureCallback(AudioFeatureCallback callback, String key, Object cookie) {
    }

    /** Receives audio-feature messages whose text starts with the registered key. */
    public static class AudioFeatureCallback {

        public AudioFeatureCallback(Context context, String key, Object cookie) {
        }

        public String onCallback(String message, Object cookie) {
            return null;
        }
    }
}
