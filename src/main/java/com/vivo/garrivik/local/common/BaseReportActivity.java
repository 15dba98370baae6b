/*
 * Base activity that caches the framework's open and close transition animation ids and gives
 * subclasses a check on who launched them. onCreate stores the context, runs the beforeCreate hook
 * and loads the animation ids before it calls the superclass, so beforeCreate runs ahead of any
 * FragmentActivity setup. checkCallerIsSystemApp reads the launching uid through reflection and
 * finishes the activity unless the caller passes; it uses the stored context, so it works only
 * after onCreate has begun.
 */
package com.vivo.garrivik.local.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;

import com.vivo.garrivik.local.bean.SystemNoticeApp;
import com.vivo.garrivik.local.utils.GarriVikLog;

public abstract class BaseReportActivity extends SafeActivity {

    private Context context;

    /**
     * Static, so the ids looked up by the first instance are shared by every later activity; -1
     * means not looked up yet.
     */
    protected static int openEnterAnim = -1;
    protected static int openExitAnim = -1;
    public static int closeEnterAnim = -1;
    public static int closeExitAnim = -1;

    private long resumeUptime = -1;
    protected String sourceName = null;
    protected String targetName = null;

    private void loadTransitionAnims() {
        // getIdentifier returns 0 when a name is not found, and 0 is then cached and never looked
        // up again because only -1 triggers a lookup.
        if (openEnterAnim == -1) {
            openEnterAnim = getResources().getIdentifier("activity_open_enter", "anim", "android");
        }
        if (openExitAnim == -1) {
            openExitAnim = getResources().getIdentifier("activity_open_exit", "anim", "android");
        }
        if (closeEnterAnim == -1) {
            closeEnterAnim = getResources().getIdentifier("activity_close_enter", "anim", "android");
        }
        if (closeExitAnim == -1) {
            closeExitAnim = getResources().getIdentifier("activity_close_exit", "anim", "android");
        }
    }

    protected void beforeCreate() {
    }

    /**
     * Uids of 10000 or lower pass with no package check; higher uids pass only if their first
     * package is this app or one that SystemNoticeApp accepts.
     */
    protected void checkCallerIsSystemApp() {
        boolean isSystemApp = true;
        try {
            Object am = ActivityManager.class.getMethod("getService").invoke(null);
            IBinder token = (IBinder) Activity.class.getMethod("getActivityToken").invoke(this);
            int launchedFromUid = (Integer) am.getClass().getMethod("getLaunchedFromUid", IBinder.class).invoke(am, token);
            GarriVikLog.verbose("BaseReportActivity", "isSystemAppCalled called uid: " + launchedFromUid);

            // Example: uid 1000 leaves isSystemApp true and nothing is finished; uid 10123 starts
            // as false and must be cleared by its package name.
            if (launchedFromUid > 10000) {
                isSystemApp = false;
                String[] launchedFromPkgs = this.context.getPackageManager().getPackagesForUid(launchedFromUid);
                if (launchedFromPkgs == null || launchedFromPkgs.length == 0) {
                    GarriVikLog.verbose("BaseReportActivity", "isSystemAppCalled no package for uid: " + launchedFromUid);
                    this.finish();
                    return;
                }
                // Only the first package for a shared uid is checked.
                String launchedFromPkg = launchedFromPkgs[0];
                GarriVikLog.verbose("BaseReportActivity", "isSystemAppCalled called pkg: " + launchedFromPkg);
                isSystemApp = "com.vivo.garrivik.local".equals(launchedFromPkg) ||
                        SystemNoticeApp.getInstance().isSystemApp(this.context, launchedFromPkg);
            }

        } catch (Exception e) {
            // Any failure in the reflective lookup counts as a failed check, so the activity is
            // finished.
            GarriVikLog.error("BaseReportActivity", "isSystemAppCalled e: " + e);
            isSystemApp = false;
        }

        GarriVikLog.verbose("BaseReportActivity", "isSystemAppCalled: " + isSystemApp);
        if (!isSystemApp) {
            this.finish();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        context = this;
        beforeCreate();
        loadTransitionAnims();
        super.onCreate(bundle);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        this.resumeUptime = SystemClock.uptimeMillis();
    }
}
