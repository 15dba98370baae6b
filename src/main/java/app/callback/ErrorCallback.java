package app.callback;

/**
 * Failure callback that carries a numeric code and a message.
 */
public interface ErrorCallback {
    /**
     * 失败回调
     *
     * @param code 编码
     * @param msg  消息
     */
    void onFailure(int code, String msg);
}
