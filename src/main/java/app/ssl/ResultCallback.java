package app.ssl;

/**
 * Callback that receives either a result or an error.
 *
 * @param <T> the type of the result
 */
public interface ResultCallback<T> {
    /**
     * Called with the result.
     *
     * @param result the result data
     */
    void onResult(T result);

    /**
     * Called when the operation fails.
     *
     * @param code       the error code
     * @param tipMessage the error message
     */
    void onError(int code, String tipMessage);
}
