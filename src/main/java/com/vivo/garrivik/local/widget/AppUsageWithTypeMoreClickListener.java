/*
 * Handles the "more" click on the owner's typed usage list. It grows shownCount by up to pageSize,
 * hides the more button when the list is exhausted, logs the new count, and has the owner animate
 * the list height to fit it.
 */
package com.vivo.garrivik.local.widget;

import android.view.View;

import com.vivo.garrivik.local.utils.GarriVikLogger;

class AppUsageWithTypeMoreClickListener implements View.OnClickListener {
    final AppUsageWithTypeListView owner;

    AppUsageWithTypeMoreClickListener(AppUsageWithTypeListView owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        // Adds one page, or whatever is left, then hides "more" once shownCount reaches
        // totalCount.
        int remaining = this.owner.totalCount - this.owner.shownCount;
        // remaining is zero or negative once every row shows, so the click only hides the button
        // and leaves the height alone.
        if(remaining <= 0) {
            this.owner.moreButton.setVisibility(View.GONE);
        } else {
            // Example: totalCount 8, shownCount 5 and pageSize 5 give remaining 3, so shownCount
            // becomes 8.
            if(remaining >= this.owner.pageSize) {
                this.owner.shownCount += this.owner.pageSize;
            } else {
                this.owner.shownCount += remaining;
            }

            if(this.owner.shownCount >= this.owner.totalCount) {
                this.owner.moreButton.setVisibility(View.GONE);
            }

            GarriVikLogger.info("AppUsageWithTypeListView", "mNeedShowItems2: " + this.owner.shownCount);
            this.owner.setListViewHeightWithAnim(this.owner.shownCount);
        }

    }

}
