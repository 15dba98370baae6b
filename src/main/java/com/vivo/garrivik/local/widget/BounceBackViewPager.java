/*
 * A ViewPager that can be dragged sideways past its edge pages and springs back when released.
 * When onInterceptTouchEvent sees ACTION_DOWN, it records the touch x and the current page. On
 * ACTION_MOVE, onTouchEvent shifts the view's own layout by half the finger movement: rightward on
 * the first page, leftward on the last page, and either way when there is a single page.
 * originalBounds holds the position from before the first shift and atOrigin says whether the view
 * is displaced. ACTION_UP or ACTION_CANCEL lays the view back at originalBounds behind a 300 ms
 * slide.
 */
package com.vivo.garrivik.local.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.animation.TranslateAnimation;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class BounceBackViewPager extends ViewPager {
    /**
     * Page where the current gesture began; this decides which edge may bounce.
     */
    private int touchStartItem = 0;
    /**
     * Empty means the view is not displaced. It is filled on the first drag step and cleared when
     * the view is restored.
     */
    private final Rect originalBounds = new Rect();
    private boolean atOrigin = true;
    /**
     * Updated on every handled move, so offsetX is the change since the previous event, not since
     * the touch began.
     */
    private float lastTouchX = 0;

    public BounceBackViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void restoreOnRelease() {
        if (!originalBounds.isEmpty()) {
            animateBackToOrigin();
        }
    }

    /**
     * The layout jumps back to the saved bounds at once. The TranslateAnimation starts at the old
     * displacement and slides to 0, so it looks like a smooth return. For example, if left is 40
     * and the original left is 0, the content is drawn sliding from +40 px to 0 over 300 ms.
     */
    private void animateBackToOrigin() {
        TranslateAnimation animation = new TranslateAnimation(getLeft() - originalBounds.left, 0, 0, 0);
        animation.setDuration(300);
        startAnimation(animation);
        layout(originalBounds.left, originalBounds.top, originalBounds.right, originalBounds.bottom);
        originalBounds.setEmpty();
        atOrigin = true;
    }

    /**
     * Saves the undisplaced bounds only on the first call, so later steps keep the true origin.
     * Each step moves the view by half the finger movement; a 30 px move shifts it 15 px, which
     * gives the resisted feel.
     */
    private void dragContent(float offsetX) {
        if (originalBounds.isEmpty()) {
            originalBounds.set(getLeft(), getTop(), getRight(), getBottom());
        }
        atOrigin = false;
        int width = getLeft();
        int offset = (int) (offsetX * 0.5f);
        layout(width + offset, getTop(), getRight() + offset, getBottom());
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouchX = event.getX();
            touchStartItem = getCurrentItem();
        }
        return super.onInterceptTouchEvent(event);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float currentTouchX;
        float offsetX;
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                restoreOnRelease();
                break;
            case MotionEvent.ACTION_MOVE:
                PagerAdapter adapter = getAdapter();
                int count = adapter != null ? adapter.getCount() : 0;
                // With one page both directions bounce. Moves within 10 px only nudge an already
                // displaced view, and a nudge that would land exactly on the original left edge is
                // skipped.
                if (count == 1) {
                    currentTouchX = event.getX();
                    offsetX = currentTouchX - lastTouchX;
                    lastTouchX = currentTouchX;
                    if (offsetX > 10) {
                        dragContent(offsetX);
                    } else if (offsetX < -10) {
                        dragContent(offsetX);
                    } else if (!atOrigin){
                        int width = getLeft();
                        int offset = (int) (0.5f * offsetX);
                        if (width + offset != originalBounds.left) {
                            layout(getLeft() + offset, getTop(), getRight() + offset, getBottom());
                        }
                    }
                } else if (touchStartItem != 0 && touchStartItem != count - 1) {
                    atOrigin = true;
                } else {
                    currentTouchX = event.getX();
                    offsetX = currentTouchX - lastTouchX;
                    lastTouchX = currentTouchX;
                    // First page: only rightward moves over 10 px start a bounce. Smaller moves
                    // while displaced are followed only if they keep the left edge at or right of
                    // its original position.
                    if (touchStartItem == 0) {
                        if (offsetX > 10) {
                            dragContent(offsetX);
                        } else if (!atOrigin){
                            int width = getLeft();
                            int offset = (int) (0.5f * offsetX);
                            if (width + offset >= originalBounds.left) {
                                layout(getLeft() + offset, getTop(), getRight() + offset, getBottom());
                            }
                        }
                    } else {
                        // Last page, the mirror case: only leftward moves over 10 px start a
                        // bounce. Smaller moves while displaced must keep the right edge at or
                        // left of its original position.
                        if (offsetX < -10) {
                            dragContent(offsetX);
                        } else if (!atOrigin){
                            int width = getRight();
                            int offset = (int) (0.5f * offsetX);
                            if (width + offset <= originalBounds.right) {
                                layout(getLeft() + offset, getTop(), getRight() + offset, getBottom());
                            }
                        }
                    }
                }
                // While displaced, the move is consumed so ViewPager does not also scroll its
                // pages under the shifted view.
                if (!atOrigin) {
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }
}
