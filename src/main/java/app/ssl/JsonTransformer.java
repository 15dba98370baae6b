package app.ssl;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 * Turns the JSON body of a response into the result a request hands to its callback.
 *
 * @param <T> the type of the result
 */
public interface JsonTransformer<T> {
    @NonNull
    T transform(@NonNull JSONObject jsonObject);
}
