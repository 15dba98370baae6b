/*
 * Compares the running Android and SDK API versions against the required minimums and returns a
 * result code. Each result is memoized per required version pair in a process-wide map. When
 * SdkCompat's feature flag is on, the current versions come from SdkCompat overrides; if its debug
 * feature flag is also on, a shortfall throws instead of returning a code. The Android check runs
 * before the API check.
 */
package brinotix.util;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.car.annotations.AndroidVersion;
import com.vivo.car.annotations.ApiVersion;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import brinotix.api.ApiRequirement;
import vivo.cast.sdk.ApiFactory;
import vivo.cast.sdk.SdkCompat;

/**
 * Checks the current api and android versions against required ones.
 * Results: 0 supported, 1 api version too low, 2 android version too low;
 * they are cached per version pair (3 means not cached yet).
 */
public class CheckUtil {
    /**
     * Keys have the form "<api>and<android>", so API 30 with Android 29 gives "30and29". Entries
     * are never removed, so a result stays fixed for the life of the process even if the overrides
     * change later.
     */
    private static final Map<String, Integer> versionCache = new ConcurrentHashMap();

    /**
     * The first result stored for a key wins. The whole map is serialized to JSON with Gson for a
     * verbose log on every call, and a serialization failure is only logged.
     */
    private static void cacheVersion(String key, int result) {
        if (!TextUtils.isEmpty(key)) {
            if (!versionCache.containsKey(key)) {
                versionCache.put(key, result);
            }
        }
        try {
            CastLog.verbose("CheckUtil", "cache version " + new Gson().toJson(versionCache));
        } catch (Exception e) {
            CastLog.errorWithCause("CheckUtil", "cache version error", e);
        }

    }

    public static final int checkVersion(int uiApiV, int uiAndroidV, String apiName, ApiRequirement... requires) {
        CastLog.debug("CheckUtil", apiName + " start checkVersion ");
        String cacheKey = uiApiV + "and" + uiAndroidV;
        // A cached result returns at once, without reading the current versions or logging the
        // check again.
        if (getCachedResult(cacheKey) != 3) {
            int cachedResult = getCachedResult(cacheKey);
            CastLog.verbose("CheckUtil", " return cache result:" + cachedResult);
            return cachedResult;
        } else {
            int curAndroidV = Build.VERSION.SDK_INT;
            int curApiV = ApiFactory.getCastManager().getSDKVersion();
            boolean isDebug = SdkCompat.isFeatureEnabled();
            boolean throwException = SdkCompat.isDebugFeatureEnabled();
            // Both current values are replaced together when the feature flag is on.
            if (isDebug) {
                curAndroidV = SdkCompat.getSdkInt();
                curApiV = SdkCompat.getApiVersion();
            }
            CastLog.verbose("CheckUtil", apiName + " check curApiV = " + curApiV + ",targetApiV = " + uiApiV + ",curAndroidV =" + curAndroidV + ",targetAndroidV =" + uiAndroidV);
            CastLog.debug("CheckUtil", "isDebug = " + isDebug + ",throwException = " + throwException);
            // If both versions fall short, the result is 2. For example, requiring API 5 on
            // Android 30 while running API 3 on Android 29 gives 2.
            if (curAndroidV < uiAndroidV) {
                String error = String.format("call %s() error :The current android_SDK_version:%s is less than the min supported android_SDK_version:%s",
                        apiName, curAndroidV, uiAndroidV);
                CastLog.error("CheckUtil", error);
                if (requires != null && requires.length > 0) {
                    ApiRequirement requirement = requires[0];
                }
                // The throwing path stores nothing in the cache, so every later call checks again
                // and throws again.
                if (isDebug && throwException) {
                    throw new RuntimeException(error);
                } else {
                    cacheVersion(cacheKey, 2);
                    CastLog.verbose("CheckUtil", apiName + " need call on android version:" + uiAndroidV);
                    return 2;
                }
            } else if (curApiV < uiApiV) {
                String error = String.format("call %s() error :The current api_version:%s is less than the min supported api_version:%s", apiName, curApiV, uiApiV);
                CastLog.error("CheckUtil", error);
                if (requires != null && requires.length > 0) {
                    ApiRequirement requirement = requires[0];
                }
                if (isDebug && throwException) {
                    throw new RuntimeException(error);
                } else {
                    cacheVersion(cacheKey, 1);
                    CastLog.verbose("CheckUtil", apiName + " need call on api version:" + uiApiV);
                    return 1;
                }
            } else {
                cacheVersion(cacheKey, 0);
                CastLog.verbose("CheckUtil", apiName + " is OK");
                return 0;
            }
        }
    }

    public static final boolean isSupported(ApiVersion apiVersion, AndroidVersion androidVersion) {
        // A null apiName appears as "null" in the log messages. Only result 0 counts as supported.
        return checkVersion(apiVersion.getApiVersion(), androidVersion.getSdkInt(), null) == 0;
    }

    private static int getCachedResult(String key) {
        int neverCache = 3;
        // 3 can serve as the not-cached sentinel because stored results are only 0, 1 or 2.
        return versionCache.containsKey(key) ? versionCache.get(key) : neverCache;
    }
}
