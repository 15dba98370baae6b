package responsive;

import android.app.Activity;
import android.content.res.Configuration;

/**
 * Receives the responsive state of its subject's window from a {@link BaseStateManager}.
 */
public interface IResponsiveDelegate<S extends GridConfig> {
    Activity getResponsiveSubject();

    void onBindResponsive(S state);

    void onResponsiveLayout(Configuration newConfig, S state, boolean widthDpSame);
}
