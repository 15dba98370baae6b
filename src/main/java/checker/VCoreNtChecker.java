package checker;

import android.text.TextUtils;

import com.vivo.assistant.vcorentsdk.entity.VCoreNtVTO;

/**
 * Checks a notification request before it is sent on: it needs an id, a business key and a
 * content template; a negative timeout is refused.
 */
public final class VCoreNtChecker {

    private VCoreNtChecker() {
    }

    public static boolean check(VCoreNtVTO vto) {
        if (vto == null) {
            return false;
        }
        return !TextUtils.isEmpty(vto.getId())
                && !TextUtils.isEmpty(vto.getBusinessKey())
                && vto.getContentTemp() != null
                && vto.getTimeout() >= 0;
    }
}
