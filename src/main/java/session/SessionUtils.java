/*
 * Decides whether a session has timed out by comparing the gap between two timestamps with the
 * configured timeout.
 */
package session;

import com.vivo.vcodeimpl.TrackerConfigImpl;

public final class SessionUtils {
    public static boolean isSessionExpired(long time, long lastTime) {
        // Math.abs makes the order of the arguments irrelevant; with a 30000 ms timeout, times
        // 100000 and 60000 differ by 40000 and count as expired.
        return Math.abs(time - lastTime) > TrackerConfigImpl.getInstance().getSessionTimeoutMillis();
    }
}
