// Stand-in for part of the phone maker's process-protection SDK (com.sp.sdk, not served; it talks to
// the maker's "sps_rms" system service): keeps the observers this process has
// registered with the service, per caller package.
package com.sp.sdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ObserverStore {
    private static final ObserverStore INSTANCE = new ObserverStore();

    private final Map<String, List<Object>> observers = new HashMap<>();

    private ObserverStore() {
    }

    public static ObserverStore getInstance() {
        return INSTANCE;
    }

    public synchronized void addObserver(String callerPkg, Object observer, Object extra) {
        List<Object> list = observers.get(callerPkg);
        if (list == null) {
            list = new ArrayList<>();
            observers.put(callerPkg, list);
        }
        if (!list.contains(observer)) {
            list.add(observer);
        }
    }
}
