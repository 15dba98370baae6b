// Stand-in for the vendor UI kit's scroll view with a fast scroll bar (not served): a framework
// ScrollView whose vertical bar callers switch on and keep shown.
package com.torviria.widget.scrollbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class VFastScrollView extends ScrollView {
    private boolean scrollBarShow;

    public VFastScrollView(Context context) {
        super(context);
    }

    public VFastScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VFastScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollBarEnabled(boolean enabled) {
        setVerticalScrollBarEnabled(enabled);
    }

    /** Keeps the scroll bar shown instead of fading it out. */
    public void setScrollBarShow(boolean show) {
        scrollBarShow = show;
        setScrollbarFadingEnabled(!show);
        if (show) {
            awakenScrollBars();
        }
    }
}
