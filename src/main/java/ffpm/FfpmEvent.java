/*
 * Builds one event record, an event id plus validated fields in a ContentValues, and sends it to
 * ExceptionPolicyManager on a background thread. The constructor and setters check each value,
 * then log and skip invalid ones. send refuses to post unless level, trouble and version are all
 * set. The first send lazily starts one shared HandlerThread, and EventHandler records each posted
 * copy with the time it is handled.
 */
package ffpm;

import android.content.ContentValues;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import vivo.app.epm.ExceptionPolicyManager;
import vivo.util.VLog;

/**
 * Event definition
 *
 */
public class FfpmEvent {
    /**
     * Global switch checked in send after validation. When it is false, valid events are dropped
     * silently.
     */
    public static boolean enabled = true;

    private static volatile Handler handler;

    private static volatile HandlerThread handlerThread;

    int eventId;

    ContentValues values;

    /**
     * Invalid arguments are logged and left out of values rather than thrown, so send later
     * refuses the event. Level must be 1 to 5, trouble 0 or 1, and version non-empty.
     */
    public FfpmEvent(int eventId, String appVersion, int level, int trouble) {
        values = new ContentValues();
        this.eventId = eventId;
        if (TextUtils.isEmpty(appVersion)) {
            VLog.e("FFPM", "Error. Your app version should not be empty !");
        } else {
            values.put("version", appVersion);
        }
        if (level < 1 || level > 5) {
            VLog.e("FFPM", "Error. Your level param should between 1 to 5!");
        } else {
            values.put("level", level);
        }
        if (trouble < 0 || trouble > 1) {
            VLog.e("FFPM", "Error. Your trouble param value should be 0 or 1!");
        } else {
            values.put("trouble", trouble);
        }
    }

    public void send() {
        if (values.get("level") == null) {
            VLog.e("FFPM", "ErrorState. You may have forgotten to call the setLevel method!");
            return;
        }

        if (values.get("trouble") == null) {
            VLog.e("FFPM", "ErrorState. You may have forgotten to call the setTrouble method!");
            return;
        }

        if (TextUtils.isEmpty(values.getAsString("version"))) {
            VLog.e("FFPM", "ErrorState. You may have forgotten to call the setAppVersion method!");
            return;
        }

        if (!enabled) {
            return;
        }

        if (handler == null) {
            synchronized (FfpmEvent.class) {
                if (handler == null) {
                    handlerThread = new HandlerThread("FFPMThread");
                    handlerThread.start();
                    Looper looper = handlerThread.getLooper();
                    // With no looper the handler stays null, so the next send tries again with a
                    // new thread.
                    if (looper == null) {
                        VLog.e("FFPM", "ErrorState. Can not get Looper!");
                        return;
                    }
                    handler = new EventHandler(looper);
                }
            }
        }

        Message message = handler.obtainMessage();
        message.arg1 = eventId;
        // Posts a copy so that later setData or setSubtype calls on this event do not change a
        // message already queued.
        message.obj = new ContentValues(values);
        handler.sendMessage(message);
    }

    public FfpmEvent setData(int dataIndex, String dataValue) {
        // Accepts indexes 0 through 20 inclusive, stored under keys data0 to data20. Other indexes
        // are logged and ignored.
        if (dataIndex >= 0 && dataIndex <= 20) {
            values.put("data" + dataIndex, dataValue);
        } else {
            VLog.e("FFPM", "Invalid index. Your index should between 1 to 20.");
        }
        return this;
    }

    public FfpmEvent setSubtype(String subtype) {
        if (!TextUtils.isEmpty(subtype)) {
            // The subtype must begin with the event id and an underscore and have more after it.
            // For id 12, "12_" has length 3 = 2 + 1 and is rejected, while "12_a" is stored. A
            // null or empty subtype leaves it unset.
            if (!subtype.startsWith(String.valueOf(eventId) + "_")) {
                VLog.e("FFPM", "Error. Your subtype is not starts with " + String.valueOf(eventId) + "_");
            } else if (subtype.length() == String.valueOf(eventId).length() + 1) {
                VLog.e("FFPM", "Error. The length of your subtype is non-compliant.");
            } else {
                values.put("subtype", subtype);
            }
        }
        return this;
    }

    private static class EventHandler extends Handler {
        EventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            try {
                // The timestamp is taken when the message is handled, not when send ran. Every
                // Throwable is caught so the looper thread keeps running.
                ExceptionPolicyManager.getInstance().recordEvent(
                        message.arg1, System.currentTimeMillis(), (ContentValues) message.obj);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
