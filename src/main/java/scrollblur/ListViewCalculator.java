package scrollblur;

import android.view.View;

import android.widget.AbsListView;

import app.blur.BlurConfig;

/**
 * The AbsListView scroll calculator under the names the blur helpers call: the scroll-blur and scroll
 * forms report the current position, the trans forms a content shift by offset pixels.
 */
public class ListViewCalculator extends blurcalc.ListViewCalculator {
    public void calculateScrollBlur(AbsListView view, int marginTop, int marginBottom, View topView, View bottomView, BlurConfig config) {
        onScroll(view, marginTop, marginBottom, topView, bottomView, config);
    }

    public void calculateTransBlur(AbsListView view, int marginTop, int marginBottom, View topView, View bottomView, float offset, BlurConfig config) {
        onTransContent(view, marginTop, marginBottom, topView, bottomView, offset, config);
    }
}
