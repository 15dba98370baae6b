package app.restrict;

import com.google.gson.Gson;
import com.vivo.garrivik.local.bean.WhiteAppConfig;

/**
 * Parses the stored white-list configurations, written by UnifiedConfig as WhiteAppConfig JSON.
 */
public final class ApiJsonUtils {
    private static final Gson GSON = new Gson();

    private ApiJsonUtils() {
    }

    public static WhiteAppConfig fromJson(String json) {
        return GSON.fromJson(json, WhiteAppConfig.class);
    }
}
