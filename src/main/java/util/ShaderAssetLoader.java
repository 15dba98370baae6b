package util;

import android.content.Context;

/** Loads a shader source kept as a raw resource. */
public final class ShaderAssetLoader {
    private ShaderAssetLoader() {
    }

    public static String loadString(Context context, int resId) {
        return RawResourceUtils.readText(context, resId);
    }
}
