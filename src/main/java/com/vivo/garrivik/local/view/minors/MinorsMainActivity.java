/*
 * Serves as the local-mode home page and, after a pause, checks system usage events for whether
 * one particular launcher package came to the foreground; if it did, the launch intent is handled
 * again. onPause sets the start of a short time window and, when the activity count is 1, marks a
 * check as pending. onResume starts the check, which queries on an IO thread and posts back to the
 * main thread on a match. sessionStartTime doubles as a token, and each stage quits when it no
 * longer matches, which drops results from an older pause.
 */
package com.vivo.garrivik.local.view.minors;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.vivo.garrivik.local.CommonAppFeature;
import com.vivo.garrivik.local.utils.ThreadUtils;
import com.vivo.garrivik.local.utils.net.HomeCallReason;
import com.vivo.garrivik.local.view.EventBusFragment;
import com.vivo.garrivik.local.view.TimeManagerActivity;

/**
 * 本地模式下的首页
 *
 */
public class MinorsMainActivity extends TimeManagerActivity {

    /**
     * Start of the usage query window and token for the current pause; it is volatile because the
     * IO thread reads it.
     */
    private volatile long sessionStartTime;
    private long lastResumeTime;
    private boolean pendingLauncherCheck = false;
    /**
     * Where this home page was opened from, as a HomeCallReason value.
     */
    int callReason = HomeCallReason.DEFAULT.getValue();

    /**
     * Runs only while a check is pending and its pause is still the current one; the window's end
     * time is taken here on the calling thread.
     */
    private void checkLauncherUsage(boolean hasPending, long sessionStart, boolean isRetry) {
        if (!hasPending || sessionStart != sessionStartTime) {
            return;
        }

        long endTime = System.currentTimeMillis();
        ThreadUtils.getIoExecutor().execute(() ->
            queryLauncherUsage(sessionStart, endTime, isRetry)
        );
    }

    private void handleLauncherIntent() {
        handleIntentAction(getIntent());
    }

    private void scheduleUsageCheck(long sessionStart) {
        checkLauncherUsage(true, sessionStart, false);
    }

    /**
     * 查询暂停期间桌面是否切到前台，是则重新处理启动意图；无事件时稍后重试一次
     */
    private void queryLauncherUsage(long sessionStart, long endTime, boolean isRetry) {
        if (sessionStart != sessionStartTime) {
            return;
        }

        UsageStatsManager usageStatsManager = (UsageStatsManager) getSystemService(USAGE_STATS_SERVICE);
        if (usageStatsManager == null) {
            return;
        }

        UsageEvents usageEvents = usageStatsManager.queryEvents(sessionStart, endTime);
        UsageEvents.Event event = new UsageEvents.Event();
        int eventCount = 0;

        // Every event in the window is counted, not just matching ones, so a retry happens only
        // when the window is empty.
        while (usageEvents.getNextEvent(event)) {
            int eventType = event.getEventType();
            eventCount++;

            if (eventType == UsageEvents.Event.ACTIVITY_RESUMED ||
                eventType == UsageEvents.Event.ACTIVITY_PAUSED) {

                if (sessionStart != sessionStartTime) {
                    break;
                }

                // Only resume or pause events of this exact package match. Handling the intent is
                // posted to the main thread because it works on the activity.
                if (TextUtils.equals("com.evmerel.launcher2", event.getPackageName())) {
                    ThreadUtils.postToMain(this::handleLauncherIntent);
                    break;
                }
            }
        }

        // With no events at all the check runs once more after 100 ms, and that rerun passes
        // isRetry false, so it cannot retry again.
        if (eventCount == 0 && sessionStart == sessionStartTime && isRetry) {
            ThreadUtils.getMainHandler().postDelayed(
                () -> scheduleUsageCheck(sessionStart),
                100L
            );
        }
    }

    /**
     * A foreground count above 1 cancels the pending check.
     */
    private void onLauncherStateChanged(Integer count) {
        if (count > 1) {
            pendingLauncherCheck = false;
        }
    }

    @Override
    public void onBackPressed() {
        // While the fragment with this tag is an EventBusFragment, back goes to it and the
        // activity is not closed.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("/babycare/BabyCareFragment");
        if (fragment instanceof EventBusFragment) {
            ((EventBusFragment) fragment).isRegisterSkipped();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonAppFeature.foregroundActivityLiveData.observe(this, count ->
            onLauncherStateChanged(count)
        );
        // Set after super.onCreate, so each creation of this page records the launcher-icon
        // reason.
        callReason = HomeCallReason.LAUNCHER_ICON.getValue();
    }

    @Override
    protected void onPause() {
        // The window starts at most one second before the pause but never before the last resume.
        // If the activity resumed 300 ms ago, the window starts at the resume; if it resumed 5 s
        // ago, it starts 1 s back. The new token is set before super.onPause runs.
        sessionStartTime = Math.max(lastResumeTime, System.currentTimeMillis() - 1000L);
        super.onPause();

        if (CommonAppFeature.activityCount == 1) {
            pendingLauncherCheck = true;
        }
    }

    @Override
    protected void onResume() {
        // The check runs before the flag is cleared, so it still sees the pending value set at the
        // pause.
        checkLauncherUsage(pendingLauncherCheck, sessionStartTime, true);
        super.onResume();
        lastResumeTime = System.currentTimeMillis();
        pendingLauncherCheck = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Because the flag is cleared here, a pause that reaches stop starts no check on the next
        // resume.
        pendingLauncherCheck = false;
    }
}
