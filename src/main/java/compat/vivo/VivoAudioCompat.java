/*
 * Extends CastRemoteApi without methods, adding a final Method field fixed at null and a static
 * concurrent string map.
 */
package compat.vivo;

import platform.CastRemoteApi;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class VivoAudioCompat extends CastRemoteApi {
    private final Method defaultMethod = null;

    private static Map<String, String> cache = new ConcurrentHashMap<String, String>();
}
