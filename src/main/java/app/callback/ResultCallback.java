package app.callback;

/**
 * Success-only callback with a code and a body. It has no failure method.
 */
public interface ResultCallback {
    /**
     * 成功回调
     *
     * @param code 编码
     * @param body 结果体
     */
    void onSuccess(int code, String body);
}
