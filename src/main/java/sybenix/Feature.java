/*
 * Feature switch whose isEnabled returns true unconditionally.
 */
package sybenix;

public class Feature {

    public static boolean isEnabled() {
        return true;
    }
}
