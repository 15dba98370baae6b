/*
 * Forwards slide positions from the alpha-index ThumbSelector to AlwaysAllowAppSetActivity through
 * its access$3300. Starting a slide and each later move make the same call with the current
 * position, and ending a slide does nothing.
 */
package com.vivo.garrivik.local.view;

import android.view.View;

import com.vivo.alphaindex.ThumbSelector;

class AlphaIndexSlideListener implements ThumbSelector.OnSlideListener {
    /** The activity. */
    final AlwaysAllowAppSetActivity activity;

    /**
     * Instantiates a new alpha index slide listener.
     *
     * @param activity the activity
     */
    AlphaIndexSlideListener(AlwaysAllowAppSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSlide(View parent, int position) {
        AlwaysAllowAppSetActivity.access$3300(this.activity, position);
    }

    @Override
    public void onSlideStart(View parent, int position) {
        AlwaysAllowAppSetActivity.access$3300(this.activity, position);
    }

    @Override
    public void onSlideEnd(View parent) {
    }
}
