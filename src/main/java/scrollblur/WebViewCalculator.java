package scrollblur;

import android.view.View;
import android.webkit.WebView;

import app.blur.BlurConfig;
import blurcalc.ScrollCalculator;

/** Scroll calculator of a web view, whose content height is its page height at the current scale. */
public class WebViewCalculator extends ScrollCalculator<WebView> {
    @Override
    protected int getScrolledFromTop(WebView view) {
        return view.getScrollY();
    }

    @Override
    protected int getRemainingToBottom(WebView view) {
        int contentHeight = (int) (view.getContentHeight() * view.getScale());
        return Math.max(0, contentHeight - view.getScrollY() - view.getHeight());
    }

    public void calculateScrollBlur(WebView view, View topView, View bottomView, BlurConfig config) {
        onScroll(view, 0, 0, topView, bottomView, config);
    }
}
