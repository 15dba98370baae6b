/*
 * Holds a single switch for whether app limiting is on, defaulting to true, and converts it to and
 * from JSON. parseAppLimit reads the value from an "appLimit" object nested in the input text.
 * buildJson writes a flat object with only the "isOpened" key, so its output has a different shape
 * from what the parser expects.
 */
package com.vivo.garrivik.local.bean;

import android.text.TextUtils;

import com.vivo.garrivik.local.utils.GarriVikLog;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用限制是否开启
 */
public class AppLimit {
    private static final String TAG = "AppLimit";

    boolean isOpened = true;

    /**
     * 将json转成AppLimit bean
     * @param jsonContent jsonContent
     * @return AppLimit
     */
    public static AppLimit parseAppLimit(String jsonContent) {
        AppLimit appLimit = new AppLimit();
        // Null or empty input returns the default object, leaving isOpened true.
        if (TextUtils.isEmpty(jsonContent)) {
            return appLimit;
        }
        try {
            // Malformed text, a missing "appLimit" object, or a missing "isOpened" key throws
            // JSONException, which is logged while the default true is kept. For example,
            // {"appLimit":{"isOpened":false}} yields false, but {"isOpened":false} yields true.
            JSONObject jo = new JSONObject(jsonContent).getJSONObject("appLimit");
            appLimit.setOpened(jo.getBoolean("isOpened"));
        } catch (JSONException e) {
            GarriVikLog.error(TAG, "JSONException: " + e.getMessage());
        }
        GarriVikLog.logInfo(TAG, "parseAppLimit: " + appLimit);
        return appLimit;
    }

    /**
     * 拼接json
     *
     * @return JsonObject
     */
    public JSONObject buildJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("isOpened", isOpened);
        } catch (JSONException e) {
            GarriVikLog.error(TAG, "JSONException: " + e.getMessage());
        }
        return jsonObject;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        AppLimit appLimit = (AppLimit) obj;
        return (isOpened == appLimit.isOpened);
    }

    @Override
    public int hashCode() {
        return Objects.hash(isOpened);
    }

    public boolean isOpened() {
        return isOpened;
    }

    public void setOpened(boolean opened) {
        isOpened = opened;
    }

    @Override
    public String toString() {
        return "isOpened: " + isOpened;
    }
}
