// Stand-in for the phone maker's exception-policy system service (vivo.app.epm, not in
// android-all). The service is absent here, so events are not recorded anywhere.
package vivo.app.epm;

import android.content.ContentValues;

public class ExceptionPolicyManager {
    private static final ExceptionPolicyManager INSTANCE = new ExceptionPolicyManager();

    private ExceptionPolicyManager() {
    }

    public static ExceptionPolicyManager getInstance() {
        return INSTANCE;
    }

    public void recordEvent(int eventType, long time, ContentValues values) {
    }
}
