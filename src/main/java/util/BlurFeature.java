package util;

import android.os.Build;

/** Whether the platform can blur render nodes (runtime shader effects, Android 13 and later). */
public final class BlurFeature {
    public static final boolean supported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;

    private BlurFeature() {
    }
}
