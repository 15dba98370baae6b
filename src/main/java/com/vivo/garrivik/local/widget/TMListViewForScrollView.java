/*
 * ListView meant to sit inside a scrolling parent. It uses the same touch handling as
 * TMListViewForNoScroll: children are never intercepted and ACTION_MOVE is swallowed. onMeasure
 * also replaces the parent's height spec, so every row is measured and the list grows to its full
 * content height instead of scrolling itself.
 */
package com.vivo.garrivik.local.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class TMListViewForScrollView extends ListView {

    public TMListViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TMListViewForScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps only 30 bits for size. Integer.MAX_VALUE >> 2 fits in them without
        // touching the mode bits, and AT_MOST lets the list report the total height of its rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Swallowing moves leaves scrolling to the enclosing parent.
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
