package ui.scroll;

import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;

/**
 * Whether the content under a refresh layout can still scroll. With a touch point, a view group
 * asks the visible child under that point first, so nested lists decide for themselves.
 */
public final class ScrollUtils {

    private ScrollUtils() {
    }

    public static boolean canScrollUp(View target, PointF touch) {
        if (target.canScrollVertically(-1) && target.getVisibility() == View.VISIBLE) {
            return true;
        }
        View child = childUnder(target, touch);
        if (child != null) {
            PointF local = new PointF(touch.x - child.getLeft() + target.getScrollX(),
                    touch.y - child.getTop() + target.getScrollY());
            return canScrollUp(child, local);
        }
        return false;
    }

    /**
     * strict: only the view and the child under the touch count. Not strict: any visible child
     * that can scroll down counts as well.
     */
    public static boolean canScrollDown(View target, PointF touch, boolean strict) {
        if (target.canScrollVertically(1) && target.getVisibility() == View.VISIBLE) {
            return true;
        }
        View child = childUnder(target, touch);
        if (child != null) {
            PointF local = new PointF(touch.x - child.getLeft() + target.getScrollX(),
                    touch.y - child.getTop() + target.getScrollY());
            if (canScrollDown(child, local, strict)) {
                return true;
            }
        }
        if (!strict && target instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) target;
            for (int i = 0; i < group.getChildCount(); i++) {
                View other = group.getChildAt(i);
                if (other.getVisibility() == View.VISIBLE && canScrollDown(other, null, false)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static View childUnder(View target, PointF touch) {
        if (!(target instanceof ViewGroup) || touch == null) {
            return null;
        }
        ViewGroup group = (ViewGroup) target;
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View child = group.getChildAt(i);
            float x = touch.x + target.getScrollX() - child.getLeft();
            float y = touch.y + target.getScrollY() - child.getTop();
            if (child.getVisibility() == View.VISIBLE && x >= 0 && y >= 0
                    && x < child.getWidth() && y < child.getHeight()) {
                return child;
            }
        }
        return null;
    }
}
