/*
 * Expands the owner's app usage list by one page per click and ignores clicks that FastClickUtils
 * reports as too quick. For listType 5 it first reports a page number with the owner's dateTag. It
 * then adds pageSize rows or the remainder, hides the more button once every row shows, and
 * animates the list to fit the new row count.
 */
package com.vivo.garrivik.local.widget;

import android.view.View;

import com.vivo.garrivik.local.utils.TimeManagerDataReportUtils;
import com.vivo.garrivik.local.utils.GarriVikLogger;
import com.vivo.garrivik.local.utils.FastClickUtils;

class AppUsageMoreClickListener implements View.OnClickListener {
    final AppUsageListView owner;

    AppUsageMoreClickListener(AppUsageListView owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        if(!FastClickUtils.isFastClick()) {
            // count holds the reported page number first, then the number of rows still hidden.
            int count;
            if(this.owner.listType == 5) {
                // Reports which page is being opened. For example, with initialCount 5 and a step
                // of 5, shownCount 10 reports 2. This runs even when nothing is left to show.
                count = (this.owner.shownCount - this.owner.initialCount) / this.owner.pageSize + 1;
                TimeManagerDataReportUtils.reportTypeNo(this.owner.dateTag, count);
            }

            count = this.owner.totalCount - this.owner.shownCount;
            if(count <= 0) {
                this.owner.moreButton.setVisibility(View.GONE);
            } else {
                // Example: totalCount 13, shownCount 10 and pageSize 5 give count 3, so shownCount
                // becomes 13 and the button is hidden.
                if(count >= this.owner.pageSize) {
                    this.owner.shownCount += this.owner.pageSize;
                } else {
                    this.owner.shownCount += count;
                }

                if(this.owner.shownCount >= this.owner.totalCount) {
                    this.owner.moreButton.setVisibility(View.GONE);
                }

                GarriVikLogger.info("AppUsageListView", "mNeedShowItems2: " + this.owner.shownCount);
                this.owner.setListViewHeightWithAnim(this.owner.shownCount);
            }
        }

    }
}
