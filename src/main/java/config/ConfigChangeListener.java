/*
 * Callback invoked when the device configuration changes.
 */
package config;

public interface ConfigChangeListener {
    void onConfigurationChanged();
}
