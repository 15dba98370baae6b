package app.callback;

import android.content.Context;

/**
 * Initialization contract that takes a context and an ErrorCallback.
 */
public interface Initializer {
    /**
     * 初始化
     *
     * @param context  上下文
     * @param callback 回调
     */
    void init(Context context, ErrorCallback callback);
}
