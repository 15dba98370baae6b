/*
 * Single-argument callback that PrivacyDialogHelper uses for link clicks.
 */
package license;

public interface ParamCallback<T, V> {
    V invoke(T t);
}
