// Stand-in for the vendor framework's alphabet index bar (not served): the toast-thumb index bar
// with the slide listener form this package names.
package com.vivo.alphaindex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ThumbSelector extends com.vivo.toastthumb.ThumbSelector {
    public interface OnSlideListener extends com.vivo.toastthumb.ThumbSelector.SlideListener {
        void onSlideStart(View parent, int position);

        void onSlide(View parent, int position);

        void onSlideEnd(View parent);
    }

    public ThumbSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThumbSelector(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
