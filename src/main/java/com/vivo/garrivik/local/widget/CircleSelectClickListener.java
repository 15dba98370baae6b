/*
 * Wraps another click listener for a CircleSelectView. Each click flips the view's selected field
 * first and then forwards the click, so the wrapped listener sees the new state.
 */
package com.vivo.garrivik.local.widget;

import android.view.View;

class CircleSelectClickListener implements View.OnClickListener {
    final CircleSelectView circleView;
    final View.OnClickListener listener;

    CircleSelectClickListener(CircleSelectView circleView, View.OnClickListener listener) {
        this.circleView = circleView;
        this.listener = listener;
    }

    public void onClick(View view) {
        if(!this.circleView.selected) {
            this.circleView.selected = true;
        } else {
            this.circleView.selected = false;
        }

        // listener is called on every click, so it must not be null.
        this.listener.onClick(view);
    }
}
