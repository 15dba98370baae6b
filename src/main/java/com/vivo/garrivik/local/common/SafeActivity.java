/*
 * Activity base that wraps the launch intent in a SafeIntent and catches throwables raised by
 * finish, back press, new intent and stop. getIntent and setIntent share one cached wrapper, so
 * every read after the first returns the same object. Subclasses handle new intents through
 * onSafeNewIntent because onNewIntent is final.
 */
package com.vivo.garrivik.local.common;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.vivo.garrivik.local.utils.GarriVikLog;

public class SafeActivity extends FragmentActivity {
    /**
     * Cached wrapper shared by getIntent and setIntent; null until one of them first runs.
     */
    private SafeIntent safeIntent;

    protected void onSafeNewIntent(Intent intent) {
    }

    /**
     * A throwable from the framework's finish is logged by message and dropped, so callers never
     * see it.
     */
    public void finish() {
        try {
            super.finish();
        } catch (Throwable throwable) {
            GarriVikLog.error("SafeActivity", "finish: " + throwable.getMessage());
        }
    }

    /**
     * A null launch intent is replaced by a wrapped empty Intent, so callers never receive null.
     */
    public Intent getIntent() {
        SafeIntent safeIntent = this.safeIntent;
        if (safeIntent != null) {
            return safeIntent;
        }
        Intent intent = super.getIntent();
        if (intent instanceof SafeIntent) {
            this.safeIntent = (SafeIntent) intent;
        } else if (intent == null) {
            this.safeIntent = new SafeIntent(new Intent());
        } else {
            this.safeIntent = new SafeIntent(intent);
        }
        return this.safeIntent;
    }

    public void onBackPressed() {
        try {
            super.onBackPressed();
        } catch (Throwable throwable) {
            GarriVikLog.error("SafeActivity", "onBackPressed: " + throwable.getMessage());
        }
    }

    /**
     * Subclasses receive a fresh SafeIntent wrapper for each new intent; a throwable from either
     * step is logged with its stack trace.
     */
    protected final void onNewIntent(Intent intent) {
        try {
            super.onNewIntent(intent);
            onSafeNewIntent(new SafeIntent(intent));
        } catch (Throwable throwable) {
            GarriVikLog.errorWithThrowable("SafeActivity", "onNewIntent: ", throwable);
        }
    }

    protected void onStop() {
        try {
            super.onStop();
        } catch (Throwable throwable) {
            GarriVikLog.error("SafeActivity", "onStop: " + throwable.getMessage());
        }
    }

    /**
     * A non-wrapped intent is wrapped first and the wrapper is passed to the superclass, so
     * getIntent and the framework hold the same object.
     */
    public void setIntent(Intent intent) {
        if (intent instanceof SafeIntent) {
            this.safeIntent = (SafeIntent) intent;
            super.setIntent(intent);
            return;
        }
        if (intent != null) {
            this.safeIntent = new SafeIntent(intent);
        } else {
            this.safeIntent = new SafeIntent(new Intent());
        }
        super.setIntent(this.safeIntent);
    }
}
