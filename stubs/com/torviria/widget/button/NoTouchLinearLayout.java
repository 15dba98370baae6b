// Stand-in for the vendor UI kit's pass-through layout (not served): a LinearLayout that takes no
// touches of its own, so they reach the button that holds it.
package com.torviria.widget.button;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class NoTouchLinearLayout extends LinearLayout {
    public NoTouchLinearLayout(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }
}
