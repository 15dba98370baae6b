package com.vivo.garrivik.local.utils;

import com.vivo.vcode.Tracker;
import com.vivo.vcode.bean.SingleEvent;

import java.util.Map;

/**
 * 通过 vcode Tracker 上报事件
 */
public final class EventTracker {

        /**
         * 上报单条事件
         * @param eventId 单条事件ID
         * @param params 单条事件参数
         */
        static void trackSingleEvent(String eventId, Map<String, String> params) {
                // Every event goes out under the same fixed module id, stamped with the time of
                // this call.
                Tracker.onSingleEvent(new SingleEvent("YOUR_MODULE_ID",
                        eventId,
                        System.currentTimeMillis(),
                        0L,
                        params));
        }

    /** An event to fill and report. */
    public static class EventBuilder extends DataReportUtils.EventBuilder {
        EventBuilder(String eventId) {
            super(eventId);
        }
    }

    public static EventBuilder newEvent(String eventId) {
        return new EventBuilder(eventId);
    }
}
