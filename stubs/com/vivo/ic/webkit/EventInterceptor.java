// Stand-in for the vendor web kit's event interceptor (the kit is not served): takes over a view's
// drawing, input and scroll hooks. Each hook, unless a subclass overrides it, runs the default the
// view hands over with setDefault (the view's own behaviour).
package com.vivo.ic.webkit;

import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

public class EventInterceptor {
    private EventInterceptor mDefault;

    public void setDefault(EventInterceptor defaultInterceptor) {
        mDefault = defaultInterceptor;
    }

    public EventInterceptor getDefault() {
        return mDefault;
    }

    public void computeScroll() {
        if (mDefault != null) {
            mDefault.computeScroll();
        }
    }

    public void dispatchDraw(Canvas canvas) {
        if (mDefault != null) {
            mDefault.dispatchDraw(canvas);
        }
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        return mDefault != null && mDefault.dispatchKeyEvent(event);
    }

    public void onAttachedToWindow() {
        if (mDefault != null) {
            mDefault.onAttachedToWindow();
        }
    }

    public void onConfigurationChanged(Configuration configuration) {
        if (mDefault != null) {
            mDefault.onConfigurationChanged(configuration);
        }
    }

    public InputConnection onCreateInputConnection(EditorInfo info) {
        return mDefault != null ? mDefault.onCreateInputConnection(info) : null;
    }

    public void onDetachedFromWindow() {
        if (mDefault != null) {
            mDefault.onDetachedFromWindow();
        }
    }

    public boolean onDragEvent(DragEvent event) {
        return mDefault != null && mDefault.onDragEvent(event);
    }

    public void onDraw(Canvas canvas) {
        if (mDefault != null) {
            mDefault.onDraw(canvas);
        }
    }

    public void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        if (mDefault != null) {
            mDefault.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        }
    }

    public boolean onInterceptTouchEvent(MotionEvent event) {
        return mDefault != null && mDefault.onInterceptTouchEvent(event);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mDefault != null && mDefault.onKeyDown(keyCode, event);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mDefault != null && mDefault.onKeyUp(keyCode, event);
    }

    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        if (mDefault != null) {
            mDefault.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        }
    }

    public void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        if (mDefault != null) {
            mDefault.onScrollChanged(left, top, oldLeft, oldTop);
        }
    }

    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        if (mDefault != null) {
            mDefault.onSizeChanged(width, height, oldWidth, oldHeight);
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        return mDefault != null && mDefault.onTouchEvent(event);
    }

    public void onVisibilityChanged(View changedView, int visibility) {
        if (mDefault != null) {
            mDefault.onVisibilityChanged(changedView, visibility);
        }
    }

    public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
            int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        return mDefault != null && mDefault.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent);
    }
}
