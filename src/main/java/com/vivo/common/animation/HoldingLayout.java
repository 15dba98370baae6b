/*
 * Declares a LinearLayout with a header area, plus callback interfaces for header state changes
 * and header scroll distances. The header, listener, intercept, spring-back and list-view methods
 * have empty bodies and leave the layout unchanged, while getHeaderSubViews throws a
 * RuntimeException.
 */
package com.vivo.common.animation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.Map;

public class HoldingLayout extends LinearLayout {
    public interface HeaderStateChangedListener {
        public void onHeaderStateChanged(int state);
    }

    public interface HeaderScrollDistanceListener {
        public void onHeaderScrollDistanceChanged(int distanceX, int distanceY);
    }

    public HoldingLayout(Context context) {
        super(context);
    }

    public HoldingLayout(Context context, AttributeSet attrs) {
        // Routes to the three-argument constructor with defStyleAttr 0, so no default style
        // attribute is looked up.
        this(context, attrs, 0);
    }

    public HoldingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addSubViewsToHeader(View view) {
    }

    public void addSubViewsToHeader(int position, float horizontalBias) {
    }

    /**
     * Throws on every call, so no map is ever returned.
     */
    public Map<String, Object> getHeaderSubViews() {
        throw new RuntimeException("Stub");
    }

    public void setHeaderScrollDistanceListener(HeaderScrollDistanceListener listener) {
    }

    public void setInterceptEnabled(boolean enabled) {
    }

    public void springBack() {
    }

    public void setListView(ListView listView) {
    }

}
