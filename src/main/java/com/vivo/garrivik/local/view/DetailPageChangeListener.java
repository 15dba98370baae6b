package com.vivo.garrivik.local.view;

import androidx.viewpager.widget.ViewPager;

import com.vivo.garrivik.local.utils.DataReportUtils;
import com.vivo.garrivik.local.utils.GarriVikLogger;

class DetailPageChangeListener implements ViewPager.OnPageChangeListener {
    /** The activity. */
    final TimeManagerDetailActivity activity;

    /**
     * Instantiates a new detail page change listener.
     *
     * @param activity the activity
     */
    DetailPageChangeListener(TimeManagerDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        GarriVikLogger.info("TimeManageDetailActivity",
                "mPagerChangeListener onPageSelected: " + position);
        // currentTab follows every selection, including repeats.
        this.activity.currentTab = position;

        // Each page is reported once while visitedPages holds it. The reported type is position +
        // 1, so page 0 reports 1.
        if (!this.activity.visitedPages.contains(position)) {
            this.activity.visitedPages.add(position);
            DataReportUtils.reportPageType(position + 1);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
