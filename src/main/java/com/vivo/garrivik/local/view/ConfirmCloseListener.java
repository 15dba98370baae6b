/*
 * Handles the confirm click that turns time management off in a TimeManagerActivity. It may show a
 * toast that depends on the assistant app's version, marks the password as verified, schedules
 * task 0 and unregisters the package receiver. Role 1 then switches to the closed baby-care
 * layout, while other roles finish the activity, and role 2 also refreshes usage first.
 */
package com.vivo.garrivik.local.view;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.vivo.garrivik.local.R;
import com.vivo.garrivik.local.common.BaseReportActivity;
import com.vivo.garrivik.local.utils.GarriVikLogger;
import com.vivo.garrivik.local.utils.ThreadUtils;
import com.vivo.garrivik.local.utils.TimeManagerUtils;
import com.vivo.garrivik.local.utils.TimeManagerUtils2;

class ConfirmCloseListener implements android.content.DialogInterface.OnClickListener {

    final TimeManagerActivity activity;

    ConfirmCloseListener(TimeManagerActivity activity) {
        this.activity = activity;

    }

    public final void onClick(DialogInterface dialog, int which) {
        int versionCode = TimeManagerUtils2.getAppVersionCode(activity.context, "com.vivo.assistant");
        // A toast appears only for versions in [42300, 51100), which gives tips one, or in [51100,
        // 52700), which gives tips two. For example, 51100 shows tips two, while 41000 or 52700
        // shows nothing.
        if(versionCode >= 42300 && versionCode < 51100)
            Toast.makeText(activity.context, R.string.time_manager_close_assisant_tips_one, Toast.LENGTH_SHORT).show();
        else if(versionCode >= 51100 && versionCode < 52700)
            Toast.makeText(activity.context, R.string.time_manager_close_assisant_tips_two, Toast.LENGTH_SHORT).show();
        // This flag is static, so it is shared by every TimeManagerActivity.
        TimeManagerActivity.passwordVerified = true;
        TimeManagerUtils2.scheduleTask(activity.context, 0);
        try
        {
            // Unregistering a receiver that is not registered throws, so the error is only logged
            // and closing goes on.
            activity.unregisterReceiver(activity.packageReceiver);
        }
        catch (Exception exception)
        {
            GarriVikLogger.error("TimeManagerActivity", "unregisterReceiver e: "+exception);
        }
        if (TimeManagerUtils.getRole(activity.context) == 1)
        {
            // Role 1 keeps the activity open and shows the baby-care closed layout in place of the
            // scroll view and the closed layout.
            activity.closedWithBabyCareLayout.setVisibility(View.VISIBLE);
            activity.scrollView.setVisibility(View.GONE);
            activity.closedLayout.setVisibility(View.GONE);
            if (TimeManagerUtils.getRole(activity.context) == 0)
            {
                activity.babyCarePreference.setStatusText(activity.getString(R.string.have_closed));
                activity.babyCareClosedPreference.setStatusText(activity.getString(R.string.have_closed));
            } else
            {
                activity.babyCarePreference.setStatusText(activity.getString(R.string.have_opened));
                activity.babyCareClosedPreference.setStatusText(activity.getString(R.string.have_opened));
            }
        } else
        {
            if (TimeManagerUtils.getRole(activity.context) == 2)
                ThreadUtils.getThreadPool().post2(new RefreshUsageRunnable(this));
            activity.finish();
            // The close animation is used only when the activity was opened from settings.
            if (!TextUtils.isEmpty(activity.comeFrom) && "settings".equals(activity.comeFrom))
                activity.overridePendingTransition(BaseReportActivity.closeEnterAnim, BaseReportActivity.closeExitAnim);
        }
    }
}
