// Stand-in for the vendor UI kit's pass-through title (not served): a TextView that takes no
// touches of its own.
package com.torviria.widget.button;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.TextView;

public class NoTouchTextView extends TextView {
    public NoTouchTextView(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
