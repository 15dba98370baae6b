// Stand-in for the vendor framework's theme icon service (not served; a system service of the phone
// maker): without it the system fillet level is the default (1) and it never changes, so the
// registered listeners are only kept.
package com.vivo.framework.themeicon;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import vivo.app.themeicon.SystemFilletListener;

public class ThemeIconManager {
    private static final ThemeIconManager INSTANCE = new ThemeIconManager();
    private final List<SystemFilletListener> listeners = new CopyOnWriteArrayList<>();

    public static ThemeIconManager getInstance() {
        return INSTANCE;
    }

    public int getSystemFilletLevel() {
        return 1;
    }

    public void registerSystemFilletChangeListener(SystemFilletListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterSystemFilletChangeListener(SystemFilletListener listener) {
        listeners.remove(listener);
    }
}
