/*
 * Reveals the next page of the owner's app limit list when its "more" text is clicked. It grows
 * visibleCount by pageStep or by whatever remains, posts an IntNumberHolder with the owner's type
 * on the default EventBus, and animates the list to the new height.
 */
package com.vivo.garrivik.local.widget;

import android.view.View;

import com.vivo.garrivik.local.utils.GarriVikLogger;
import com.vivo.garrivik.local.values.IntNumberHolder;

import org.greenrobot.eventbus.EventBus;

class AppLimitSetMoreClickListener implements View.OnClickListener {
    final AppLimitSetListView owner;

    AppLimitSetMoreClickListener(AppLimitSetListView owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        int remaining = this.owner.totalCount - this.owner.visibleCount;
        // With nothing left to show, the click only hides the text and posts no event.
        if(remaining <= 0) {
            this.owner.moreText.setVisibility(View.GONE);
        } else {
            // Example: totalCount 12, visibleCount 10 and pageStep 5 give remaining 2, so
            // visibleCount becomes 12 and the text is hidden below.
            if(remaining >= this.owner.pageStep) {
                this.owner.visibleCount += this.owner.pageStep;
            } else {
                this.owner.visibleCount += remaining;
            }

            if(this.owner.visibleCount >= this.owner.totalCount) {
                // 8 is the value of View.GONE.
                this.owner.moreText.setVisibility(8);
            }

            GarriVikLogger.info("AppLimitSetListView", "mNeedShowItems2: " + this.owner.visibleCount);
            EventBus.getDefault().post(new IntNumberHolder(this.owner.type));
            this.owner.setListViewHeightWithAnim(this.owner.visibleCount);
        }

    }

}
