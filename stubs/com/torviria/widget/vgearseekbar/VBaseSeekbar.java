// Stand-in for the vendor UI kit's seekbar base (not served): a framework ProgressBar with the
// compatibility accessors the kit's seekbars read.
package com.torviria.widget.vgearseekbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class VBaseSeekbar extends ProgressBar {
    /** 0: progress in the bar's own units; 2: progress in real units from realMin. */
    protected int calculateMode;
    protected int realMin;

    public VBaseSeekbar(Context context) {
        this(context, null);
    }

    public VBaseSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public VBaseSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VBaseSeekbar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public int getMinCompat() {
        return getMin();
    }

    public int getRealMin() {
        return calculateMode == 0 ? getMin() : realMin;
    }

    public Drawable getCurrentDrawableCompat() {
        return getCurrentDrawable();
    }

    public void setProgressCompat(int progress, boolean animate) {
        setProgress(progress, animate);
    }

    public int getMinWidthCompat() {
        return getMinWidth();
    }

    public int getMaxWidthCompat() {
        return getMaxWidth();
    }

    public int getMinHeightCompat() {
        return getMinHeight();
    }

    public int getMaxHeightCompat() {
        return getMaxHeight();
    }
}
