package responsive;

import android.content.res.Configuration;

/**
 * Told of configuration changes with the new responsive state; owns a grid container.
 */
public interface ConfigurationListener {
    boolean onConfigurationChanged(int curSizeLevelWidth, Configuration newConfig, ResponsiveState state, Object source);

    FullColumnLayout getGridContainer();
}
