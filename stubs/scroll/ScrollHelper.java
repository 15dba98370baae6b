// Stand-in for the vendor UI kit's scroll view setup (not served): the kit's scroll views show
// their scroll bar and overscroll only when the content can scroll.
package scroll;

import android.content.Context;
import android.view.View;
import android.widget.ScrollView;

public class ScrollHelper {
    public static void configureScrollView(Context context, ScrollView scrollView, boolean verticalBar) {
        if (scrollView == null) {
            return;
        }
        scrollView.setVerticalScrollBarEnabled(verticalBar);
        scrollView.setOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS);
        scrollView.setFillViewport(true);
    }
}
