/*
 * Forwards info and debug messages to LogUtil only when LogSwitch enables the tag or sensitive-log
 * test mode is on, and drops them otherwise.
 */
package log;

import com.vivo.vcode.tests.TestUtil;
import com.vivo.vcodecommon.logcat.LogUtil;

import logswitch.LogSwitch;

/**
 * LogUtil wrapper
 *
 */
public class LogWrapper {
    public static void info(String tag, String message) {
        if ((LogSwitch.getInstance().isTagEnabled(tag)) || TestUtil.isLogSensitiveTestMode()) {
            LogUtil.i(tag, message);
        }
    }

    public static void debug(String tag, String message) {
        if ((LogSwitch.getInstance().isTagEnabled(tag)) || TestUtil.isLogSensitiveTestMode()) {
            LogUtil.d(tag, message);
        }
    }
}
