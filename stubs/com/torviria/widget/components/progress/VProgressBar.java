// Stand-in for the vendor UI kit's progress bar (not served): a framework ProgressBar (horizontal
// unless the layout gives another style) that can animate to a new progress.
package com.torviria.widget.components.progress;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ProgressBar;

public class VProgressBar extends ProgressBar {
    private boolean animateProgress = true;
    private int trackThickness;

    public VProgressBar(Context context) {
        this(context, null);
    }

    public VProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public VProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Whether setProgress animates to the new value. */
    public void N(boolean animate) {
        animateProgress = animate;
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress, animateProgress && isAttachedToWindow());
    }

    public Drawable getDrawable() {
        return isIndeterminate() ? getIndeterminateDrawable() : getProgressDrawable();
    }

    /** Size of a circular indicator: the view becomes a square of this size. */
    public void setIndicatorSize(int size) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.width = size;
            lp.height = size;
            setLayoutParams(lp);
        }
    }

    public void setTrackThickness(int thickness) {
        trackThickness = thickness;
        if (!isIndeterminate()) {
            setMinHeight(thickness);
            setMaxHeight(thickness);
        }
    }

    public int getTrackThickness() {
        return trackThickness;
    }
}
