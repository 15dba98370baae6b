package t9;

import java.util.HashMap;
import java.util.Map;

/**
 * Puts event parameters in the form an upload carries: string keys and string values.
 */
public class EventParamsHelper {

    /**
     * Returns a new map of the parameters with keys and values as strings; entries with a null key
     * or value are left out. Null parameters give null.
     */
    public static Map<String, String> convertParams(Map<?, ?> params) {
        if (params == null) {
            return null;
        }
        Map<String, String> converted = new HashMap<>(params.size());
        for (Map.Entry<?, ?> entry : params.entrySet()) {
            if (entry.getKey() == null || entry.getValue() == null) {
                continue;
            }
            converted.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
        }
        return converted;
    }
}
