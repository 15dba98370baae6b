package app.callback;

import android.os.Handler;

/**
 * Initializer that also sends a request body for a package name.
 */
public interface RequestDispatcher extends Initializer {
    /**
     * 请求
     *
     * @param pkg      包名
     * @param reliable 是否可靠请求
     * @param body     请求体
     * @param handler  Handler
     * @param callback 回调
     */
    void request(String pkg, boolean reliable, String body, Handler handler, ResultCallback callback);
}
