package com.vivo.garrivik.local.utils;

import android.view.View;

/**
 * Over-scroll look of a scrolling view: the spring (stretch) effect and the edge glow.
 */
public class SpringAnimUtils {
    protected SpringAnimUtils() {
    }

    /** Lets the view stretch when scrolled past its ends (over-scroll always) or not. */
    public static void setSpringEffect(View view, boolean enable) {
        if (view != null) {
            view.setOverScrollMode(enable ? View.OVER_SCROLL_ALWAYS : View.OVER_SCROLL_NEVER);
        }
    }

    /** Shows the edge effect at the ends of the view, or hides it. */
    public static void setEdgeEffect(View view, boolean enable) {
        if (view != null) {
            view.setVerticalFadingEdgeEnabled(enable);
        }
    }
}
