/*
 * Reacts to nested-scroll events by recomputing blur for a toolbar and a bottom bar around a
 * scrolling view. setView must supply the views and margins first; until then the scroll view is
 * null and calculateScroll and OnTransContent do nothing. Scroll changes and content translation
 * go to a RecyclerView or NestedScrollView calculator chosen by the view's type. Each call hands
 * over calculatedListener, whose callbacks apply the top and bottom percentages only when they
 * change.
 */
package com.vivo.blur;

import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.widget.components.divider.VDivider;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.vivo.garrivik.local.common.IqooSecureToolbar;
import com.vivo.garrivik.local.utils.GarriVikLog;

import nestscroll.NestScrollListener;

import app.blur.BlurConfig;
import scrollblur.NestedScrollViewCalculator;
import scrollblur.RecyclerViewCalculator;

public class BlurNestScrollLayoutListener implements NestScrollListener {

    /**
     * Set true to force the next bottom callback to apply even an unchanged percent; it is reset
     * after that one update.
     */
    public boolean isNeedCalculate = false;
    private IqooSecureToolbar vToolbar;
    private VBlurLinearLayout vBottomView;
    private VDivider vDivider;
    private View srcollView;
    private int marginTop;
    private int marginBottom;
    final RecyclerViewCalculator vRecycleViewScrollBlur = new RecyclerViewCalculator();
    final NestedScrollViewCalculator vNestScrollViewScrollBlur = new NestedScrollViewCalculator();

    private static final String TAG = "BlurNestScrollLayoutListener";
    @Override
    public void OnFlingOverScrollStart() {

    }

    @Override
    public void OnFlingOverScrollEnd() {

    }

    @Override
    public void OnScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        GarriVikLog.v(TAG, "OnScrollChange");
        calculateScroll();
    }

    @Override
    public void OnTransContent(float v) {
        // A view that is neither type, or null, is ignored.
        if (srcollView instanceof VRecyclerView) {
            vRecycleViewScrollBlur.calculateTransContent((RecyclerView) srcollView, marginTop, marginBottom, vToolbar, vBottomView, v, calculatedListener);

        } else if (srcollView instanceof NestedScrollView) {
            vNestScrollViewScrollBlur.calculateTransContent((NestedScrollView) srcollView, marginTop, marginBottom, vToolbar, vBottomView, v, calculatedListener);
        }
    }

    @Override
    public void OnUserInterruptScroll() {

    }

    public void calculateScroll() {
        if (srcollView instanceof VRecyclerView) {
            vRecycleViewScrollBlur.calculateScroll((RecyclerView) srcollView, marginTop, marginBottom, vToolbar, vBottomView, calculatedListener);
        } else if (srcollView instanceof NestedScrollView) {
            vNestScrollViewScrollBlur.calculateScroll((NestedScrollView) srcollView, marginTop, marginBottom, vToolbar, vBottomView, calculatedListener);
        }

    }
    private BlurConfig calculatedListener = new BlurConfig() {

        // Starting at -1 makes the first reported percent differ, unless it is itself -1, so the
        // first callback updates the views.
        float lastTopPercent = -1.0f;
        float lastBottomPercent = -1.0f;

        @Override
        public void onScrollTopCalculated(float percent) {
            if (lastTopPercent != percent) {
                // When the toolbar's blur is active the percent drives blur alpha; otherwise it
                // sets the title divider's alpha instead.
                if (vToolbar.isBlurSuccess()) {
                    vToolbar.setVToolbarBlureAlpha(percent);
                } else {
                    vToolbar.setTitleDividerAlpha(percent);
                }
                lastTopPercent = percent;
            }
        }
        @Override public void onScrollBottomCalculated(float percent) {
            // Example: percent 0.4 reported twice applies once, unless isNeedCalculate was set
            // between the calls; a percent above 0 shows the divider, anything else hides it.
            if (lastBottomPercent != percent || isNeedCalculate) {
                BlurUtils.setVButtonBlur(vBottomView, percent);
                if (percent > 0.0f) {
                    vDivider.setVisibility(View.VISIBLE);
                } else {
                    vDivider.setVisibility(View.GONE);
                }
                lastBottomPercent = percent;
                isNeedCalculate = false;
            }
        }
    };

    /**
     * Stores the views and margins used by every later calculation. The last percentages are kept
     * across calls, so set isNeedCalculate if a new bottom bar must be refreshed at an unchanged
     * percent.
     */
    public void setView(IqooSecureToolbar vToolbar, VBlurLinearLayout vBottomView, View srcollView, VDivider vDivider,
                        int marginTop, int marginBottom) {
        this.vToolbar = vToolbar;
        this.vBottomView = vBottomView;
        this.srcollView = srcollView;
        this.vDivider = vDivider;
        this.marginTop = marginTop;
        this.marginBottom = marginBottom;
    }
}
