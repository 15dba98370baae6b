package com.vivo.garrivik.local.widget;

import android.view.View;

import com.vivo.garrivik.local.utils.DataReportUtils;
import com.vivo.garrivik.local.utils.GarriVikLogger;
import com.vivo.garrivik.local.utils.FastClickUtils;

class AppUsageMoreClickListener implements View.OnClickListener {
    final AppUsageListView owner;

    AppUsageMoreClickListener(AppUsageListView owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        // Rapid repeat taps are ignored.
        if(!FastClickUtils.isFastClick()) {
            int count;
            if(this.owner.listType == 5) {
                // Reports which page is being opened. For example, with maxVisible 5 and a step of
                // 5, visibleCount 10 reports 2. This runs even when nothing is left to show.
                count = (this.owner.visibleCount - this.owner.maxVisible) / this.owner.pageStep + 1;
                DataReportUtils.reportTypeNo(this.owner.usageKey, count);
            }

            // The rest adds up to one page and hides "more" once every row is visible.
            count = this.owner.totalCount - this.owner.visibleCount;
            if(count <= 0) {
                this.owner.moreText.setVisibility(View.GONE);
            } else {
                if(count >= this.owner.pageStep) {
                    this.owner.visibleCount += this.owner.pageStep;
                } else {
                    this.owner.visibleCount += count;
                }

                if(this.owner.visibleCount >= this.owner.totalCount) {
                    this.owner.moreText.setVisibility(View.GONE);
                }

                GarriVikLogger.info("AppUsageListView", "mNeedShowItems2: " + this.owner.visibleCount);
                this.owner.setListViewHeightWithAnim(this.owner.visibleCount);
            }
        }

    }
}
