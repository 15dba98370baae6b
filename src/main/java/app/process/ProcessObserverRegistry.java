/*
 * A single process-wide instance that registers activity and misc observers for a caller package
 * by forwarding each call to the ProcessService obtained from SpServiceClient. Each public method
 * chooses the persistent or non-persistent path of a shared helper. A non-persistent registration
 * that succeeds is also recorded in ObserverStore under the caller package; a persistent one is
 * not. Every path returns false when the remote service is missing or the remote call throws.
 */
package app.process;

import app.log2.AppLog;
import app.observer.ActivityObserver;
import app.observer.MiscObserver;
import app.protect.SpServiceClient;

import com.sp.sdk.ObserverStore;

public class ProcessObserverRegistry implements ProcessService {
    private boolean doRegisterActivityObserver(boolean persistent, String callerPkg, ActivityObserver ob) {
        boolean ret = false;
        // The service is looked up again on every call, so a null here fails only this attempt.
        ProcessService ps = SpServiceClient.getInstance().getQueryService();
        if (null == ps) {
            AppLog.error("Cannot not get Super Process Service");
        } else {
            try {
                ret = ps.registerActivityObserver(callerPkg, ob);
                if (!persistent && ret) {
                    // Recorded only after the remote call reports success; if addObserver throws,
                    // ret stays true even though the error is logged.
                    ObserverStore.getInstance().addObserver(callerPkg, ob, null);
                }
            } catch (Exception e) {
                AppLog.errorWithThrowable("registerActivityObserver failed!", e);
            }
        }
        return ret;
    }

    private boolean doRegisterMiscObserver(boolean persistent, String callerPkg, MiscObserver ob) {
        boolean ret = false;
        ProcessService ps = SpServiceClient.getInstance().getQueryService();
        if (null == ps) {
            AppLog.error("Cannot not get Super Process Service");
        } else {
            try {
                ret = ps.registerMiscObserver(callerPkg, ob);
                if (!persistent && ret) {
                    ObserverStore.getInstance().addObserver(callerPkg, ob, null);
                }
            } catch (Exception e) {
                AppLog.errorWithThrowable("doRregisterMiscObserver failed!", e);
            }
        }
        return ret;
    }

    public static ProcessObserverRegistry getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public boolean registerActivityObserver(String callerPkg, ActivityObserver ob) {
        return doRegisterActivityObserver(false, callerPkg, ob);
    }

    public boolean registerActivityObserverPersistent(String callerPkg, ActivityObserver ob) {
        return doRegisterActivityObserver(true, callerPkg, ob);
    }

    public boolean registerMiscObserverPersistent(String callerPkg, MiscObserver ob) {
        return doRegisterMiscObserver(true, callerPkg, ob);
    }

    @Override
    public boolean registerMiscObserver(String callerPkg, MiscObserver ob) {
        return doRegisterMiscObserver(false, callerPkg, ob);
    }

    private ProcessObserverRegistry() {
    }

    /**
     * The JVM initialises this nested class once, on the first getInstance call, so only one
     * registry is ever created.
     */
    private static class InstanceHolder {
        private static final ProcessObserverRegistry instance = new ProcessObserverRegistry();
    }
}
