// Stand-in for part of the telemetry SDK (com.vivo.vcode*, not served): the renaming of event
// parameters that the SDK's server-side event configuration asks for. There is no such
// configuration here, so no event has a mapping.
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
