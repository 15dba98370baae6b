// Stand-in for part of the telemetry SDK (com.vivo.vcode*, not served): fills the module data of
// an upload body; without the server's event configuration every event goes as a single event.
package t9;

import com.vivo.vcodeimpl.db.interf.VersionInfo;
import com.vivo.vcodeimpl.net.PostEventDataDto;

/**
 * Fills the module data of an upload body and of its events.
 */
public class EventDataHelper {
    /** Type of an event uploaded one by one (a single event). */
    public static final int TYPE_SINGLE = 1;

    /** Puts the module id and the version data the upload is made for into the body. */
    public static void fillAppInfo(PostEventDataDto postEventData, String moduleId, VersionInfo versionInfo) {
        postEventData.setModuleId(moduleId);
        postEventData.setVersionInfo(versionInfo);
    }

    /** Puts the module id into one event of the body. */
    public static void fillBaseInfo(PostEventDataDto.PostEvent postEvent, String moduleId, String eventId) {
        postEvent.setModuleId(moduleId);
    }

    /**
     * The upload type of the event. Types other than single come from the server's event
     * configuration, which is not available in this build, so every event goes as a single event.
     */
    public static int getEventType(String eventId) {
        return TYPE_SINGLE;
    }
}
