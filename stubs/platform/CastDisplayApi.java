// Stand-in for the vendor cast SDK's display API (not served). The base version talks to the phone
// maker's cast system service, which this build does not have: it finds no foreground app on a
// display (null) and moves nothing (false). compat.vivo.VivoDisplayImpl overrides both.
package platform;

import android.content.ComponentName;

import brinotix.api.ApiRequirement;

public class CastDisplayApi {

    /** Foreground activity of the given display, or null when not available. */
    public ComponentName getComponentName(int displayId, ApiRequirement... requirements) {
        return null;
    }

    /** Applies a display configuration; false when it could not be applied. */
    public boolean applyDisplayConfig(int displayId, int flags, boolean doubleConfig, boolean alwaysOnTop,
                                      String cmd, ApiRequirement... requirements) {
        return false;
    }
}
