// Stand-in for the vendor web kit's rebound container (the kit is not served): a frame whose
// rebound view can be pulled past its top and/or bottom edge (mode bits: 1 top, 2 bottom) and
// springs back when let go.
package com.vivo.ic.webview.rebound.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class ReboundLayout extends FrameLayout {
    public static final int MODE_NONE = 0;
    public static final int MODE_TOP = 1;
    public static final int MODE_BOTTOM = 2;
    private static final float DRAG_RATE = 0.4f;

    private int mReboundMode = MODE_NONE;
    private View mReboundView;
    private float mLastY;
    private boolean mDragging;

    public ReboundLayout(Context context) {
        super(context);
    }

    public ReboundLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReboundLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setReboundMode(int mode) {
        mReboundMode = mode;
    }

    public int getReboundMode() {
        return mReboundMode;
    }

    public void setReboundView(View view) {
        mReboundView = view;
    }

    public View getReboundView() {
        return mReboundView;
    }

    private boolean canPull(float dy) {
        if (mReboundView == null) {
            return false;
        }
        if (dy > 0) {
            return (mReboundMode & MODE_TOP) != 0 && !mReboundView.canScrollVertically(-1);
        }
        return dy < 0 && (mReboundMode & MODE_BOTTOM) != 0 && !mReboundView.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (canPull(ev.getY() - mLastY)) {
                    mDragging = true;
                    mLastY = ev.getY();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging || mReboundView == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mLastY;
                mLastY = ev.getY();
                mReboundView.setTranslationY(mReboundView.getTranslationY() + dy * DRAG_RATE);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                mReboundView.animate().translationY(0).setDuration(250).start();
                return true;
            default:
                return true;
        }
    }
}
