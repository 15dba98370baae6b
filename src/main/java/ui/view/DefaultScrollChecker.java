/*
 * Tells a refresh layout whether a target view can scroll up or down. When a delegate is set, it
 * answers both questions; otherwise ScrollUtils decides from startPoint.
 */
package ui.view;

import android.graphics.PointF;
import android.view.View;

import refresh.content.ScrollChecker;
import ui.scroll.ScrollUtils;

public class DefaultScrollChecker implements ScrollChecker {

    /**
     * Passed only to the downward check; the upward check ignores it.
     */
    public boolean strict = true;
    public PointF startPoint;

    public ScrollChecker delegate;

    @Override
    public boolean canScrollUp(View target) {
        if (delegate != null)
            return delegate.canScrollUp(target);
        return ScrollUtils.canScrollUp(target, startPoint);
    }

    @Override
    public boolean canScrollDown(View target) {
        if (delegate != null)
            return delegate.canScrollDown(target);
        return ScrollUtils.canScrollDown(target, startPoint, strict);
    }

}
