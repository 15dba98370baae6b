package scrollblur;

import android.view.View;

import android.widget.ScrollView;

import app.blur.BlurConfig;

/**
 * The ScrollView scroll calculator under the names the blur helpers call: the scroll-blur and scroll
 * forms report the current position, the trans forms a content shift by offset pixels.
 */
public class ScrollViewCalculator extends blurcalc.ScrollViewCalculator {
    public void calculateScrollBlur(ScrollView view, int marginTop, int marginBottom, View topView, View bottomView, BlurConfig config) {
        onScroll(view, marginTop, marginBottom, topView, bottomView, config);
    }
}
