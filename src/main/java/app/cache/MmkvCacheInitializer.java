package app.cache;

import android.content.Context;

import java.io.File;

import app.storage.CoreCache;

/**
 * Prepares the data-bus cache: its directory under the app's files and the in-process cache.
 */
public final class MmkvCacheInitializer {
    private static volatile boolean initialized;

    private MmkvCacheInitializer() {
    }

    public static synchronized void initCache(Context context) {
        if (initialized || context == null) {
            return;
        }
        File dir = new File(context.getFilesDir(), "mmkv");
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        CoreCache.getInstance();
        initialized = true;
    }
}
