package responsive;

import android.app.Activity;
import android.content.res.Configuration;

/**
 * Holds a responsive delegate and feeds it the state of its subject's window: once on binding,
 * then on every configuration change.
 */
public class BaseStateManager {
    private IResponsiveDelegate delegate;
    private ResponsiveState state;
    private int lastWidthDp = -1;

    public void register(IResponsiveDelegate delegate) {
        bindDelegate(delegate);
    }

    @SuppressWarnings("unchecked")
    public void bindDelegate(IResponsiveDelegate delegate) {
        this.delegate = delegate;
        Activity subject = delegate == null ? null : delegate.getResponsiveSubject();
        if (subject == null) {
            return;
        }
        state = ResponsiveUtils.obtainResponsiveState(subject);
        lastWidthDp = subject.getResources().getConfiguration().screenWidthDp;
        delegate.onBindResponsive(state);
    }

    public void updateConfiguration(Configuration newConfig) {
        onConfigurationChanged(newConfig);
    }

    @SuppressWarnings("unchecked")
    public void onConfigurationChanged(Configuration newConfig) {
        Activity subject = delegate == null ? null : delegate.getResponsiveSubject();
        if (subject == null || newConfig == null) {
            return;
        }
        state = ResponsiveUtils.obtainResponsiveState(subject);
        boolean widthDpSame = lastWidthDp == newConfig.screenWidthDp;
        lastWidthDp = newConfig.screenWidthDp;
        delegate.onResponsiveLayout(newConfig, state, widthDpSame);
    }

    public ResponsiveState getResponsiveState() {
        return state;
    }
}
