/*
 * Registers activity or misc observers for a caller package and returns whether registration
 * succeeded.
 */
package app.process;

import app.observer.ActivityObserver;
import app.observer.MiscObserver;

public interface ProcessService {
    public boolean registerActivityObserver(String callerPkg, ActivityObserver ob);

    public boolean registerMiscObserver(String callerPkg, MiscObserver ob);
}
