package scrollblur;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import app.blur.BlurConfig;

/**
 * The NestedScrollView scroll calculator under the names the blur helpers call: the scroll-blur and scroll
 * forms report the current position, the trans forms a content shift by offset pixels.
 */
public class NestedScrollViewCalculator extends blurcalc.NestedScrollViewCalculator {
    public void calculateScrollBlur(NestedScrollView view, int marginTop, int marginBottom, View topView, View bottomView, BlurConfig config) {
        onScroll(view, marginTop, marginBottom, topView, bottomView, config);
    }

    public void calculateScroll(NestedScrollView view, int marginTop, int marginBottom, View topView, View bottomView, BlurConfig config) {
        onScroll(view, marginTop, marginBottom, topView, bottomView, config);
    }

    public void calculateTransBlur(NestedScrollView view, int marginTop, int marginBottom, View topView, View bottomView, float offset, BlurConfig config) {
        onTransContent(view, marginTop, marginBottom, topView, bottomView, offset, config);
    }

    public void calculateTransContent(NestedScrollView view, int marginTop, int marginBottom, View topView, View bottomView, float offset, BlurConfig config) {
        onTransContent(view, marginTop, marginBottom, topView, bottomView, offset, config);
    }
}
