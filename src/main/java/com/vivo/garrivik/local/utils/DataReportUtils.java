/*
 * Builds analytics events as string key-value maps and hands them to EventTracker on a pool
 * thread, after initTracker has set up TrackerConfig with an identifier source. Callers get a
 * SingleEventBuilder from newEvent or create, add values through the put methods, and finish with
 * fillCommonParams. That call adds a random uuid and, when debugMode is 1, three test fields set
 * by loadDebugConfig. For SingleEventBuilder, fillCommonParams itself posts the send, and only
 * when ChildModeUtils reports the time manager function on. The static debug fields are shared by
 * all events and are only set from initTracker.
 */
package com.vivo.garrivik.local.utils;

import android.content.Context;

import androidx.annotation.CallSuper;

import com.vivo.garrivik.local.CommonAppFeature;
import com.vivo.vcode.TrackerConfig;
import com.vivo.vcodeimpl.identifier.IIdentifier;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import app.compat.SystemPropUtils;

public final class DataReportUtils {
    /**
     * These three fields keep their defaults until initTracker calls loadDebugConfig; with
     * debugMode at 0 no test fields are ever added.
     */
    private static String buildCommit = "";
    private static String buildTime = "";
    private static int debugMode = 0;

    /**
     * Adds the test fields only when debugMode equals exactly 1, so a property value such as 2
     * adds nothing; it writes straight into the given map, which for a builder is created by the
     * first put call.
     */
    private static void addDebugParams(Map<String, String> map) {
        if (debugMode == 1) {
            map.put("test_monitor", "1");
            map.put("test_build_commit", buildCommit);
            map.put("test_build_time", buildTime);
        }
    }

    /**
     * Reads the debug config before TrackerConfig is set up, so events built afterwards see it; of
     * the identifier callbacks only getVaid returns a value, taken from CommonUtils.getDeviceId on
     * the CommonAppFeature instance, and every other one returns null.
     */
    public static void initTracker(Context context, boolean isMainProcess) {
        GarriVikLog.verbose("DataReport", "DataReport init");
        loadDebugConfig();
        TrackerConfig.init(context, false, new IIdentifier() {
            @Override
            public String getOaid() {
                return null;
            }

            @Override
            public String getEmmcid() {
                return null;
            }

            @Override
            public String getDid() {
                return null;
            }

            @Override
            public String getVaid() {
                return CommonUtils.getDeviceId(CommonAppFeature.getInstance());
            }

            @Override
            public String getAaid() {
                return null;
            }

            @Override
            public String getGuid() {
                return null;
            }

            @Override
            public String getGaid() {
                return null;
            }

            @Override
            public String getAsid() {
                return null;
            }

            @Override
            public String getSN() {
                return null;
            }
        }, true);
    }

    /**
     * Collects the values for one event id; params stays null until the first put, and every typed
     * put ends in putString, so the tracker only ever receives strings.
     */
    public static class EventBuilder {
        HashMap<String, String> params;
        String eventId;
        boolean enabled;

        public EventBuilder(String eventId) {
            this.enabled = false;
            this.eventId = eventId;
        }

        public EventBuilder putInt(String key, int value) {
            return putString(key, Integer.toString(value));
        }

        public EventBuilder putLong(String key, long value) {
            return putString(key, Long.toString(value));
        }

        /**
         * A null value is stored as an empty string, not as the text "null", so putObject("k",
         * null) records k = "".
         */
        public EventBuilder putObject(String key, Object value) {
            return putString(key, value == null ? "" : value.toString());
        }

        /**
         * The map is created on first use; a later put with the same key replaces the earlier
         * value.
         */
        public EventBuilder putString(String key, String value) {
            if (this.params == null) {
                this.params = new HashMap<>();
            }
            this.params.put(key, value);
            return this;
        }

        @CallSuper
        public void fillCommonParams() {
            DataReportUtils.addDebugParams(this.params);
            putObject("uuid", UUID.randomUUID());
        }

        public EventBuilder put(String key, Object value) {
            return putObject(key, value);
        }

        public EventBuilder addParam(String key, Object value) {
            return putObject(key, value);
        }

        /** Fills the common parameters and sends the event. */
        public void report() {
            fillCommonParams();
            send();
        }

        /**
         * The posted task reads eventId and params when it runs on the ThreadUtils pool, not at
         * the moment send is called.
         */
        void send() {
            ThreadUtils.getPool().post(new Runnable() {
                @Override
                public void run() {
                    EventTracker.trackSingleEvent(eventId, params);
                }
            });
        }
    }

    /**
     * Its constructor is private, so instances come only from newEvent or create; sending moves
     * into fillCommonParams and is gated by the time manager switch.
     */
    public static final class SingleEventBuilder extends EventBuilder {
        /** fillCommonParams already sends this event. */
        @Override
        void send() {
        }

        private SingleEventBuilder(String eventId) {
            super(eventId);
        }

        @Override
        public void fillCommonParams() {
            super.fillCommonParams();
            // The try only covers posting the task; an exception thrown inside run on the pool
            // thread is not caught here.
            try {
                ThreadUtils.getPool().post(new Runnable() {
                    @Override
                    public void run() {
                        // The switch is checked on the pool thread when the task runs, so an event
                        // built while the function is off is dropped rather than kept for later.
                        if (ChildModeUtils.isTimeManagerFunctionOn(CommonAppFeature.getInstance()
                        )) {
                            EventTracker.trackSingleEvent(SingleEventBuilder.this.eventId,
                                    SingleEventBuilder.this.params);
                        }
                    }
                });
            } catch (Exception e) {
                GarriVikLog.warn("DataReport", " SingleEventBuilder report: " + e.getMessage());
            }
        }
    }

    public static SingleEventBuilder newEvent(String eventId) {
        return new SingleEventBuilder(eventId);
    }

    /**
     * The system property defaults to 0, so a device without it never adds test fields.
     */
    private static void loadDebugConfig() {
        debugMode = SystemPropUtils.getInt("persist.sys.debug.ttmfancar", 0);
        buildCommit = "3ba5cb489";
        buildTime = "2025-11-12 18:55";
    }


    public static SingleEventBuilder create(String eventId) {
        return newEvent(eventId);
    }

    public static void reportClickNotification(android.content.Intent intent) {
        TimeManagerDataReportUtils.reportClickNotification(intent);
    }

    /**
     * Each report method ends with fillCommonParams rather than report(), which is enough because
     * that call posts the send; putObject turns the int 1 into the string "1".
     */
    public static void reportExposure() {
        DataReportUtils.newEvent("A561|10200")
                .putObject("exposure", 1)
                .fillCommonParams();
    }

    public static void reportFunVersion(int version) {
        DataReportUtils.newEvent("A561|10201")
                .putObject("version", version)
                .fillCommonParams();
    }

    public static void reportPageType(int pageType) {
        DataReportUtils.newEvent("A561|10202")
                .putObject("page_type", pageType)
                .fillCommonParams();
    }
}
