package blurcalc;

import android.util.TypedValue;
import android.view.View;

import app.blur.BlurConfig;

/**
 * Works out, for a scrolling view, how far its content has scrolled under the top bar and how much
 * is left under the bottom bar, and hands both as 0..1 fractions to a BlurConfig. The fraction
 * grows over the height of the bar (or 40 dp without one). An offset, as while the content is
 * pulled past its edge, shifts the content by that many pixels (positive: down).
 */
public abstract class ScrollCalculator<T extends View> {
    private static final float DEFAULT_FADE_DP = 40f;
    protected int scrollOffset;

    /** Pixels of content scrolled out above the view's top padding. */
    protected abstract int getScrolledFromTop(T view);

    /** Pixels of content still below the view's bottom padding. */
    protected abstract int getRemainingToBottom(T view);

    public void onScroll(T view, int extraTop, int extraBottom, View topView, View bottomView, BlurConfig config) {
        onTransContent(view, extraTop, extraBottom, topView, bottomView, 0f, config);
    }

    public void onTransContent(T view, int extraTop, int extraBottom, View topView, View bottomView, float offset, BlurConfig config) {
        if (view == null || config == null) {
            return;
        }
        int scrolled = getScrolledFromTop(view);
        scrollOffset = scrolled;
        float top = scrolled - offset + extraTop;
        float bottom = getRemainingToBottom(view) + offset + extraBottom;
        config.onScrollTopCalculated(fraction(top, fadeDistance(view, topView)));
        config.onScrollBottomCalculated(fraction(bottom, fadeDistance(view, bottomView)));
    }

    /** onTransContent under the name the refresh scroll listener uses. */
    public void applyScroll(T view, int extraTop, int extraBottom, View topView, View bottomView, float offset, BlurConfig config) {
        onTransContent(view, extraTop, extraBottom, topView, bottomView, offset, config);
    }

    public int getScrollOffset() {
        return scrollOffset;
    }

    private static float fraction(float distance, float fade) {
        if (distance <= 0f) {
            return 0f;
        }
        return Math.min(1f, distance / fade);
    }

    private static float fadeDistance(View view, View bar) {
        if (bar != null && bar.getHeight() > 0) {
            return bar.getHeight();
        }
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_FADE_DP, view.getResources().getDisplayMetrics());
    }
}
