/*
 * Saves an edited limit selection off the main thread. run reads the selection from the activity,
 * updates limitSetData's JSON if it changed, and checks for a conflicting existing limit and for
 * always-allowed packages. A conflict hands off to ShowRepeatDialogTask on the UI thread and
 * stops. Otherwise, unless bypassCheck is set, a minor-mode check may show the not-adapted dialog
 * instead. After passing, it clears bypassCheck, saves through MinorsModeManager in minor mode,
 * posts the selection on EventBus and finishes the activity.
 */
package com.vivo.garrivik.local.view;

import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.vivo.garrivik.local.bean.LimitContentData;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.MinLimitTimeRecordFactory;

import app.timemanager.AppSettingsManager;

import babycare2.MinorsModeManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import app.model2.LimitContentHolder;

class SaveLimitTask implements Runnable {
    final AppLimitAddActivity activity;

    SaveLimitTask(AppLimitAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        List<LimitContentData> selectedList = activity.collectLimitContents();
        GarriVikLog.error(AppLimitAddActivity.TAG, "showForbidTipDialog:sure" + this.activity.limitSetData);
        if (this.activity.limitSetData != null) {
            String selectedContent = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(selectedList);
            // Compared as JSON in the same Expose-only format that buildLimitSetData writes; an
            // unchanged set skips the repeat lookup below.
            boolean isContentChanged = !TextUtils.equals(activity.limitSetData.getContent(), selectedContent);
            if (isContentChanged) {
                activity.limitSetData.setContent(selectedContent);
            }
            Set<String> limitedPkgs = MinLimitTimeRecordFactory.getLimitedPackages(activity.limitSetData, activity.context);
            Set<String> limitDeleteList = MinLimitTimeRecordFactory.filterNeverLimitPkgs(limitedPkgs, activity.minorMode);
            // True only when both the limited set and the filtered delete list are non-empty.
            boolean hasSameAllowedEvent = !limitedPkgs.isEmpty() && !limitDeleteList.isEmpty();
            boolean hasRepeat = false;
            if (isContentChanged) {
                if (activity.minorMode) {
                    hasRepeat = MinorsModeManager.getInstance().isRepeat(activity.context, selectedList, activity.limitSetData.id);
                } else {
                    hasRepeat = AppSettingsManager.isRepeatInSettings(activity.context, selectedList, activity.limitSetData.id);
                }
            }
            if (hasRepeat || hasSameAllowedEvent) {
                // True only for exactly one entry that isSingleApp accepts; a single type entry
                // may not count.
                boolean isSelectOneApp = selectedList.size() == 1 && selectedList.get(0).isSingleApp(activity.context);
                activity.runOnUiThread(new ShowRepeatDialogTask(this,isSelectOneApp,hasRepeat,hasSameAllowedEvent,limitDeleteList));
                return;
            }
            // Skipped on the second pass after onMinorModeConfirm. The tip shows only when a
            // filtered package is in the not-supported set and isMinorModeActive returns false.
            if (!activity.bypassCheck) {
                List<String> pkgList = new ArrayList<>();
                if (activity.minorMode || MinorsModeManager.getInstance().isMinorsModeEnabled()) {
                    pkgList = MinorsModeManager.getInstance().filterSupportedLimitPkgs(activity.context, selectedList);
                }
                //展示判定不支持app
                if (!pkgList.isEmpty()) {
                    //是否有不支持名单内APP
                    boolean hasNotAdaptApp = MinorsModeManager.getInstance().getNotSupportMinorModeAppSet(activity.minorMode).stream().anyMatch(pkgList::contains);
                    if (!MinorsModeManager.isMinorModeActive(activity.minorMode) && hasNotAdaptApp) {
                        // 界面跳转到主线程
                        activity.runOnUiThread(() -> this.showMinorModeTip());
                        return;
                    }
                }
            }
            // Cleared here, so the next save runs the check again.
            activity.bypassCheck = false;
        }
        // With no limitSetData, run comes straight here without any check.
        if (activity.minorMode||MinorsModeManager.getInstance().isMinorsModeEnabled()) {
            MinorsModeManager.getInstance().saveLimitContent(activity.context, selectedList, activity.minorMode);
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(new LimitContentHolder(selectedList));
        activity.finish();
    }

    private void showMinorModeTip() {
        activity.showNotAdaptDialog();
    }
}
