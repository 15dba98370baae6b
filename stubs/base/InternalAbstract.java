// Stand-in for the vendor UI kit's refresh header/footer base (not served): a RelativeLayout with
// the spinner style and the callbacks a refresh layout drives; the base keeps what it is told.
package base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.api.RefreshContentLayout;
import app.api.RefreshKernel;
import app.model.level.Option;

public abstract class InternalAbstract extends RelativeLayout {
    protected Option spinnerStyle = Option.DEFAULT;
    protected int lastOffset;
    protected float lastPercent;
    protected boolean dragging;
    private int classicsStyle;
    private boolean enableVibrate = true;

    protected InternalAbstract(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Option getSpinnerStyle() {
        return spinnerStyle;
    }

    /** The layout moved the header: {@code offset} px of {@code height}, {@code percent} of it. */
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        dragging = isDragging;
        lastPercent = percent;
        lastOffset = offset;
    }

    public void onInitialized(RefreshKernel kernel, int height, int extendHeight) {
    }

    public void onReleased(RefreshContentLayout layout, int height, int extendHeight) {
        dragging = false;
    }

    public void onStartAnimator(RefreshContentLayout layout, int height, int extendHeight) {
    }

    /** The refresh finished; returns how long (ms) the header stays before closing. */
    public int onFinish(RefreshContentLayout layout, boolean success, boolean comeBack) {
        return 0;
    }

    /** Look of the header (0 and 1 show the circular progress). */
    public void setClassicsStyle(int style) {
        classicsStyle = style;
    }

    public void setEnableVibrate(boolean enable) {
        enableVibrate = enable;
    }

    public void setPrimaryColors(int... colors) {
        if (colors != null && colors.length > 0) {
            setBackgroundColor(colors[0]);
        }
    }
}
