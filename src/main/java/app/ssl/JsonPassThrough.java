package app.ssl;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 * JSON passthrough transformer.
 * Returns the original JSONObject unchanged.
 */
public class JsonPassThrough implements JsonTransformer<JSONObject> {
    @NonNull
    @Override
    public JSONObject transform(@NonNull JSONObject jsonObject) {
        // Returns the same instance, so later changes by the caller also affect the input object.
        return jsonObject;
    }
}
