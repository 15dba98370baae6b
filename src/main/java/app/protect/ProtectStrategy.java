/*
 * Pluggable init step: init returns a status code, 0 on success, and subclasses set the volatile
 * enabled flag.
 */
package app.protect;

import android.app.Application;

public abstract class ProtectStrategy {
    protected volatile boolean enabled;

    public boolean isEnabled() {
        return this.enabled;
    }

    public abstract int init(boolean isSpsProcess, Application application);

    public abstract boolean isOverride();
}
