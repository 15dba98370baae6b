// Stand-in for part of the vendor telemetry SDK "vcode" (not served; it reports events to the
// phone maker's data server, which this build does not use): the body of an event upload, a list
// of events.
package com.vivo.vcodeimpl.net;

import com.vivo.vcodeimpl.db.interf.VersionInfo;

import java.util.List;
import java.util.Map;

public class PostEventDataDto {
    private List<PostEvent> events;
    private String moduleId;
    private VersionInfo versionInfo;

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public void setVersionInfo(VersionInfo versionInfo) {
        this.versionInfo = versionInfo;
    }

    public void setEvents(List<PostEvent> events) {
        this.events = events;
    }

    /** One event of an upload. */
    public static class PostEvent {
        private long no;
        private String eventId;
        private String rid;
        private long duration;
        private long ms;
        private int type;
        private Map<String, String> params;
        private String sct;
        private String st;
        private String to;
        private String moduleId;

        public void setModuleId(String moduleId) {
            this.moduleId = moduleId;
        }

        public void setNo(long no) {
            this.no = no;
        }

        public void setEventId(String eventId) {
            this.eventId = eventId;
        }

        public void setRid(String rid) {
            this.rid = rid;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public void setMs(long ms) {
            this.ms = ms;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setParams(Map<String, String> params) {
            this.params = params;
        }

        public void setSct(String sct) {
            this.sct = sct;
        }

        public void setSt(String st) {
            this.st = st;
        }

        public void setTo(String to) {
            this.to = to;
        }
    }
}
