package blur;

/**
 * Told whether a requested background blur could be applied. Callers override either form;
 * onBlurResult passes the result on to onBlurStateChanged.
 */
public interface BlurStateCallback {
    default void onBlurResult(boolean blurSuccess) {
        onBlurStateChanged(blurSuccess);
    }

    default void onBlurStateChanged(boolean isBlur) {
    }
}
