// Stand-in for the vendor UI kit's font scale limiter (not served): the factor that brings the
// current font scale down to the scale of font level {@code sizeLevel} (1 when already below it).
package policy;

import android.content.Context;

public class FontSizeLimiter {
    private static final float[] SCALES = {0.8f, 0.9f, 1.0f, 1.1f, 1.25f, 1.45f, 1.7f};

    public static float getLimitScale(Context context, int sizeLevel) {
        float scale = context.getResources().getConfiguration().fontScale;
        if (sizeLevel < 1 || sizeLevel > SCALES.length || scale <= SCALES[sizeLevel - 1]) {
            return 1f;
        }
        return SCALES[sizeLevel - 1] / scale;
    }
}
