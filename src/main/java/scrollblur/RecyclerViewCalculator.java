package scrollblur;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.blur.BlurConfig;

/**
 * The RecyclerView scroll calculator under the names the blur helpers call: the scroll-blur and scroll
 * forms report the current position, the trans forms a content shift by offset pixels.
 */
public class RecyclerViewCalculator extends blurcalc.RecyclerViewCalculator {
    public void calculateScrollBlur(RecyclerView view, int marginTop, int marginBottom, View topView, View bottomView, BlurConfig config) {
        onScroll(view, marginTop, marginBottom, topView, bottomView, config);
    }

    public void calculateScroll(RecyclerView view, int marginTop, int marginBottom, View topView, View bottomView, BlurConfig config) {
        onScroll(view, marginTop, marginBottom, topView, bottomView, config);
    }

    public void calculateTransBlur(RecyclerView view, int marginTop, int marginBottom, View topView, View bottomView, float offset, BlurConfig config) {
        onTransContent(view, marginTop, marginBottom, topView, bottomView, offset, config);
    }

    public void calculateTransContent(RecyclerView view, int marginTop, int marginBottom, View topView, View bottomView, float offset, BlurConfig config) {
        onTransContent(view, marginTop, marginBottom, topView, bottomView, offset, config);
    }
}
