package logswitch;

import android.util.Log;

/** Decides which tags may log: a tag logs when it is loggable at debug level. */
public final class LogSwitch {
    private static final LogSwitch INSTANCE = new LogSwitch();

    private LogSwitch() {
    }

    public static LogSwitch getInstance() {
        return INSTANCE;
    }

    public boolean isTagEnabled(String tag) {
        return tag != null && tag.length() <= 23 ? Log.isLoggable(tag, Log.DEBUG) : Log.isLoggable("VCode", Log.DEBUG);
    }
}
