/*
 * A ViewPager that carries a ResponsiveGridDelegate, exposes it as a FullColumnLayout through
 * getGridContainer, and forwards configuration changes to it. Touch handling stays the stock
 * ViewPager behaviour, wrapped so that an exception thrown while intercepting or handling a touch
 * is logged. The event is then treated as not consumed instead of propagating out of the view.
 */
package com.vivo.garrivik.local.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.vivo.garrivik.local.utils.GarriVikLog;

import responsive.FullColumnLayout;
import responsive.ResponsiveGridDelegate;

/**
 * VGridViewPage
 *
 */
public class VGridViewPage extends ViewPager{
    private final ResponsiveGridDelegate gridDelegate;
    public VGridViewPage(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        // The delegate is created in the constructor from this pager and its XML attributes, so it
        // exists before any configuration change or getGridContainer call.
        gridDelegate = new ResponsiveGridDelegate(this,  context, attributeSet, 0,0);
    }

    /**
     * 返回GridContainer
     */
    public FullColumnLayout getGridContainer() {
        return gridDelegate;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The delegate receives each new Configuration after the pager has processed it.
        gridDelegate.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try{
            return super.onInterceptTouchEvent(ev);
        }catch (Exception e){
            GarriVikLog.error("VGridViewPage", "Exception: " + e.getMessage());
        }
        // Reached only after an exception. Returning false means the pager does not steal the
        // gesture, so children keep receiving it.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try{
            return super.onTouchEvent(ev);
        }catch (Exception e){
            GarriVikLog.error("VGridViewPage", "Exception: " + e.getMessage());
        }
        // Reached only after an exception. Returning false tells the framework this view did not
        // handle the event.
        return false;
    }
}
