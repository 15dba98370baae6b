package com.vivo.garrivik.local.widget;

import android.view.View;

import com.vivo.garrivik.local.utils.GarriVikLogger;

class AppUsageWithTypeMoreClickListener implements View.OnClickListener {
    final AppUsageWithTypeListView owner;

    AppUsageWithTypeMoreClickListener(AppUsageWithTypeListView owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        // Adds one page, or whatever is left, then hides "more" once visibleCount reaches
        // totalCount.
        int remaining = this.owner.totalCount - this.owner.visibleCount;
        if(remaining <= 0) {
            this.owner.moreText.setVisibility(View.GONE);
        } else {
            if(remaining >= this.owner.pageStep) {
                this.owner.visibleCount += this.owner.pageStep;
            } else {
                this.owner.visibleCount += remaining;
            }

            if(this.owner.visibleCount >= this.owner.totalCount) {
                this.owner.moreText.setVisibility(View.GONE);
            }

            GarriVikLogger.info("AppUsageWithTypeListView", "mNeedShowItems2: " + this.owner.visibleCount);
            this.owner.setListViewHeightWithAnim(this.owner.visibleCount);
        }

    }

}
