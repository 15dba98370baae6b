/*
 * Applies a freshly fetched binder list to a BabyCareActivity reached through a
 * ParentListCallback. A non-empty list sets role 2, fills the adapter, shows the binder section,
 * checks location permissions and tells RemindManager a parent is bound. A null or empty list sets
 * role 0 and hides the section.
 */
package com.vivo.garrivik.local.view;

import android.view.View;

import com.vivo.garrivik.local.utils.GarriVikLogger;
import com.vivo.garrivik.local.utils.TimeManagerUtils;
import com.vivo.garrivik.local.remind.RemindManager;

import java.util.ArrayList;
import java.util.Collections;

class AuditsUpdateRunnable implements Runnable {
    final ParentListCallback host;

    AuditsUpdateRunnable(ParentListCallback host) {
        super();
        this.host = host;
    }

    @Override
    public void run() {
        if ((host.activity.binderList != null) && (host.activity.binderList.size() > 0)) {
            GarriVikLogger.debug("BabyCareActivity", "success mDatasAudits = " + host.activity.binderList.toString());
            // Role 2 is the value SaveStopTimeRunnable later checks before uploading settings, so
            // binding here turns on those uploads.
            TimeManagerUtils.setRole(host.activity.context, 2);
            host.activity.binderAdapter.setData(host.activity.binderList);
            host.activity.binderAdapter.notifyDataSetChanged();
            host.activity.bindersLayout.setVisibility(View.VISIBLE);
            host.activity.checkLocationPermissions();
            RemindManager.getInstance().onParentBind();
        } else {
            if (host.activity.binderList == null) {
                // A null list is replaced with a synchronized one before it is cleared, so the
                // adapter never gets null.
                host.activity.binderList = Collections.synchronizedList(new ArrayList<>());
            }
            host.activity.binderList.clear();
            // The adapter shares this same list object, so later changes to binderList reach the
            // adapter directly.
            host.activity.binderAdapter.setData(host.activity.binderList);
            host.activity.binderAdapter.notifyDataSetChanged();
            TimeManagerUtils.setRole(host.activity.context, 0);
            host.activity.bindersLayout.setVisibility(View.GONE);
        }

    }
}
