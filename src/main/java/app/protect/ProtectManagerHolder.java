/*
 * Lazily creates one shared ProtectRecordChecker by reflectively instantiating
 * SuperProcessObserver under the class lock. If instantiation throws, the trace is printed and
 * null is returned, and the next call tries again.
 */
package app.protect;

import app.process2.SuperProcessObserver;

public class ProtectManagerHolder {
    private static ProtectRecordChecker instance;

    public static ProtectRecordChecker getInstance() {
        ProtectRecordChecker protectRecordChecker;
        synchronized (ProtectManagerHolder.class) {
            if (instance == null) {
                try {
                    instance = SuperProcessObserver.class.newInstance();
                } catch (IllegalAccessException | InstantiationException e) {
                    e.printStackTrace();
                }
            }
            protectRecordChecker = instance;
        }
        return protectRecordChecker;
    }
}
