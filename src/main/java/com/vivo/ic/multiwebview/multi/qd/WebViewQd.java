/*
 * Lets an optional EventInterceptor take over the v5 WebView's drawing, scrolling, focus, size,
 * visibility, key, touch, drag, input-connection and window-attachment hooks. Each overridden hook
 * hands the event to the interceptor when one is set and otherwise runs the superclass version.
 * The inner superclass caller calls the superclass versions directly, so an interceptor given it
 * as default can still run the base behaviour without coming back through these overrides.
 * setEventInterceptor installs the interceptor and then gives it that caller.
 */
package com.vivo.ic.multiwebview.multi.qd;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.vivo.ic.webkit.EventInterceptor;
import com.vivo.v5.webkit.WebView;

public class WebViewQd extends WebView {

    /**
     * Null until setEventInterceptor runs; while null, the hooks use the superclass. Once set, the
     * superclass runs for an event only if the interceptor passes it on to its default.
     */
    protected EventInterceptor mInterceptor;
    // Forwards each event straight to the superclass; handed to the interceptor as its default
    protected EventInterceptor mEventSuperCaller = new EventInterceptor() {
        @Override
        public void computeScroll() {
            // WebViewQd.super skips this class's own override; calling computeScrollCompat on this
            // instance would send the event back to the interceptor and could loop.
            WebViewQd.super.computeScrollCompat();
        }

        @Override
        public void dispatchDraw(Canvas canvas) {
            WebViewQd.super.dispatchDrawCompat(canvas);
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            return WebViewQd.super.dispatchKeyEventCompat(event);
        }

        @Override
        public void onAttachedToWindow() {
            WebViewQd.super.onAttachedToWindowCompat();
        }

        @Override
        public void onConfigurationChanged(Configuration configuration) {
            WebViewQd.super.onConfigurationChangedCompat(configuration);
        }

        @Override
        public InputConnection onCreateInputConnection(EditorInfo info) {
            return WebViewQd.super.onCreateInputConnectionCompat(info);
        }

        @Override
        public void onDetachedFromWindow() {
            WebViewQd.super.onDetachedFromWindowCompat();
        }

        @Override
        public boolean onDragEvent(DragEvent event) {
            // Drag and over-scroll use the plain View method names, matching the overrides of
            // onDragEvent and onOverScrolled further down.
            return WebViewQd.super.onDragEvent(event);
        }

        @Override
        public void onDraw(Canvas canvas) {
            WebViewQd.super.onDrawCompat(canvas);
        }

        @Override
        public void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
            WebViewQd.super.onFocusChangedCompat(gainFocus, direction, previouslyFocusedRect);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            return WebViewQd.super.onInterceptTouchEventCompat(event);
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            return WebViewQd.super.onKeyDownCompat(keyCode, event);
        }

        @Override
        public boolean onKeyUp(int keyCode, KeyEvent event) {
            return WebViewQd.super.onKeyUpCompat(keyCode, event);
        }

        @Override
        public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
            WebViewQd.super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        }

        @Override
        public void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
            WebViewQd.super.onScrollChangedCompat(left, top, oldLeft, oldTop);
        }

        @Override
        public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
            WebViewQd.super.onSizeChangedCompat(width, height, oldWidth, oldHeight);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return WebViewQd.super.onTouchEventCompat(event);
        }

        @Override
        public void onVisibilityChanged(View changedView, int visibility) {
            WebViewQd.super.onVisibilityChangedCompat(changedView, visibility);
        }

        @Override
        public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
            return WebViewQd.super.overScrollByCompat(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
        }
    };

    public WebViewQd(Context context) {
        // Chains with null attributes to the two-argument form, which adds the platform's
        // webViewStyle as the default style attribute.
        this(context, null);
    }

    public WebViewQd(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public WebViewQd(Context context, AttributeSet attrs, int defStyleAttr) {
        // Field initializers run after this super call returns, so during superclass construction
        // mInterceptor is null and any hook called then uses the superclass.
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void computeScrollCompat() {
        // With an interceptor set, the superclass call is replaced, not preceded, so the base
        // scroll work happens only if the interceptor asks its default for it.
        if (mInterceptor != null) {
            mInterceptor.computeScroll();
        } else {
            super.computeScrollCompat();
        }
    }

    @Override
    protected void dispatchDrawCompat(Canvas canvas) {
        if (mInterceptor != null) {
            mInterceptor.dispatchDraw(canvas);
        } else {
            super.dispatchDrawCompat(canvas);
        }
    }

    @Override
    public boolean dispatchKeyEventCompat(KeyEvent event) {
        if (mInterceptor != null) {
            // The result comes from the interceptor alone, so returning true there marks the key
            // event consumed without the superclass seeing it.
            return mInterceptor.dispatchKeyEvent(event);
        } else {
            return super.dispatchKeyEventCompat(event);
        }
    }

    @Override
    protected void onAttachedToWindowCompat() {
        if (mInterceptor != null) {
            mInterceptor.onAttachedToWindow();
        } else {
            super.onAttachedToWindowCompat();
        }
    }

    @Override
    protected void onConfigurationChangedCompat(Configuration configuration) {
        if (mInterceptor != null) {
            mInterceptor.onConfigurationChanged(configuration);

        } else {
            super.onConfigurationChangedCompat(configuration);
        }
    }

    @Override
    public InputConnection onCreateInputConnectionCompat(EditorInfo info) {
        if (mInterceptor != null) {
            // The interceptor supplies the InputConnection, so the one it returns, possibly null,
            // is what the input method receives.
            return mInterceptor.onCreateInputConnection(info);

        } else {
            return super.onCreateInputConnectionCompat(info);
        }
    }

    @Override
    protected void onDetachedFromWindowCompat() {
        if (mInterceptor != null) {
            // The interceptor is responsible for detach cleanup; the superclass version runs only
            // through the default caller.
            mInterceptor.onDetachedFromWindow();

        } else {
            super.onDetachedFromWindowCompat();
        }

    }

    @Override
    public boolean onDragEvent(DragEvent event) {
        if (mInterceptor != null) {
            // The drag result comes straight from the interceptor when one is set.
            return mInterceptor.onDragEvent(event);
        }
        return super.onDragEvent(event);
    }

    @Override
    public void onDrawCompat(Canvas canvas) {
        if (mInterceptor != null) {
            mInterceptor.onDraw(canvas);
        } else {
            super.onDrawCompat(canvas);
        }
    }

    @Override
    protected void onFocusChangedCompat(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        if (mInterceptor != null) {
            mInterceptor.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        } else {
            super.onFocusChangedCompat(gainFocus, direction, previouslyFocusedRect);
        }
    }

    @Override
    protected boolean onInterceptTouchEventCompat(MotionEvent event) {
        if (mInterceptor != null) {
            // Returning true here claims the touch stream for this view, so interceptors that pass
            // the event on keep the base touch handling.
            return mInterceptor.onInterceptTouchEvent(event);

        } else {
            return super.onInterceptTouchEventCompat(event);
        }
    }

    @Override
    public boolean onKeyDownCompat(int keyCode, KeyEvent event) {
        if (mInterceptor != null) {
            // Key-down and key-up go through separate hooks, so an interceptor handling one should
            // handle or pass on the other for matching pairs.
            return mInterceptor.onKeyDown(keyCode, event);

        } else {
            return super.onKeyDownCompat(keyCode, event);
        }
    }

    @Override
    public boolean onKeyUpCompat(int keyCode, KeyEvent event) {
        if (mInterceptor != null) {
            return mInterceptor.onKeyUp(keyCode, event);

        } else {
            return super.onKeyUpCompat(keyCode, event);
        }
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        if (mInterceptor != null) {
            // Receives the clamped flags computed during overScrollBy; the interceptor decides
            // whether the scroll position is applied.
            mInterceptor.onOverScrolled(scrollX, scrollY, clampedX, clampedY);

        } else {
            super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        }
    }

    @Override
    protected void onScrollChangedCompat(int left, int top, int oldLeft, int oldTop) {
        if (mInterceptor != null) {
            mInterceptor.onScrollChanged(left, top, oldLeft, oldTop);

        } else {
            super.onScrollChangedCompat(left, top, oldLeft, oldTop);
        }
    }

    @Override
    protected void onSizeChangedCompat(int width, int height, int oldWidth, int oldHeight) {
        if (mInterceptor != null) {
            mInterceptor.onSizeChanged(width, height, oldWidth, oldHeight);

        } else {
            super.onSizeChangedCompat(width, height, oldWidth, oldHeight);
        }
    }

    @Override
    public boolean onTouchEventCompat(MotionEvent event) {
        if (mInterceptor != null) {
            // The interceptor's return value decides whether the touch event is consumed.
            return mInterceptor.onTouchEvent(event);

        } else {
            return super.onTouchEventCompat(event);
        }
    }

    @Override
    protected void onVisibilityChangedCompat(View changedView, int visibility) {
        if (mInterceptor != null) {
            mInterceptor.onVisibilityChanged(changedView, visibility);
        } else {
            super.onVisibilityChangedCompat(changedView, visibility);
        }
    }

    @Override
    protected boolean overScrollByCompat(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        if (mInterceptor != null) {
            // Nine arguments are passed through in order; the returned boolean comes from the
            // interceptor.
            return mInterceptor.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);

        } else {
            return super.overScrollByCompat(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
        }
    }

    /**
     * Replacing an interceptor leaves the old one unnotified, and the new one receives the same
     * superclass caller. A null argument clears mInterceptor and then throws NullPointerException
     * at setDefault.
     */
    protected void setEventInterceptor(EventInterceptor eventInterceptor) {
        mInterceptor = eventInterceptor;
        // Called after the assignment, so the interceptor already receives events before its
        // default is set; events arriving in between would find no default.
        eventInterceptor.setDefault(mEventSuperCaller);
    }
}
