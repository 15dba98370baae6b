/*
 * Feature check whose isSupported always returns true, so the feature is always on.
 */
package app.log2;

public class FeatureToggle {
    public static boolean isSupported() {
        return true;
    }
}
