package app.account;

import android.content.Context;

import com.vivo.garrivik.local.utils.TimeManagerPrefs;

/**
 * Checks made when the baby-care screen comes back with an account logged in.
 */
public final class AccountCheck {
    private AccountCheck() {
    }

    /** The screen closes when the time-manager function was switched off meanwhile. */
    public static boolean shouldFinish(Context context) {
        return !TimeManagerPrefs.isTimeManagerFunctionOn(context);
    }
}
