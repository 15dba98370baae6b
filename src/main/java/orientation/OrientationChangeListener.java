package orientation;

/**
 * Told when the device configuration (e.g. the screen rotation) changes.
 */
public interface OrientationChangeListener {
    void onConfigurationChanged();
}
