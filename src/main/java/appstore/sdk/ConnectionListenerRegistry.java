/*
 * Process-wide registry of connection listeners stored by string key, where the connected and
 * disconnected notifications call every registered listener.
 */
package appstore.sdk;

import app.callback.ConnectionListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConnectionListenerRegistry {
    /**
     * A key that is registered again replaces its earlier listener, and ConcurrentHashMap throws
     * NullPointerException for a null key or listener.
     */
    private ConcurrentHashMap<String, ConnectionListener> listeners = new ConcurrentHashMap<>();

    public static ConnectionListenerRegistry getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void registerListener(String key, ConnectionListener listener){
         listeners.put(key,listener);
    }

    public void notifyConnected(){
        notifyListeners(true);
    }

    public void notifyDisconnected(){
        notifyListeners(false);
    }

    private void notifyListeners (boolean isConnect) {
        // Iteration order is unspecified, and listeners added during a notification may or may not
        // be called.
        for (Map.Entry<String,ConnectionListener> entry:listeners.entrySet()){
            ConnectionListener listener = entry.getValue();
            if (listener != null){
                if (isConnect){
                    listener.onConnected();
                }else{
                    listener.onDisconnected();
                }
            }
        }
    }

    private ConnectionListenerRegistry() {
    }

    /**
     * The holder class creates the instance lazily and thread-safely on the first getInstance
     * call.
     */
    private static final class InstanceHolder {
        private static final ConnectionListenerRegistry INSTANCE = new ConnectionListenerRegistry();
    }
}
