// Stand-in for part of the vendor telemetry SDK "vcode" (not served; it reports events to the
// phone maker's data server, which this build does not use): JSON forms of a SingleEvent and of
// the upload body.
package com.vivo.vcodecommon;

import com.google.gson.Gson;
import com.vivo.vcode.bean.SingleEvent;
import com.vivo.vcodeimpl.net.PostEventDataDto;

public class JsonUtil {
    private static final Gson GSON = new Gson();

    /** Parses a stored event; null when the text is not a valid event. */
    public static SingleEvent json2singleEvent(String json) {
        try {
            return GSON.fromJson(json, SingleEvent.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static String postEventDataDto2json(PostEventDataDto dto) {
        return GSON.toJson(dto);
    }
}
