package app.storage;

import android.os.Bundle;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide cache of the data-bus storage: byte arrays and bundles kept by module name.
 */
public final class CoreCache {
    private static final CoreCache INSTANCE = new CoreCache();

    private final ConcurrentHashMap<String, byte[]> bytes = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, Bundle> bundles = new ConcurrentHashMap<>();

    private CoreCache() {
    }

    public static CoreCache getInstance() {
        return INSTANCE;
    }

    public void putBytes(String module, byte[] value) {
        if (value == null) {
            bytes.remove(module);
        } else {
            bytes.put(module, value);
        }
    }

    public byte[] getBytes(String module) {
        return bytes.get(module);
    }

    public void putBundle(String module, Bundle value) {
        if (value == null) {
            bundles.remove(module);
        } else {
            bundles.put(module, value);
        }
    }

    public Bundle getBundle(String module) {
        return bundles.get(module);
    }
}
