/*
 * While touch exploration is on, this listener turns a hover pass over a view into a click.
 * Hover-enter saves the view's clickable flag and clears it. Hover-exit clicks only if the pointer
 * leaves from inside the padded content box, then restores the flag. Each event is also passed to
 * the view's own hover handling.
 */
package com.vivo.garrivik.local.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

/**
 * AccesibilityHoverListener.
 */
class AccessibilityHoverListener implements View.OnHoverListener {
    private final AccessibilityManager accessibilityManager;

    public AccessibilityHoverListener(Context context) {
        // "accessibility" is the value of Context.ACCESSIBILITY_SERVICE.
        accessibilityManager = (AccessibilityManager) context.getSystemService("accessibility");
    }

    /**
     * Carries state from hover-enter to the matching hover-exit. It holds a single value, so one
     * instance should serve one view at a time.
     */
    private boolean wasClickable;

    @Override
    public boolean onHover(View view, MotionEvent event) {
        // If accessibility or touch exploration is off, the switch is skipped and the event only
        // reaches view.onHoverEvent below.
        if (this.accessibilityManager.isEnabled() && this.accessibilityManager.isTouchExplorationEnabled()) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_HOVER_ENTER:
                    wasClickable = view.isClickable();
                    view.setClickable(false);
                    break;
                case MotionEvent.ACTION_HOVER_EXIT:
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    // The comparisons are strict. For a 100 px wide view with 10 px side padding,
                    // a click happens only for x from 11 to 89.
                    if ((x > view.getPaddingLeft()) && (y > view.getPaddingTop())
                            && (x < (view.getWidth() - view.getPaddingRight()))
                            && (y < (view.getHeight() - view.getPaddingBottom()))) {
                        view.performClick();
                    }
                    view.setClickable(wasClickable);
                    break;
            }
        }
        // Passing the event on keeps the view's own hover and accessibility handling. Returning
        // true marks the event as consumed.
        view.onHoverEvent(event);
        return true;
    }
}
