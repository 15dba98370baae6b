/*
 * ListView that never intercepts touches from its children and consumes every ACTION_MOVE without
 * passing it to ListView, so dragging does not scroll it. Down and up events still reach ListView,
 * so taps and item clicks work.
 */
package com.vivo.garrivik.local.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class TMListViewForNoScroll extends ListView {

    public TMListViewForNoScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TMListViewForNoScroll(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false lets child views receive the whole gesture.
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning true here claims the move while skipping ListView's scrolling logic.
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
