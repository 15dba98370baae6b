package t9;

import com.vivo.vcodeimpl.config.EventConfigHelper;

import java.util.Map;

/**
 * Renames event parameters for the upload as the server's event configuration asks. That
 * configuration is not available in this build (see {@link EventConfigHelper}), so no event has a
 * mapping and the original parameters are kept (null result).
 */
public class EventParamsMapper {

    /**
     * The renamed parameters of the event, or null when the event has no mapping.
     */
    public static Map<String, String> mapParams(String moduleId, String eventId, Map<?, ?> params) {
        return null;
    }
}
