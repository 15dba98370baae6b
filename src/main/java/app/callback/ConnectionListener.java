/*
 * Notifies a listener when a connection comes up and when it drops.
 */
package app.callback;

public interface ConnectionListener {
    /**
     * 连接建立
     */
    void onConnected();

    /**
     * 连接断开
     */
    void onDisconnected();
}
