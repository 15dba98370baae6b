/*
 * Shows a full-screen block page over an app whose time is used up or that is otherwise forbidden,
 * and offers three ways out: leave, get extra minutes, or ask a parent. parseIntent reads the
 * launching intent, which gives the blocked package, the intercepted launch kept in the password
 * bundle, and window hints. onResume then loads the app label and forbid reason on a pool thread
 * and posts the text back to the UI. A choice in the delay dialog saves a lock state and calls
 * confirmPasswordResult, which either replays the intercepted launch through startTargetActivity
 * or pushes the app away and finishes. A Handler keyed by message codes 1 to 8 runs the delayed
 * finishes, debounced clicks and relaunches, and broadcast receivers and window-mode checks feed
 * it; the static visiblePackages, activityResumed and currentPackage fields expose this screen's
 * state to other code.
 */
package com.vivo.garrivik.local.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityOptions;
import android.app.ActivityTaskManager;
import android.app.Dialog;
import android.app.IActivityTaskManager;
import android.app.KeyguardManager;
import android.app.WindowConfiguration;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.UserHandle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.torviria.core.utils.VReflectionUtils;
import com.torviria.widget.button.VButton;
import com.torviria.widget.dialog.d_2;
import com.vivo.garrivik.local.CommonAppFeature;
import com.vivo.garrivik.local.bean.AppOneMinuteUseBean;
import com.vivo.garrivik.local.bean.AppRecordParam;
import com.vivo.garrivik.local.bean.ConfigData;
import com.vivo.garrivik.local.bean.GlobalStateBean;
import com.vivo.garrivik.local.common.DensityUtils;
import com.vivo.garrivik.local.common.R;
import com.vivo.garrivik.local.constants.ForbidReason;
import com.vivo.garrivik.local.utils.AppEventReporter;
import com.vivo.garrivik.local.utils.TimeManageCommonUtils;
import com.vivo.garrivik.local.utils.TimeManagerDataReportUtils;
import com.vivo.garrivik.local.utils.TimeManagerDateUtils;
import com.vivo.garrivik.local.utils.ThreadUtils;
import com.vivo.garrivik.local.utils.CommonUtils;
import com.vivo.garrivik.local.utils.PackageUtils;
import com.vivo.garrivik.local.utils.ReflectUtils;
import com.vivo.garrivik.local.utils.DualAppUtils;
import com.vivo.garrivik.local.utils.ScreenProjectionManager;
import com.vivo.familycare.local.utils.FontSizeUtils;
import com.vivo.garrivik.local.utils.ApiClient;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.PreferenceUtils;
import com.vivo.garrivik.local.utils.ChildModeUtils;
import com.vivo.garrivik.local.utils.TimeManagerUtils;
import com.vivo.smartmultiwindow.VivoSplitRequest;

import app.timemanager.AppSettingsManager;

import dialog.AlertDialogBuilder;

import babycare2.TimeStatsHelperFactory;

import multiwindow.ISmartMultiWindowService;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.compat.SystemPropUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.model2.AppExtendEvent;
import app.model2.TagListHolder;

/**
 * Relies on its base activity for onSafeNewIntent, the finishOnHome flag and
 * navigateForResultNoAnim, all used below without being declared here.
 */
public class AppTimeControlActivity extends TimeManagerBaseActivity {

    private static String TAG = "TM.AppTimeControlActivity";

    private Context context;

    /**
     * The launch that was intercepted and is replayed once more time is granted. It is read from
     * the password bundle and may be swapped for an inner-screen page. It is set to null after
     * every start attempt, and also when a target task id is present.
     */
    private Intent tempIntent;

    /**
     * Extras bundle from the caller. It holds temp_intent and may hold LaunchOptions, whose
     * windowing mode is read by the freeform check and which startTargetActivity passes on as
     * start options.
     */
    private Bundle passwordBundle;

    public String packageName;

    private String className;

    private TextView outOfTimeText;

    private VButton delayUseButton;

    private ISmartMultiWindowService smartService;

    private boolean inMultiWindow = false;

    /**
     * Copied from the windowingmode extra, default 3, and only carried forward into relaunch
     * intents.
     */
    private int windowingMode = 3;

    private String widgetPackageName;

    private String widgetName;

    private ActivityManager activityManager;

    /**
     * Set by verifyPassword and cleared at the next onResume. While it is true, the dialog-mode
     * dismiss listener does not finish, and onResume uses it to tell that it is returning from the
     * password screen.
     */
    public boolean verifyPending = false;

    /**
     * Shared by all instances. Maps a package to whether its block page is resumed; onResume puts
     * true, onPause puts false, and isShowing reads it.
     */
    public static Map<String, Boolean> visiblePackages = new HashMap<>();

    public static boolean activityResumed = false;

    public AppOneMinuteUseBean oneMinuteUse;

    private KeyguardManager keyguardManager;

    /**
     * Cleared on the UI thread at the end of the first onResume's background work. Later resumes
     * re-check the forbid list and refresh the delay button.
     */
    private boolean firstResume = true;

    /**
     * Not set to true anywhere in this class. When true, onCreate skips parseIntent, onResume
     * opens the dialog at once through message 2, and closing the dialog finishes the activity.
     */
    public boolean dialogMode = false;

    private Dialog dialog;

    /**
     * When true, finishMagazineIfNeeded leaves the activity open; it is not assigned in this
     * class.
     */
    public boolean keepAlive = false;

    private boolean fromExternalScreen = false;

    private boolean freeformEnabled = false;

    private boolean onSecondaryDisplay = false;

    /**
     * Turns false after the first delay-button click. While it is true, pausing on the outer
     * screen schedules the top-package check (message 5).
     */
    private boolean firstEntry = true;

    /**
     * Set on any delay-button click; once set, the freeform check in onResume no longer relaunches
     * this screen.
     */
    private boolean delayClicked = false;

    /**
     * Creation time in milliseconds. Clicks within 900 ms of it are not acted on directly but
     * deferred through the handler.
     */
    private long pageStartTime = 0;

    public static String currentPackage = "";

    /**
     * Packages that the app records report as running in freeform; refreshed on each freeform
     * check.
     */
    private Set<String> freeformPkgSet = new HashSet<>();

    private boolean isParentRequest = false;

    /**
     * From the firstLaunch extra, default true. Relaunches pass false, so the freeform check
     * restarts a given chain at most once.
     */
    private boolean isFirstLaunch = true;

    /**
     * -1 means no task id was supplied. When one is set, confirmPasswordResult drops tempIntent
     * and uses the id for multi-task removal.
     */
    private int targetTaskId = -1;

    /**
     * Multi-task state captured at creation. onResume compares it with the current state to finish
     * when the mode was switched off.
     */
    private boolean initialMultiTask = false;

    private boolean multiTaskMode = false;

    private boolean needKillProgress;

    private boolean fromPipWindow;

    private boolean stateSaved;

    /**
     * Set once the SDK restrict count equals MINOR_MODE_APP_FORBID and never cleared afterwards.
     * It switches the tip text, the button label and the artwork.
     */
    private boolean notSupportMinorsMode = false;

    private Intent launchIntent;

    /**
     * True after the password screen returns RESULT_OK, which selects the verified item set in the
     * dialog. It is reset on a new intent and on every delay request.
     */
    private boolean verifyResult = false;

    private String appLabel = "";

    private TextView titleView;

    private ImageView guideLogoView;

    private VButton minorsOkButton;

    private VButton okButton;

    /**
     * Provider read by message 1. Packages listed in its pkgname column can die without closing
     * this screen.
     */
    public static final Uri WHITELIST_URI = Uri.parse("content://com.vivo.upslide.speedup.provider/speedupwhitelist");

    /**
     * Turns two system broadcasts into message 1, so the whitelist check runs on the handler
     * rather than inside the receiver.
     */
    private BroadcastReceiver packageReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            GarriVikLog.debug(TAG, "" + action);
            if (TextUtils.isEmpty(action)) {
                return;
            }
            // A kill-all broadcast always queues the check, whatever the package.
            if (action.equals("bbk.intent.action.KILL_ALL_APPS_DONE")) {
                Message message = handler.obtainMessage(1);
                handler.sendMessage(message);
            } else if (action.equals(Intent.ACTION_PACKAGE_RESTARTED)) {
                Uri uri = intent.getData();
                if (uri != null) {
                    String pkgName = uri.getSchemeSpecificPart();
                    // A restart of another package is ignored. For this package the check runs
                    // unless child mode is active, in which case it runs only in multi-task mode.
                    if (!TextUtils.isEmpty(pkgName) && pkgName.equals(packageName)
                            && (!ChildModeUtils.isInChildMode(AppTimeControlActivity.this.context)
                            || TimeManagerUtils.isVivoMultiTaskModeEnabled())) {
                        Message message = handler.obtainMessage(1);
                        handler.sendMessage(message);
                    }
                }
            }
        }
    };

    /**
     * Created without an explicit looper, so it serves the thread that builds the activity. Each
     * code is one step: 1 close after the app died, 2 open the delay dialog, 3 close if still
     * locked, 4 finish, 5 finish if another app is on top, 6 deferred parent request, 7 deferred
     * exit, 8 freeform recheck.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            GarriVikLog.debug(TAG, "msg.what " + msg.what);
            boolean inWhitelist = false;
            if (1 == msg.what) {

                // 若app结束，检查是否在白名单中
                ArrayList<String> list = queryColumn(WHITELIST_URI, new String[]{"pkgname"}, null, null, null);
                // queryColumn returns an empty list when there is no provider or the query fails,
                // and then the package counts as not whitelisted.
                for (String pkgName : list) {
                    if (pkgName.equals(packageName)) {
                        inWhitelist = true;
                        break;
                    }
                }

                // 若超级省电在前台就不关闭activity
                if (!inWhitelist && !isSuperPowerSave() || TimeManagerUtils.isVivoMultiTaskModeEnabled()) {
                    // && binds before ||, so multi-task mode always finishes. Otherwise the screen
                    // finishes only when the package is outside the whitelist and super power save
                    // is off. Example: whitelisted package, power save off, multi-task off gives
                    // false || false, and the screen stays.
                    finish();
                }
            } else if (3 == msg.what) {
                // Armed by delayToFinish 8 s earlier. The screen closes only if the keyguard still
                // restricts input at that moment.
                if (keyguardManager != null && keyguardManager.inKeyguardRestrictedInputMode()) {
                    GarriVikLog.info(TAG, "message_what_finish_me_3 2222");
                    finish();
                }
            } else if (2 == msg.what) {
                if (!isDestroyed() && !isFinishing()) {
                    // Dialog-mode entry from onResume. With verification enabled and no parent
                    // request, a password that is set but not yet verified leads to the password
                    // screen first; every other case opens the dialog directly.
                    if (TimeManageCommonUtils.isVerifyEnabled(context) && !isParentRequest) {
                        if (!ChildModeUtils.hasPassword(context) || verifyResult) {
                            showDelayUseDialog();
                        } else {
                            verifyPassword();
                        }
                    } else {
                        showDelayUseDialog();
                    }
                }
            } else if (4 == msg.what) {
                finish();
            } else if (5 == msg.what) {
                // Queued from onPause on the outer screen. The screen closes when any package
                // other than this app is now on top.
                String pkgName = TimeManagerUtils.getTopPackage(context);
                GarriVikLog.debug(TAG, "onPause topPkg: " + pkgName);
                if (!TimeManagerUtils.selfPackage.equals(pkgName)) {
                    finish();
                }
            } else if (6 == msg.what) {
                // The parent request deferred by the 900 ms debounce on the delay button.
                requestDelayUse();
            } else if (7 == msg.what) {
                // The exit deferred by the 900 ms debounce on the OK buttons.
                confirmPasswordResult(false);
            } else if (8 == msg.what) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // The full-screen query runs on a pool thread, and its UI follow-up returns
                // through runOnUiThread.
                ThreadUtils.getPool().execute(() -> checkFullScreenAndSwitch());
            }

        }

        // Ignores an empty result and the launcher package. It re-reads the freeform setting, and
        // when freeform is on and the full-screen package is in the forbid list, it restarts this
        // screen.
        private void checkFullScreenAndSwitch() {
            String packageName = TimeManagerUtils.getFullScreenPackage();
            GarriVikLog.info(TAG, "onConfigurationChanged fullScreenPkg " + packageName);
            if (!TextUtils.isEmpty(packageName)) {
                if ("com.evmerel.launcher2".equals(packageName)) {
                    return;
                }
                List<String> delayAppList = AppSettingsManager.getForbidAppList(CommonAppFeature.getInstance());
                freeformEnabled = Settings.System.getInt(CommonAppFeature.getInstance().getContentResolver(), "smartmultiwindow_freeform", 0) == 1;
                if (freeformEnabled && delayAppList.contains(packageName)) {
                    runOnUiThread(() -> postRelaunchAndFinish());
                }
            }
        }

        // The activity finishes now; the new copy is started 50 ms later from the handler, after
        // finish() has already been requested.
        private void postRelaunchAndFinish() {
            handler.postDelayed(() -> relaunchActivity(), 50);
            finish();
        }

        // createLaunchIntent clears the task. The firstLaunch false extra keeps the new instance's
        // freeform check from relaunching it again.
        private void relaunchActivity() {
            Intent intent = createLaunchIntent();
            intent.putExtra("firstLaunch", false);
            CommonAppFeature.getInstance().startActivity(intent);
        }
    };

    /**
     * Only pads whose device mode is 2 get this text. An event of mode 1 means no limit; any other
     * mode shows the granted minutes, for example 20 minutes in the minute variant.
     */
    private void updateNoLimitText(AppExtendEvent appExtendEvent) {
        if (CommonUtils.isPad() && ChildModeUtils.getDeviceMode(this) == 2) {
            if (appExtendEvent.getMode() == 1) {
                outOfTimeText.setText(getString(R.string.time_manager_app_time_no_limit, appLabel));
            } else {
                outOfTimeText.setText(getString(R.string.time_manager_app_time_no_limit_minute, appLabel, appExtendEvent.getMinutes()));
            }
        }
    }

    /**
     * Runs on every resume and returns at once unless the freeform setting is 1. It acts in one of
     * two ways: it removes the blocked app's freeform tasks, or it restarts this screen in a
     * cleared task when the screen itself was opened in freeform.
     */
    private void vivoFreeFormControl() {
        freeformEnabled = Settings.System.getInt(context.getContentResolver(), "smartmultiwindow_freeform", 0) == 1;
        GarriVikLog.debug(TAG, "vivoFreeFormControl isInFreeform :" + freeformEnabled);
        if (!freeformEnabled) {
            return;
        }
        try {
            Method getServiceMethod = android.app.ActivityTaskManager.class.getMethod("getService");
            IActivityTaskManager mActivityTaskManager = (IActivityTaskManager) getServiceMethod.invoke(null);
            List<AppRecordParam> list = TimeManagerUtils.getAppRecords();
            freeformPkgSet = TimeManagerUtils.getFreeformPackages(list);
            // The windowing mode requested by the original launch. It stays 1 when there is no
            // bundle or no LaunchOptions; for example, LaunchOptions holding mode 5 yield
            // newActivityMode 5.
            Bundle options = passwordBundle;
            int newActivityMode = 1;
            if (options != null) {
                Bundle bundleLaunchOptions = passwordBundle.getParcelable("LaunchOptions");
                if (bundleLaunchOptions != null) {
                    newActivityMode = bundleLaunchOptions.getInt("android.activity.windowingMode");
                }
            }
            GarriVikLog.debug(TAG, "vivoFreeFormControl mFreeformPkgSet :" + freeformPkgSet + " newActivityMode: " + newActivityMode + " mIsFirstLaunch:" + isFirstLaunch);
            // A blocked app running in freeform has its tasks removed and event 4 reported. This
            // screen stays open and the self-relaunch below is skipped.
            if (freeformPkgSet != null && freeformPkgSet.contains(packageName)) {
                killFreeformApps(packageName, list);
                AppEventReporter.getInstance().report(context, packageName, 4);
                return;
            }

            // Applies only when this app's own package is among the freeform packages and the
            // requested mode is 1, 5 or 106.
            if (((newActivityMode == 1)
                    || (newActivityMode == 5)
                    || (newActivityMode == 106))
                    && freeformPkgSet.contains(TimeManagerUtils.selfPackage)) {
                // Only the original launch is restarted, outside dialog mode and before any delay
                // click, and the copy carries firstLaunch false. In multi-task mode the screen
                // only finishes and no copy is started.
                if (isFirstLaunch && !dialogMode && !delayClicked) {
                    if (!TimeManagerUtils.isVivoMultiTaskModeEnabled()) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = createLaunchIntent();
                                intent.putExtra("firstLaunch", false);
                                CommonAppFeature.getInstance().startActivity(intent);
                            }
                        }, 50);
                    }
                    finish();
                }
            }
        } catch (Exception e) {
            GarriVikLog.error(TAG, "vivoFreeFormControl :" + e);
        }
    }

    /**
     * 处理Activity的前后台切换的逻辑
     */
    private void updateWindowFlags(boolean isBackground) {
        // Coming to the foreground clears both input-blocking flags. Going to the background sets
        // them only while finishing, so a merely paused or stopped window keeps accepting focus
        // and touch.
        if (!isBackground) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else if (isFinishing()) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    /**
     * The screen covers the app with its own background: the system bars take that background
     * and, outside night mode (dark text on a light page), draw their icons dark.
     */
    private void initWindowStyle() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
        window.setNavigationBarColor(android.graphics.Color.TRANSPARENT);
        boolean night = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
        if (!night) {
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }
    }

    /**
     * Called through a post from registerReceivers. smartService stays null until
     * onServiceConnected, and dismissSplitScreen skips its older path while it is null.
     */
    private void bindSmartMultiWindowService() {
        Intent intent = new Intent();
        intent.setAction("com.vivo.smartmultiwindow.util_recent");
        intent.setPackage("com.vivo.smartmultiwindow");
        try {
            context.bindService(intent, smartServiceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            GarriVikLog.error(TAG, "bindService error" + e);
        }
    }

    /**
     * Holds the remote interface only while bound; a disconnect resets it to null.
     */
    private ServiceConnection smartServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            smartService = ISmartMultiWindowService.Stub.asInterface(iBinder);
            GarriVikLog.debug(TAG, "onServiceConnected, mSmartMultiWindowService = " + smartService);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            smartService = null;
        }
    };

    /**
     * The central exit point; its work runs on a pool thread. With true it replays the intercepted
     * launch through startTargetActivity. With false it removes or hides the blocked app and then
     * finishes. Dialog mode skips all of this and only closes with the bottom-sheet animation.
     */
    private void confirmPasswordResult(boolean passwordOK) {
        GarriVikLog.info(TAG, "confirmPasswordOKorNot,passwordOK = " + passwordOK);
        ThreadUtils.getPool().execute(new Runnable() {
            @Override
            public void run() {
                if (dialogMode) {
                    finish();
                    overridePendingTransition(R.anim.bottom_dialog_pop_anim, R.anim.bottom_dialog_hide_anim);
                    return;
                }

                if (passwordOK) {
                    // With a task id the stored intent is dropped, so startTargetActivity takes
                    // its branch for the case with no intent.
                    if (targetTaskId != -1) {
                        tempIntent = null;
                    }
                    startTargetActivity();
                } else {
                    // In multi-task mode the blocked task is removed and the method returns
                    // without finishing. When no task id was given, this activity's own task id is
                    // used.
                    if (TimeManagerUtils.isVivoMultiTaskModeEnabled()) {
                        GarriVikLog.info(TAG, "confirmPasswordOKorNot mTargetTaskId:" + targetTaskId);
                        if (targetTaskId == -1) {
                            targetTaskId = getTaskId();
                        }
                        removeVivoMultiTask(targetTaskId);
                        return;
                    }

                    if (targetTaskId != -1) {
                        tempIntent = null;
                    }

                    // A launch from a widget only logs. When a stored intent exists and the
                    // history check is false, it only logs too, and for the theme package it also
                    // removes settings lock tasks. In every other case the app is pushed away by
                    // dismissing split screen, force stopping, or going home.
                    if (!TextUtils.isEmpty(widgetName)) {
                        GarriVikLog.debug(TAG, "Launcher start this forbid activity.");
                    } else if (tempIntent != null && !isReturnToHistory()) {
                        GarriVikLog.debug(TAG, "Return to history.");
                        if ("com.evmerel.theme".equals(packageName)) {
                            removeSettingsTasks();
                        }
                    } else {
                        inMultiWindow = isInMultiWindow();
                        GarriVikLog.info(TAG, "mIsInMultiWindow " + inMultiWindow);
                        if (inMultiWindow) {
                            AppEventReporter.getInstance().report(AppTimeControlActivity.this.context, packageName, 4);
                            dismissSplitScreen(packageName);
                        } else if ("com.vivo.magazine".equals(packageName) && !TimeManagerUtils.isOnLockScreen(context)) {
                            TimeManagerUtils.forceStopPackage(packageName);
                        } else {
                            if ("com.evmerel.theme".equals(packageName)) {
                                removeSettingsTasks();
                            }
                            goHome();
                        }
                    }

                    // For the children-mode package, message 4 finishes the activity 500 ms later
                    // and the force-stop block is skipped. Every other package finishes at the end
                    // of this branch.
                    if ("com.vivo.childrenmode".equals(packageName)) {
                        if (handler != null) {
                            Message msg = handler.obtainMessage(4);
                            handler.sendMessageDelayed(msg, 500L);
                        }
                    } else {
                        // In child mode the blocked app is force stopped. Children mode itself is
                        // then closed on the main thread if it is also in the forbid list.
                        boolean inChildModel = CommonUtils.isChildModeRunning(context);
                        if (inChildModel) {
                            GarriVikLog.info(TAG, "forceStopPackage inChildModel:" + packageName);
                            TimeManagerUtils.forceStopPackage(packageName);

                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    List<String> delayAppList = AppSettingsManager.getForbidAppList(context);
                                    if (delayAppList.contains("com.vivo.childrenmode")) {
                                        PackageUtils.killChildrenMode(context, true);
                                    }
                                }
                            });
                        }
                        // Lock task mode is stopped before going home. A failure is only logged,
                        // and finish still runs.
                        try {
                            if (TimeManagerUtils.isInLockTaskMode()) {
                                stopLockTask();
                                goHome();
                            }
                        } catch (Exception e) {
                            GarriVikLog.error(TAG, "e " + e.getMessage());
                        }
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Targets this activity in a new, cleared task. The extras are copied only after parseIntent
     * has stored launchIntent, so an earlier call carries none. It adds no firstLaunch extra,
     * which defaults to true, so callers set it to false.
     */
    private Intent createLaunchIntent() {
        Intent intent = new Intent();
        intent.setClassName(TimeManagerUtils.selfPackage,
                "com.vivo.garrivik.local.view.AppTimeControlActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (launchIntent != null) {
            intent.putExtra("packagename", packageName);
            intent.putExtra("classname", className);
            intent.putExtra("password_bundle", passwordBundle);
            intent.putExtra("widgetPackageName", widgetPackageName);
            intent.putExtra("widgetName", widgetName);
            intent.putExtra("windowingmode", windowingMode);
        }
        return intent;
    }

    /**
     * Used for one messaging activity. While the keyguard restricts input, any earlier message 3
     * is replaced by one due in 8 s, and that message re-checks the lock before finishing.
     */
    private void delayToFinish() {
        if (keyguardManager != null && keyguardManager.inKeyguardRestrictedInputMode()) {
            GarriVikLog.info(TAG, "delayToFinish mLockScreen is true !");
            handler.removeMessages(3);
            Message msg = handler.obtainMessage(3);
            handler.sendMessageDelayed(msg, 8000L);
        }
    }

    /**
     * On API 35 and above the split is closed through the split request builder, on the side where
     * this window sits. Older platforms ask the bound multi-window service to dismiss the split
     * for the packageName field.
     */
    private void dismissSplitScreen(String pkgName){
        try {
            if (Build.VERSION.SDK_INT >= 35) {
                Rect rect = getResources().getConfiguration().windowConfiguration.getBounds();
                // A window whose bounds start at the origin, for example (0, 0, 1080, 1200), is
                // treated as the left or top pane and exits that side; any other offset exits the
                // right or bottom side.
                if (rect.left <= 0 && rect.top <= 0) {
                    VivoSplitRequest.createBuilder()
                            .setCallerPackage(TimeManagerUtils.selfPackage)
                            .setCallerReason(TimeManagerUtils.selfPackage)
                            .setRequestCode(2)
                            .setExitLeftTop()
                            .build()
                            .execute();
                } else {
                    VivoSplitRequest.createBuilder()
                            .setCallerPackage(TimeManagerUtils.selfPackage)
                            .setCallerReason(TimeManagerUtils.selfPackage)
                            .setRequestCode(2)
                            .setExitRightBottom()
                            .build()
                            .execute();
                }
            } else {
                if (smartService != null) {
                    smartService.dismissForPackage(packageName);
                }
            }
        } catch (Exception e) {
            GarriVikLog.error(TAG, "dismissSplitScreen error " + e);
        }
    }

    /**
     * For the package compared by name, shown on the lock screen, the activity finishes 10 ms
     * later unless keepAlive is set.
     */
    private void finishMagazineIfNeeded() {
        if (!keepAlive && "com.vivo.magazine".equals(packageName) && TimeManagerUtils.isOnLockScreen(context)) {
            if (handler != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 10L);
            }
        }
    }


    /**
     * Returns null when the reflective lookup fails; callers check for null before use.
     */
    private IActivityTaskManager getTaskManagerService() {
        IActivityTaskManager service = null;
        try {
            Method getService = android.app.ActivityTaskManager.class.getMethod("getService");
            service = (IActivityTaskManager) getService.invoke(null);
        } catch (Exception e) {
            GarriVikLog.error(TAG, "getService e: " + e);
        }
        return service;
    }

    /**
     * Compares canonical paths against this app's data and device-protected data directories.
     * Example: with dataDir /data/user/0/x, the path /data/user/0/x/files/a is private, while
     * /data/user/0/xy/a is not, because the separator is added before the prefix test.
     */
    private boolean isAppPrivateFile(File file) {
        try {
            String filePath = file.getCanonicalPath();
            String[] dirs = {context.getApplicationInfo().dataDir, context.getApplicationInfo().deviceProtectedDataDir};
            for (String dir : dirs) {
                if (TextUtils.isEmpty(dir)) {
                    continue;
                }
                String base = new File(dir).getCanonicalPath();
                if (filePath.equals(base) || filePath.startsWith(base + File.separator)) {
                    return true;
                }
            }
            return false;
        } catch (IOException e) {
            GarriVikLog.error(TAG, "resolve path error " + e);
            // A path that cannot be resolved counts as private, and startTargetActivity then logs
            // and abandons the launch.
            return true;
        }
    }

    /**
     * Returns null for a missing file, and the scan intent is then sent with no data.
     */
    private Uri fileToUri(File file) {
        if (file != null && file.exists()) {
            return Uri.fromFile(file);
        }
        return null;
    }

    /**
     * 0 means not read yet. When the field cannot be read, the cache stays 0 and the reflective
     * read is tried again on each call.
     */
    private int secureFlagCache = 0;

    private int getSecureFlag() {
        if (secureFlagCache == 0) {
            try {
                Field field = Intent.class.getField("FLAG_ACTIVITY_FROM_SECURE");
                if (field != null) {
                    secureFlagCache = field.getInt(null);
                }
            } catch (Exception e) {
                GarriVikLog.error(TAG, "get flag error " + e);
            }
            GarriVikLog.info(TAG, "flag is " + secureFlagCache);
        }

        return secureFlagCache;
    }

    /**
     * Reads the hidden target-user accessor by reflection. It returns 0 for a null intent or when
     * reflection fails.
     */
    private int getTargetUserId(Intent intent) {
        if (intent == null) {
            return 0;
        }

        Class<?> intentClass = intent.getClass();
        int userId = 0;
        try {
            Method targetUserMethod = intentClass.getMethod("getTargetUserId");
            userId = (int) targetUserMethod.invoke(intent);
        } catch (Exception e) {
            GarriVikLog.error(TAG, "Exception: " + e.getMessage());
        }

        return userId;
    }

    /**
     * Under super power save, that mode's own activity is started instead of home. On the outer
     * screen the outer-screen launcher's secondary home is started. After any of these, the
     * children-mode package is also closed.
     */
    private void goHome() {
        try {
            if (!isSuperPowerSave()) {
                if (!onSecondaryDisplay) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_SECONDARY_HOME);
                    intent.setComponent(new ComponentName("com.vivo.fliplauncher", "com.vivo.fliplauncher.Launcher"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            } else {
                Intent it = new Intent("android.intent.action.MAIN");
                it.setClassName("com.evmerel.SuperPowerSave", "com.evmerel.SuperPowerSave.SuperPowerSaveActivity");
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                startActivity(it);
            }

            // 孩子模式需要回到桌面时手动退出
            if (TextUtils.equals("com.vivo.childrenmode", packageName)) {
                PackageUtils.killChildrenMode(this, true);
            }
        } catch (Exception e) {
            GarriVikLog.warn(TAG, "goHome error:" + e.getMessage());
        }
    }

    /**
     * Calls isInMultiWindowMode by reflection, and returns false when the method cannot be found.
     */
    private boolean isInMultiWindow() {
        Method isInMultiWindowMode = ReflectUtils.getMethod(Activity.class, "isInMultiWindowMode");
        if (isInMultiWindowMode != null) {
            return (boolean) ReflectUtils.invoke(this, isInMultiWindowMode);
        }
        return false;
    }

    /**
     * Also assigns the static currentPackage, which onDestroy resets to an empty string.
     */
    private void parseIntent(Intent intent) {
        launchIntent = intent;
        try {
            packageName = intent.getStringExtra("packagename");
            currentPackage = intent.getStringExtra("packagename");
            className = intent.getStringExtra("classname");
            passwordBundle = intent.getBundleExtra("password_bundle");
            widgetPackageName = intent.getStringExtra("widgetPackageName");
            widgetName = intent.getStringExtra("widgetName");
            fromExternalScreen = intent.getBooleanExtra("fromExternalScreen", false);
            needKillProgress = intent.getBooleanExtra("needKillProgress", false);
            fromPipWindow = intent.getBooleanExtra("fromPipWindow", false);
            isFirstLaunch = intent.getBooleanExtra("firstLaunch", true);
            windowingMode = intent.getIntExtra("windowingmode", 3);
            targetTaskId = intent.getIntExtra("targetTaskId", -1);
            GarriVikLog.debug(TAG, "mPackageName: " + packageName
                    + " mClassName: " + className + " mCurrentPackage: " + currentPackage
                    + " mWidgetPackageName = " + widgetPackageName
                    + " mWidgetName = " + widgetName + " mFromExternalScreen:" + fromExternalScreen
                    + " mTargetTaskId:" + targetTaskId);

            // finish() here does not stop parsing; the fields below are still filled in for an
            // empty, placeholder, launcher or uninstalled package.
            if (TextUtils.isEmpty(packageName) || "www".equals(packageName)
                    || "com.evmerel.launcher2".equals(packageName) || !TimeManagerUtils.getInstalledPackageNames(context).contains(packageName)) {
                GarriVikLog.info(TAG, "haha1 = " + tempIntent + " packageName: " + packageName);
                finish();
            }
            if (passwordBundle != null) {
                tempIntent = passwordBundle.getParcelable("temp_intent");
            }
            GarriVikLog.info(TAG, "mTempIntent= " + tempIntent + " mIsFromPipWindow:" + fromPipWindow + " mNeedKillProgress:" + needKillProgress);
            //如果启动的Activity是外屏Activity需要确保外屏Activity还在继续本次跳转
            if (fromExternalScreen && tempIntent != null) {
                // The intercepted activity's metadata decides what happens: missing metadata, or
                // continuation not allowed, drops the stored intent. The inner page is then opened
                // only through the launch intent in startTargetActivity.
                PackageManager pm = context.getPackageManager();
                ActivityInfo ai = pm.getActivityInfo(tempIntent.getComponent(), PackageManager.GET_META_DATA);
                if (ai != null && ai.metaData != null) {
                    boolean canContinueInnerScreen = ai.metaData.getBoolean("applock_flip_page_can_continue", false);
                    GarriVikLog.info(TAG, "canContinueInnerScreen= " + canContinueInnerScreen);
                    if (canContinueInnerScreen) {
                        String innerActivity = ai.metaData.getString("applock_flip_primary_screen_page");
                        GarriVikLog.info(TAG, "innerActivity= " + innerActivity);
                        // When continuation is allowed but no inner page is named, the original
                        // intercepted intent is kept.
                        if (innerActivity != null) {
                            tempIntent = new Intent();
                            tempIntent.setClassName(packageName, innerActivity);

                        }
                    }
                    if (!canContinueInnerScreen) {
                        tempIntent = null;
                    }
                } else {
                    tempIntent = null;
                }
                GarriVikLog.info(TAG, "New inner mTempIntent= " + tempIntent);
            } else if (tempIntent == null) {
                // With nothing to replay, the global limit state is checked off the main thread,
                // and the screen may close right away.
                ThreadUtils.getPool().execute(() -> finishIfNotLimited());
            }
        } catch (Exception e) {
            GarriVikLog.error(TAG, "Exception: " + e);
        }
    }

    /**
     * Reads the sys.super_power_save system property, default false.
     */
    private static boolean isSuperPowerSave() {
        return SystemPropUtils.getBoolean("sys.super_power_save", false);
    }

    /**
     * Looks at the three most recent tasks. Example: tasks [this screen, target app, ...] with a
     * target intent for the target app returns true. It is also true for the fixed contacts widget
     * package, and for contacts opened from that widget while settings is first. It is false when
     * no component is set.
     */
    @SuppressLint("NewApi")
    private boolean isReturnToHistory() {
        List<ActivityManager.RunningTaskInfo> taskInfoLists = activityManager.getRunningTasks(3);

        String firstPkgName = "";
        String secondPkgName = "";
        if (taskInfoLists != null && taskInfoLists.size() >= 2) {
            firstPkgName = taskInfoLists.get(0).topActivity.getPackageName();
            secondPkgName = taskInfoLists.get(1).topActivity.getPackageName();
        }
        if (tempIntent != null && tempIntent.getComponent() != null) {
            String targetPkgName = tempIntent.getComponent().getPackageName();
            return !TextUtils.isEmpty(secondPkgName) && secondPkgName.equals(targetPkgName)
                    || "com.android.contacts.contactsstaredwidget".equals(targetPkgName)
                    || ("com.android.settings".equals(firstPkgName) && "com.android.contacts.contactsstaredwidget".equals(secondPkgName) && "com.android.contacts".equals(targetPkgName));
        } else {
            return false;
        }
    }

    /**
     * False for any package that has never been shown.
     */
    public static boolean isShowing(String pkg) {
        if (visiblePackages.containsKey(pkg)) {
            return visiblePackages.get(pkg);
        }

        return false;
    }

    /**
     * Runs on a pool thread. The screen closes when per-app limits are off, total time is not used
     * up and the sleep-mode forbid is off. If either config is null, nothing happens.
     */
    private void finishIfNotLimited() {
        ConfigData configData = AppSettingsManager.getConfigData(context);
        GlobalStateBean globalStateBean = AppSettingsManager.getGlobalState(context);
        if (configData == null || globalStateBean == null) {
            return;
        }

        if (!configData.getAppLimit().isOpened() && !globalStateBean.isTotalTimeFinished() && !globalStateBean.isOnSleepModeAndAppForbid()) {
            finish();
        }
    }

    /**
     * Adds the package to the forbid list only when it is not already limited, so an existing
     * entry is not added twice.
     */
    private void addToForbidList() {
        if (!TimeManagerUtils.isPackageLimited(packageName)) {
            AppSettingsManager.addForbidApp(CommonAppFeature.getInstance(), packageName);
        }
    }

    /**
     * Example: a click 500 ms after creation queues message 7 for about 800 ms; a second quick
     * click replaces it, so only one exit runs. The forbid-list update is queued for every click.
     */
    private void onOkClick(View view) {
        if (Math.abs(System.currentTimeMillis() - pageStartTime) > 900L) {
            confirmPasswordResult(false);
        } else if (handler != null) {
            Message message = handler.obtainMessage(7);
            handler.removeMessages(7);
            handler.sendMessageDelayed(message, 300);
        }
        ThreadUtils.getPool().execute(() -> addToForbidList());
        if (onSecondaryDisplay) {
            // Report reason 1 means the app itself was blocked and 2 means a widget was.
            int reason = TextUtils.isEmpty(widgetName) ? 1 : 2;
            TimeManagerDataReportUtils.reportFlipWindowClick(0, reason);
        }
    }

    private void setAppNameDelayed(String pkgName, boolean isDataUpdate) {
        loadForbidStateInternal(isDataUpdate, pkgName);
    }

    /**
     * Runs on the UI thread after loadForbidState and returns once the activity is closing. The
     * app-level tip is used unless a widget name is present; the outer-screen and widget variants
     * also depend on whether the label equals the widget name.
     */
    private void updateForbidText(long appUseTime, int forbidReason, String pkgName) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // In minors mode with zero usage, the button takes the apply-limit label.
        // showDelayUseDialog compares against that same text to choose its title.
        if (notSupportMinorsMode && appUseTime == 0){
            delayUseButton.setText(getString(R.string.apply_limit_time_use));
        }
        if (TextUtils.isEmpty(widgetName)) {
            updateForbidTip(ForbidReason.APP_TIME_MANAGER.getValue(), forbidReason, appLabel, widgetName);
        } else {
            outOfTimeText.setText(getString(R.string.time_manager_widget_time_finished, appLabel, widgetName));
            if (onSecondaryDisplay || fromExternalScreen) {
                if (appLabel != null && appLabel.equals(widgetName)) {
                    updateForbidTip(ForbidReason.APP_TIME_MANAGER.getValue(), forbidReason, appLabel, widgetName);
                } else {
                    updateForbidTip(ForbidReason.FLIP_EXT_WIDGET_TIME_MANAGER.getValue(), forbidReason, appLabel, widgetName);
                }
            } else {
                // The effect-engine package keeps the app-level tip but shows the theme-widget
                // name as its label.
                if (!TextUtils.isEmpty(pkgName) && "com.vivo.effectengine".equals(pkgName)) {
                    updateForbidTip(ForbidReason.APP_TIME_MANAGER.getValue(), forbidReason, getString(R.string.theme_widget), widgetName);
                } else {
                    updateForbidTip(ForbidReason.WITGET_TIME_MANAGER.getValue(), forbidReason, appLabel, widgetName);
                }
            }
        }
        updateIconBackground();
    }

    /**
     * Runs on a pool thread. The reason comes from the SDK restrict count. Usage time is looked up
     * only in minors mode and is otherwise -1, which never matches the zero-usage label case.
     */
    private void loadForbidState(boolean isDataUpdate, String pkgName) {
        int reason = CommonAppFeature.getSdkConfig().getRestrictCount(packageName);
        if (reason == ForbidReason.MINOR_MODE_APP_FORBID.getValue()) {
            notSupportMinorsMode = true;
        }
        GarriVikLog.info(TAG, "setAppName isNotSupportMinorsMode: " + notSupportMinorsMode + ", reason: " + reason);
        // Only data-update calls report the page, so the immediate load in updateAppName does not
        // report twice.
        if (isDataUpdate) {
            reportForbidReason(reason);
        }

        long appUseTime = -1;
        if (notSupportMinorsMode) {
            appUseTime = TimeStatsHelperFactory.getInstance(true).getUsageTime(pkgName);
            GarriVikLog.debug(TAG, "appUseTime " + appUseTime);
        }
        final long appUseTimeFinal = appUseTime;
        runOnUiThread(() -> updateForbidText(appUseTimeFinal, reason, pkgName));
    }

    /**
     * Returns a list that may be empty but is never null. A null cursor or any exception also
     * gives whatever was collected so far, and the cursor is always closed.
     */
    private ArrayList<String> queryColumn(Uri uri, String[] columns, String selection,
                                          String[] selectionArgs, String sortOrder) {
        ArrayList<String> retColumn = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;

        try {
            cursor = resolver.query(uri, columns, selection, selectionArgs, sortOrder);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Columns are read by position, so the indices follow the projection order.
                    // Values from all columns go into one list, and duplicates are skipped.
                    for (int i = 0; i < columns.length; i++) {
                        String column = cursor.getString(i);
                        if (!retColumn.contains(column)) {
                            retColumn.add(column);
                        }
                    }
                }
            } else {
                GarriVikLog.info(TAG, "no data exists ! [psd]");
            }
        } catch (Exception e) {
            GarriVikLog.exception(TAG, "", e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return retColumn;
    }

    private void registerReceivers() {
        IntentFilter filter = new IntentFilter("bbk.intent.action.KILL_ALL_APPS_DONE");
        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction(Intent.ACTION_PACKAGE_RESTARTED);
        packageFilter.addDataScheme("package");
        // On API 34 and above the receivers are registered with RECEIVER_EXPORTED so broadcasts
        // from other processes arrive. The two-argument form is used on 33 and below.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(packageReceiver, filter, Context.RECEIVER_EXPORTED);
            context.registerReceiver(packageReceiver, packageFilter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(packageReceiver, filter);
            context.registerReceiver(packageReceiver, packageFilter);
        }
        // The service is bound after onCreate's current pass through the handler, not inside
        // registration.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    bindSmartMultiWindowService();
                } catch (Exception e) {
                    GarriVikLog.error(TAG, "Exception register: " + e.getMessage());
                }
            }
        });
    }

    /**
     * API 29 and 30 call removeStacksInWindowingModes, and 31 and above call
     * removeRootTasksInWindowingModes. Mode 5 is used, and 106 from API 35 on. Below 29 nothing is
     * removed.
     */
    private void removeRootTasks(IActivityTaskManager activityTaskManager) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        int[] windowModes = new int[]{5};
        if (Build.VERSION.SDK_INT == 29 || Build.VERSION.SDK_INT == 30) {
            Method m = IActivityTaskManager.class.getMethod("removeStacksInWindowingModes", int[].class);
            m.invoke(activityTaskManager, windowModes);
        } else if (Build.VERSION.SDK_INT >= 31) {
            if (Build.VERSION.SDK_INT >= 35) {
                windowModes = new int[]{106};
            }
            Method m = IActivityTaskManager.class.getMethod("removeRootTasksInWindowingModes", int[].class);
            m.invoke(activityTaskManager, windowModes);
        }
    }

    /**
     * Failures, including a missing service, are only logged.
     */
    private void removeTask(int taskId) {
        try {
            Method getServiceMethod = android.app.ActivityTaskManager.class.getMethod("getService");
            IActivityTaskManager mActivityTaskManager = (IActivityTaskManager) getServiceMethod.invoke(null);
            mActivityTaskManager.removeTask(taskId);
        } catch (Exception e) {
            GarriVikLog.error(TAG, "removeTask e " + e.toString());
        }
    }

    /**
     * Each record of the package with a real task id has that task removed. A record with id -1
     * instead clears every root task in the freeform modes, so other apps' tasks in those modes go
     * as well.
     */
    private void killFreeformApps(String pkgName, List<AppRecordParam> list) {
        if (list != null) {
            for (AppRecordParam appRecord : list) {
                if (TextUtils.equals(appRecord.getPackageName(), pkgName)) {
                    if (-1 != appRecord.getTaskId()) {
                        removeTask(appRecord.getTaskId());
                    } else {
                        try {
                            Method getServiceMethod = android.app.ActivityTaskManager.class.getMethod("getService");
                            IActivityTaskManager activityTaskManager = (IActivityTaskManager) getServiceMethod.invoke(null);
                            removeRootTasks(activityTaskManager);
                        } catch (Exception e) {
                            GarriVikLog.error(TAG,"vivoFreeFormControl :" + e);
                        }
                    }
                }
            }
        }
    }

    // Removes the task through the hidden removeVivoMultiTask method; goes home when at most one task is left
    private void removeVivoMultiTask(int targetTaskId) {
        if (TimeManagerUtils.getMultiTaskList().size() <= 1) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    goHome();
                }
            }, 300);
            return;
        }

        IActivityTaskManager activityTaskManager = getTaskManagerService();
        if (activityTaskManager == null) {
            return;
        }
        try {
            Method method = null;
            // The method is found by its name and one parameter, not by its full signature; the
            // first match is invoked with the task id, and a missing method is only logged.
            Method[] methods = activityTaskManager.getClass().getDeclaredMethods();
            for (Method tempMethod : methods) {
                if (tempMethod != null && TextUtils.equals("removeVivoMultiTask", tempMethod.getName()) && tempMethod.getParameterCount() == 1) {
                    method = tempMethod;
                    break;
                }
            }
            if (method != null) {
                method.invoke(activityTaskManager, targetTaskId);
            } else {
                throw new NoSuchMethodException();
            }
        } catch (Exception e) {
            GarriVikLog.warn(TAG, "Reflect method executeReflectMethod fail." + e);
        }
    }

    /**
     * Saves at most once until stateSaved is reset; onResume and onDelayAppUseEvent reset it. The
     * write happens on a pool thread, with the current verifyResult.
     */
    private void saveStateAndEvent(int state, long timeout) {
        if (stateSaved) {
            return;
        }
        GarriVikLog.info(TAG, "saveStateAndEven,type = " + state + ",packageName = " + packageName + ",verfityResult = " + verifyResult);
        stateSaved = true;

        ThreadUtils.getPool().execute(new Runnable() {
            @Override
            public void run() {
                AppSettingsManager.saveLockState(context, state, timeout, packageName, verifyResult);
            }
        });
    }

    /**
     * Sends the media-scanner broadcast for the file, and any throwable from sending is logged.
     */
    private void scanMediaFile(Context context, File file) {
        Uri uri;
        if (context == null || file == null) {
            return;
        }
        uri = fileToUri(file);
        Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri);
        try {
            context.sendBroadcast(scanIntent);
        } catch (Throwable th) {
            GarriVikLog.exception(TAG, "", th);
        }
    }

    private void scanFile(Context context, String path) {
        if (context == null || path == null) {
            return;
        }
        scanMediaFile(context, new File(path));
    }

    /**
     * A failed label lookup keeps the previous label, which starts as an empty string.
     */
    private void updateAppName(String pkgName, boolean isDataUpdate) {
        GarriVikLog.info(TAG, "setAppName packageName: " + pkgName);
        try {
            PackageManager pm = getPackageManager();
            appLabel = (String) pm.getApplicationInfo(pkgName, 0).loadLabel(pm);
        } catch (Exception e) {
            GarriVikLog.exception(TAG, "", e);
        }
        GarriVikLog.info(TAG, "setAppName isNotSupportMinorsMode: " + notSupportMinorsMode);

        // With no intercepted intent, the text is loaded now without reporting and again 400 ms
        // later with the caller's flag. The page report is therefore sent once, from the delayed
        // load.
        if (tempIntent != null) {
            loadForbidStateInternal(isDataUpdate, pkgName);
        } else {
            loadForbidStateInternal(false, pkgName);
            handler.postDelayed(() -> setAppNameDelayed(pkgName, isDataUpdate), 400);
        }
    }

    /**
     * Skipped before onCreate has found the text view, or while the package is unknown.
     */
    private void loadForbidStateInternal(boolean isDataUpdate, String pkgName) {
        if (outOfTimeText != null && packageName != null) {
            ThreadUtils.getPool().execute(() -> loadForbidState(isDataUpdate, pkgName));
        }
    }


    /**
     * For the app tip, a reason with no matching branch falls back to the time-finished text. For
     * the widget and outer-screen tips, an unmatched reason leaves the current text unchanged.
     */
    private void updateForbidTip(int forbidType, int forbidReason, String appLabel, String widgetName) {
        if (forbidType == ForbidReason.APP_TIME_MANAGER.getValue()) {
            int forbidTipId = R.string.time_manager_app_time_finished;
            if (forbidReason == ForbidReason.DEVICE_STOP.getValue()) {
                forbidTipId = R.string.device_stop_forbid_tip;
            } else if (forbidReason == ForbidReason.DEVICE_AVAILABLE.getValue()) {
                forbidTipId = R.string.device_available_forbid_tip;
            } else if (forbidReason == ForbidReason.APP_STOP.getValue()) {
                forbidTipId = R.string.app_stop_forbid_tip;
            } else if (forbidReason == ForbidReason.APP_AVAILABLE.getValue()) {
                forbidTipId = R.string.app_available_forbid_tip;
            } else if (forbidReason == ForbidReason.MINOR_MODE_APP_FORBID.getValue()) {
                forbidTipId = R.string.not_support_minors_mode_app_tip;
            }
            outOfTimeText.setText(getString(forbidTipId, appLabel));
        } else if (forbidType == ForbidReason.WITGET_TIME_MANAGER.getValue()) {
            if (forbidReason == ForbidReason.DEVICE_STOP.getValue()) {
                outOfTimeText.setText(getString(R.string.widget_device_stop_forbid_tip, appLabel));
            } else if (forbidReason == ForbidReason.DEVICE_AVAILABLE.getValue()) {
                outOfTimeText.setText(getString(R.string.widget_device_available_forbid_tip, appLabel, widgetName));
            } else if (forbidReason == ForbidReason.APP_STOP.getValue()) {
                outOfTimeText.setText(getString(R.string.widget_app_stop_forbid_tip, appLabel, widgetName));
            } else if (forbidReason == ForbidReason.APP_AVAILABLE.getValue()) {
                outOfTimeText.setText(getString(R.string.widget_app_available_forbid_tip, appLabel, widgetName));
            } else if (forbidReason == ForbidReason.MINOR_MODE_APP_FORBID.getValue()) {
                outOfTimeText.setText(getString(R.string.widget_minor_mode_forbid_tip, appLabel, widgetName));
            }
        } else if (forbidType == ForbidReason.FLIP_EXT_WIDGET_TIME_MANAGER.getValue()) {
            if (forbidReason == ForbidReason.DEVICE_STOP.getValue()) {
                outOfTimeText.setText(getString(R.string.flip_ext_widget_device_stop_forbid_tip, appLabel));
            } else if (forbidReason == ForbidReason.DEVICE_AVAILABLE.getValue()) {
                outOfTimeText.setText(getString(R.string.flip_ext_widget_device_available_forbid_tip, appLabel, widgetName));
            } else if (forbidReason == ForbidReason.APP_STOP.getValue()) {
                outOfTimeText.setText(getString(R.string.flip_ext_widget_app_stop_forbid_tip, appLabel, widgetName));
            } else if (forbidReason == ForbidReason.APP_AVAILABLE.getValue()) {
                outOfTimeText.setText(getString(R.string.flip_ext_widget_app_available_forbid_tip, appLabel, widgetName));
            } else if (forbidReason == ForbidReason.MINOR_MODE_APP_FORBID.getValue()) {
                outOfTimeText.setText(getString(R.string.flip_ext_widget_minor_mode_forbid_tip, appLabel, widgetName));
            }
        }
    }

    /**
     * getLaunchIntentForPackage returns null for a package with no launcher entry; the resulting
     * exception is caught and only logged.
     */
    private void startAppLaunchActivity(String packageName) {
        try {
            Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
            intent.putExtra("come_from", TimeManagerUtils.selfPackage);
            startActivity(intent);
        } catch (Exception e) {
            GarriVikLog.error(TAG, "startAppLaunchActivity e:" + e);
        }
    }

    /**
     * On API 33 and above the target user is also written into tempIntent, and the handle comes
     * from UserHandle.of. Older platforms build the handle through its hidden int constructor. A
     * non-null options bundle selects the three-argument overload.
     */
    private void startActivityAsUser(int userId, Bundle bundle) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        UserHandle handle;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Intent.class.getMethod("setTargetUserId", int.class).invoke(tempIntent, userId);
            Class<?> userHandleClazz = Class.forName("android.os.UserHandle");
            Method of = userHandleClazz.getMethod("of", int.class);
            handle = (UserHandle) of.invoke(null, userId);
        } else {
            Class<?>[] types = new Class[1];
            types[0] = int.class;
            Constructor<UserHandle> constructor = UserHandle.class.getDeclaredConstructor(types);
            constructor.setAccessible(true);
            handle = constructor.newInstance(userId);
        }

        if (bundle != null) {
            Method startActivityAsUserMethod = Context.class.getMethod("startActivityAsUser", Intent.class, Bundle.class, UserHandle.class);
            startActivityAsUserMethod.setAccessible(true);
            startActivityAsUserMethod.invoke(context, tempIntent, bundle, handle);
        } else {
            Method startActivityAsUserMethod = Context.class.getMethod("startActivityAsUser", Intent.class, UserHandle.class);
            startActivityAsUserMethod.setAccessible(true);
            startActivityAsUserMethod.invoke(context, tempIntent, handle);
        }
    }

    /**
     * Hands the outer-screen launcher a copy of this screen marked fromExternalScreen. When it
     * continues on the inner screen, parseIntent takes the external branch and onResume clicks the
     * delay button automatically.
     */
    private void startFlipContinue() {
        Intent sourceIntent = createLaunchIntent();
        sourceIntent.putExtra("fromExternalScreen", true);
        Bundle bundle = new Bundle();
        bundle.putParcelable("flip_source_intent", sourceIntent);

        Intent flipToContinue = new Intent();
        flipToContinue.setClassName("com.vivo.fliplauncher", "com.vivo.fliplauncher.FlipToContinue");
        flipToContinue.putExtra("vivo_flip_source_bundle", bundle);
        flipToContinue.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        flipToContinue.putExtra("vivo_flip_ex_tips", getString(R.string.time_control_flip_ext_tips));
        flipToContinue.putExtra("vivo_flip_target_packagename", "com.vivo.garrivik.local");
        startActivity(flipToContinue);
    }

    /**
     * Uses the keyguard-aware stop when it is supported and the plain stop otherwise. Errors are
     * logged.
     */
    public void stopLockTask() {
        try {
            if (TimeManagerUtils.isKeyguardLockTaskSupported()) {
                IActivityTaskManager mService = ActivityTaskManager.getService();
                Method method = IActivityTaskManager.class.getMethod("stopSystemLockTaskModeWithKeyguardShow", boolean.class);
                method.invoke(mService, false);
            } else {
                ActivityTaskManager.getService().stopSystemLockTaskMode();
            }
        } catch (Exception e) {
            GarriVikLog.error(TAG, "exception " + e.getMessage());
        }
    }

    /**
     * Replays the intercepted launch and then closes this screen. The file URIs of view-like
     * actions are rewritten into content URIs first, and the start path is chosen by options, user
     * id and task mode. Without a stored intent, the app's launcher activity is opened only for
     * freeform, widget, external-screen or picture-in-picture entries.
     */
    @SuppressLint("WrongConstant")
    private void startTargetActivity() {
        boolean needStartDefaultActivity = false;
        GarriVikLog.info(TAG, "time control  = " + tempIntent);

        if (tempIntent != null) {

            // The launcher-category result is only logged and does not change the path taken
            // below.
            boolean isFromLauncher = false;
            Set<String> categories = tempIntent.getCategories();
            if (categories != null && categories.size() > 0) {
                String[] categoryArray = categories.toArray(new String[0]);
                if (categoryArray != null && categoryArray.length > 0) {
                    for (int i = 0; i < categoryArray.length; i++) {
                        if (!TextUtils.isEmpty(categoryArray[i])) {
                            GarriVikLog.info(TAG, "categories[" + i + "] : " + categoryArray[i]);
                            if (categoryArray[i].equals(Intent.CATEGORY_LAUNCHER)) {
                                isFromLauncher = true;
                            }
                        }
                    }
                }
            }

            GarriVikLog.info(TAG, "isFromLauncher = " + isFromLauncher);

            String action = tempIntent.getAction();


            Uri data = tempIntent.getData();
            String type = tempIntent.getType();
            tempIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            int secureFlag = getSecureFlag();
            GarriVikLog.info(TAG, "secureFlag: " + secureFlag);
            // When the secure flag cannot be read, the fixed fallback value is added instead, and
            // the file branch below may remove it again.
            if (secureFlag == -1 || secureFlag == 0) {
                // fallback value when the secure flag cannot be read
                secureFlag = 0x00000400;
            }
            tempIntent.addFlags(secureFlag);
            try {
                // Only these four actions have their data inspected. Other actions are started
                // with the data unchanged.
                if (Intent.ACTION_ATTACH_DATA.equals(action) || Intent.ACTION_VIEW.equals(action)
                        || "com.vivo.gallery.ACTION_VIEW".equals(action)
                        || "action_nextgen_edit".equals(action)) {
                    if (data != null) {
                        String dataStr = Uri.decode(data.toString());
                        GarriVikLog.debug(TAG, "dataStr = " + dataStr);
                        if (dataStr != null && dataStr.startsWith("file://")) {
                            String path = dataStr.substring(7);
                            if (TextUtils.isEmpty(path)) {
                                GarriVikLog.error(TAG, "file path not exist");
                                return;
                            }
                            File file = new File(path);
                            if (file.exists() && !file.isDirectory() && !isAppPrivateFile(file)) {
                                Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

                                // true when the type is none of image, audio or video
                                boolean value = "image/*".equals(type);
                                if (value) {
                                    value = false;
                                } else {
                                    value = "audio/*".equals(type);
                                    if (value) {
                                        uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                                        value = false;
                                    } else {
                                        value = "video/*".equals(type);
                                        if (value) {
                                            uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                                            value = false;
                                        } else {
                                            value = true;
                                        }
                                    }
                                }
                                // Types outside media are shared through FileProvider with read
                                // permission, and no media lookup is done.
                                if (value) {
                                    if (secureFlagCache == 0 || secureFlagCache == -1) {
                                        // remove the fallback secure flag added above
                                        Method methodRemoveFlags = ReflectUtils.getMethod(Intent.class, "removeFlags", int.class);
                                        if (methodRemoveFlags != null) {
                                            ReflectUtils.invoke(tempIntent, methodRemoveFlags, 0x00000400);
                                        }
                                    }

                                    GarriVikLog.debug(TAG, "file op");
                                    if (file.exists() && !file.isDirectory()) {
                                        tempIntent.setData(FileProvider.getUriForFile(context, "com.vivo.garrivik.local.fileprovider", file));
                                        tempIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    }
                                } else {
                                    Uri fileUri = null;
                                    String[] proj = {"_id"};
                                    Cursor cursor = null;
                                    try {
                                        // Looks up the media row whose _data column equals the
                                        // path. A match, for example id 42, yields that collection
                                        // URI with 42 appended; no match triggers a media scan.
                                        cursor = context.getContentResolver().query(uri, proj, "_data=?", new String[]{path}, null);
                                        if (cursor != null && cursor.getCount() > 0) {
                                            cursor.moveToFirst();
                                            long fileId = cursor.getLong(0);
                                            fileUri = ContentUris.withAppendedId(uri, fileId);
                                        } else {
                                            scanFile(context, path);
                                        }
                                    } catch (Exception e) {
                                        GarriVikLog.exception(TAG, "", e);
                                    } finally {
                                        if (cursor != null) {
                                            cursor.close();
                                        }
                                    }
                                    // Until the scan has indexed the file, the FileProvider URI is
                                    // used instead of a media URI.
                                    if (fileUri == null) {
                                        tempIntent.setData(FileProvider.getUriForFile(context, "com.vivo.garrivik.local.fileprovider", file));
                                        GarriVikLog.debug(TAG, "data = " + tempIntent.getData());
                                    } else {
                                        tempIntent.setData(fileUri);
                                    }

                                    tempIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                }
                            } else {
                                GarriVikLog.error(TAG, "no the file : dataStr = " + dataStr);
                                return;
                            }
                        }
                    }
                }

            } catch (Exception e) {
                GarriVikLog.exception(TAG, "", e);
            }

            try {
                tempIntent.putExtra("come_from", TimeManagerUtils.selfPackage);
                Bundle options = null;
                if (passwordBundle != null) {
                    options = passwordBundle.getParcelable("LaunchOptions");
                }

                // Reads the intent's target user, which is 0 when it cannot be read.
                int userId = getTargetUserId(tempIntent);
                if (options == null) {
                    GarriVikLog.info(TAG, "userId: " + userId + ", mDoubleAppUserId = " + DualAppUtils.doubleAppUserId);
                    // A normal start runs when the user differs from the dual-app user, or when
                    // both are -1000. Example: user 0 against dual user 10 starts normally, while
                    // 10 against 10 starts as that user.
                    if ((userId != DualAppUtils.doubleAppUserId) || (userId == DualAppUtils.doubleAppUserId && DualAppUtils.doubleAppUserId == -1000)) {
                        GarriVikLog.debug(TAG, "mTempIntent startActivity " + tempIntent);
                        // In multi-task mode the launch is pinned to this activity's task through
                        // a reflectively set launch task id.
                        if (TimeManagerUtils.isVivoMultiTaskModeEnabled()) {
                            ActivityOptions activityOptions = ActivityOptions.makeBasic();
                            Method method = ActivityOptions.class.getMethod("setLaunchTaskId", int.class);
                            method.invoke(activityOptions, getTaskId());
                            GarriVikLog.debug(TAG, "startAppLaunchActivity isVivoMultiTaskModeEnabled");
                            if (activityOptions != null) {
                                activityOptions.toBundle();
                            }
                            CommonAppFeature.getInstance().startActivity(tempIntent, activityOptions.toBundle());
                        } else if (TimeManagerUtils.isTaskRootLaunchMode() && isTaskRoot()) {
                            startAppLaunchActivity(packageName);
                        } else {
                            context.getApplicationContext().startActivity(tempIntent);
                        }
                    } else if (userId == DualAppUtils.doubleAppUserId) {
                        startActivityAsUser(userId, options);
                    }
                } else {
                    GarriVikLog.info(TAG, "userId 2 : " + userId + ", mDoubleAppUserId = " + DualAppUtils.doubleAppUserId);
                    // With LaunchOptions present, multi-task mode starts without them; the other
                    // modes pass them on.
                    if ((userId != DualAppUtils.doubleAppUserId) || (userId == DualAppUtils.doubleAppUserId && DualAppUtils.doubleAppUserId == -1000)) {
                        if (TimeManagerUtils.isVivoMultiTaskModeEnabled()) {
                            context.getApplicationContext().startActivity(tempIntent);
                        } else {
                            context.getApplicationContext().startActivity(tempIntent, options);
                        }
                    } else {
                        startActivityAsUser(userId, options);
                    }
                }
            } catch (Exception e) {
                GarriVikLog.error(TAG, "start app activity failed !" + e);
                // Only a security or not-found failure falls back to the launcher activity; other
                // errors are just logged.
                if (e instanceof SecurityException || e instanceof ActivityNotFoundException) {
                    needStartDefaultActivity = true;
                }
            } finally {
                GarriVikLog.debug(TAG, "finally mTempIntent:" + tempIntent);
                // Cleared whatever the outcome, so a second call takes the branch without an
                // intent.
                tempIntent = null;
            }
            GarriVikLog.info(TAG, "needStartDefaultActivity:" + needStartDefaultActivity);
            if (needStartDefaultActivity) {
                startAppLaunchActivity(packageName);
            }
        } else {
            if (freeformEnabled || !TextUtils.isEmpty(widgetName) || fromExternalScreen) {
                startAppLaunchActivity(packageName);
            } else if (fromPipWindow && !TextUtils.isEmpty(packageName)) {
                startAppLaunchActivity(packageName);
            }
        }

        // The global-search package closes at once; the others close 200 ms later.
        if ("com.vivo.globalsearch".equals(packageName)) {
            finish();
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 200L);
        }
    }

    /**
     * The network check happens first, and on a network error nothing else runs. Otherwise a
     * request is sent at most once per 180000 ms per package, and either way the verification is
     * reset and the screen exits.
     */
    public void requestDelayUse() {
        boolean networkError = ApiClient.getInstance().checkNetworkError(CommonAppFeature.getInstance(), true, getString(R.string.time_manager_delay_request_network_error), true);
        if (!networkError) {
            long delayRequestTime = PreferenceUtils.getLong(CommonAppFeature.getInstance(), packageName, 0L, "APP_LAST_REQUEST_TIME");
            delayRequestTime = System.currentTimeMillis() - delayRequestTime;
            GarriVikLog.debug(TAG, "delayRequestTime:" + delayRequestTime);
            // Example: a request 100000 ms ago only shows the repeat hint. A negative gap, which
            // happens when the stored time is in the future, resets the stored time to now.
            if (delayRequestTime < 180000L) {
                if (delayRequestTime < 0) {
                    PreferenceUtils.putLong(CommonAppFeature.getInstance(), packageName, System.currentTimeMillis(), "APP_LAST_REQUEST_TIME");
                }
                String tip = getString(R.string.time_manager_repeat_request_hint);
                TimeManagerUtils.showToast(tip);
            } else {
                PreferenceUtils.putLong(CommonAppFeature.getInstance(), packageName, System.currentTimeMillis(), "APP_LAST_REQUEST_TIME");
                ThreadUtils.getPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        ApiClient.getInstance().sendDelayRequest(CommonAppFeature.getInstance(), packageName, null, false);
                        TimeManagerDataReportUtils.reportApplyLimits(1);
                    }
                });

            }
            verifyResult = false;
            confirmPasswordResult(false);
        }
    }

    /**
     * Among the three most recent tasks, a task is removed when its top activity is a lock screen
     * and its base is the settings package.
     */
    public void removeSettingsTasks() {
        List<ActivityManager.RunningTaskInfo> taskInfoLists = activityManager.getRunningTasks(3);
        for (int i = 0; i < taskInfoLists.size(); i++) {
            GarriVikLog.error(TAG, "taskInfo topActivity " + taskInfoLists.get(i).topActivity.getClassName() + " baseActivity " + taskInfoLists.get(i).baseActivity);
            if (TimeManagerUtils.isLockActivity(taskInfoLists.get(i).topActivity.getClassName()) && "com.android.settings".equals(taskInfoLists.get(i).baseActivity.getPackageName())) {
                removeTask(taskInfoLists.get(i).taskId);
                GarriVikLog.error(TAG, "taskInfo topActivity " + taskInfoLists.get(i).topActivity + " baseActivity " + taskInfoLists.get(i).baseActivity);
            }
        }
    }

    /**
     * Pads size the artwork for portrait or landscape. Phone layouts use the phone width for both
     * sides, giving a square. Other layouts only swap the image. Minors mode picks the minors
     * artwork in every case.
     */
    public void updateIconBackground() {
        if (CommonUtils.isPad()) {
            if (guideLogoView != null) {

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) guideLogoView.getLayoutParams();
                if (CommonUtils.isPortrait(context)) {
                    //设置的为竖向
                    if (notSupportMinorsMode) {
                        guideLogoView.setImageResource(R.drawable.minors_time_control_bg_portrait);
                    } else {
                        guideLogoView.setImageResource(R.drawable.time_control_bg_portrait);
                    }
                    layoutParams.width = (int) getResources().getDimension(R.dimen.time_control_bg_portrait_width);
                    layoutParams.height = (int) getResources().getDimension(R.dimen.time_control_bg_portrait_height);
                } else {
                    //设置为横向
                    if (notSupportMinorsMode) {
                        guideLogoView.setImageResource(R.drawable.minors_time_control_bg_landspace);
                    } else {
                        guideLogoView.setImageResource(R.drawable.time_control_bg_landspace);
                    }
                    layoutParams.width = (int) getResources().getDimension(R.dimen.time_control_bg_landscape_width);
                    layoutParams.height = (int) getResources().getDimension(R.dimen.time_control_bg_landscape_height);
                }
                guideLogoView.setLayoutParams(layoutParams);
            }
        } else if (CommonUtils.isPhoneLayout()) {
            guideLogoView = findViewById(R.id.iv_time_manager_guide_logo);
            if (guideLogoView != null) {

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) guideLogoView.getLayoutParams();
                layoutParams.width = (int) getResources().getDimension(R.dimen.time_control_bg_phone_width);
                layoutParams.height = (int) getResources().getDimension(R.dimen.time_control_bg_phone_width);
                guideLogoView.setLayoutParams(layoutParams);
                //设置的为竖向
                if (notSupportMinorsMode) {
                    guideLogoView.setImageResource(R.drawable.minors_time_control_bg_portrait);
                } else {
                    guideLogoView.setImageResource(R.drawable.time_control_bg_portrait);
                }

            }
        } else {
            guideLogoView = findViewById(R.id.iv_time_manager_guide_logo);
            if (guideLogoView != null) {
                if (notSupportMinorsMode) {
                    guideLogoView.setImageResource(R.drawable.minors_time_control_bg_portrait);
                } else {
                    guideLogoView.setImageResource(R.drawable.time_control_bg_portrait);
                }
            }
        }
    }

    /**
     * Runs on a pool thread. The parameter is only checked for emptiness, and the preference
     * lookup uses the packageName field.
     */
    public void refreshDelayButton(String pkgName) {

        if (TextUtils.isEmpty(pkgName)) {
            return;
        }

        ThreadUtils.getPool().execute(new Runnable() {
            @Override
            public void run() {
                long lastRejectTime = PreferenceUtils.getLong(CommonAppFeature.getInstance(), TimeManagerUtils.rejectResetKey, 0L, "APP_TODAY_ALWAYS_REJECT");
                long todayStartMillis = TimeManagerDateUtils.getDayStartTime(0);
                // A reject mark from before today's start clears all of today's rejects before
                // this package's flag is read.
                if (lastRejectTime < todayStartMillis) {
                    TimeManagerUtils.resetTodayReject();
                }

                boolean rejectTip = PreferenceUtils.getBoolean(CommonAppFeature.getInstance(), packageName, false, "APP_TODAY_ALWAYS_REJECT");

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (delayUseButton != null) {
                            delayUseButton.setEnabled(!rejectTip);
                        }
                    }
                });
            }
        });
    }

    /**
     * Font size is capped on the outer screen, and the density override is applied in every case.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        if (CommonUtils.isFlipOuterScreen(newBase)) {
            FontSizeUtils.limitFontSize(this, 5);
        }
        DensityUtils.applyDensityOverride(this);
    }


    /**
     * Clears the previous package's verification and intercepted launch before parsing, so a stale
     * intent is never replayed for the new package.
     */
    @Override
    protected void onSafeNewIntent(Intent intent) {
        GarriVikLog.info(TAG, "onNewIntentSafe verfityResult = " + verifyResult);
        verifyResult = false;
        passwordBundle = null;
        tempIntent = null;
        parseIntent(intent);
        updateAppName(packageName, true);
    }

    /**
     * DEVICE_AVAILABLE reports 3, DEVICE_STOP reports 1, and every other reason reports 2.
     */
    public void reportForbidReason(int forbidType) {
        int forbidReasonDataReport = forbidType == ForbidReason.DEVICE_AVAILABLE.getValue() ?
                3 :
                (forbidType == ForbidReason.DEVICE_STOP.getValue() ? 1 : 2);
        int enterWindow = onSecondaryDisplay ? 1 : 0;
        int widgetForbid = TextUtils.isEmpty(widgetName) ? 1 : 2;

        TimeManagerDataReportUtils.reportForbidPage(
                forbidReasonDataReport, widgetForbid,
                enterWindow, packageName);
    }

    /**
     * Request code 1 belongs to verifyPassword. Success marks the user verified and reopens the
     * dialog with the verified items; a cancel in dialog mode closes the screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode && requestCode == 1) {
            verifyResult = true;
            showDelayUseDialog();
        }

        if (requestCode == 1 && RESULT_CANCELED == resultCode && dialogMode) {
            finish();
        }
    }

    /**
     * Outside multi-task mode, back runs the exit path and the default back handling. In
     * multi-task mode it only goes home.
     */
    @Override
    public void onBackPressed() {
        if (!TimeManagerUtils.isVivoMultiTaskModeEnabled()) {
            confirmPasswordResult(false);
            super.onBackPressed();
        } else {
            goHome();
        }
    }

    /**
     * Any open dialog is closed. Moving into the multi-task windowing mode while multi-task mode
     * is off queues message 8 after 400 ms to run the freeform recheck.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        GarriVikLog.info(TAG, "onConfigurationChanged " + newConfig.toString());

        if (dialog != null) {
            dialog.dismiss();
        }

        int windowMode = WindowConfiguration.WINDOWING_MODE_FULLSCREEN;
        if (newConfig.windowConfiguration != null) {
            windowMode = newConfig.windowConfiguration.getWindowingMode();
        }
        if (windowMode == TimeManagerUtils.getMultiTaskWindowingMode() && !TimeManagerUtils.isVivoMultiTaskModeEnabled()) {
            if (handler != null) {
                handler.sendEmptyMessageDelayed(8, 400);
            }
        }
    }

    /**
     * Multi-task mode set at creation locks the orientation to the activity behind.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialMultiTask = TimeManagerUtils.isVivoMultiTaskModeEnabled();
        multiTaskMode = initialMultiTask;
        if (multiTaskMode) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        context = this;
        GarriVikLog.debug(TAG, "onCreate()");
        // A base-class flag; setting it false keeps this screen from finishing when home is
        // pressed.
        finishOnHome = false;
        pageStartTime = System.currentTimeMillis();
        // The outer screen uses its own portrait or landscape layout; every later lookup expects
        // the same view ids in each layout.
        onSecondaryDisplay = CommonUtils.isFlipOuterScreen(context);
        if (onSecondaryDisplay) {
            if (CommonUtils.isPortrait(context)) {
                setContentView(R.layout.activity_app_time_control_flip_port);
            } else {
                setContentView(R.layout.activity_app_time_control_flip_land);
            }
        } else {
            setContentView(R.layout.activity_app_time_control);
        }
        outOfTimeText = (TextView) findViewById(R.id.out_of_time_app_text);
        guideLogoView = (ImageView) findViewById(R.id.iv_time_manager_guide_logo);
        delayUseButton = (VButton) findViewById(R.id.delay_use);
        // Dialog mode skips reading the intent, so the fields keep their defaults.
        if (!dialogMode) {
            parseIntent(getIntent());
            finishMagazineIfNeeded();
        }

        // Device mode 2 turns the delay button into a parent request, and its enabled state
        // follows today's reject flag.
        isParentRequest = ChildModeUtils.getDeviceMode(context) == 2;
        if (isParentRequest) {
            delayUseButton.setText(getString(R.string.time_manager_apply_delay_from_parent));
            refreshDelayButton(packageName);
        }
        delayUseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delayClicked = true;
                if (isParentRequest) {
                    // The same 900 ms debounce as onOkClick, using message 6.
                    if (Math.abs(System.currentTimeMillis() - pageStartTime) > 900L) {
                        requestDelayUse();
                    } else if (handler != null) {
                        Message message = handler.obtainMessage(6);
                        handler.removeMessages(6);
                        handler.sendMessageDelayed(message, 300);
                    }
                } else {
                    if (!onSecondaryDisplay) {
                        if (TimeManageCommonUtils.isVerifyEnabled(context)) {
                            if (!ChildModeUtils.hasPassword(context) || verifyResult) {
                                showDelayUseDialog();
                            } else {
                                verifyPassword();
                            }
                        } else {
                            showDelayUseDialog();
                        }
                    } else {
                        // On the outer screen the delay button hands off to the inner screen
                        // instead of opening a dialog.
                        startFlipContinue();
                        int reason = TextUtils.isEmpty(widgetName) ? 1 : 2;
                        TimeManagerDataReportUtils.reportFlipWindowClick(1, reason);
                    }
                }

                firstEntry = false;
            }
        });

        okButton = (VButton) findViewById(R.id.tv_ok);
        minorsOkButton = (VButton) findViewById(R.id.tv_minors_ok);
        titleView = (TextView) findViewById(R.id.tv_title);
        okButton.setOnClickListener(v -> {
            onOkClick(v);
        });
        minorsOkButton.setOnClickListener(v -> {
            onOkClick(v);
        });
        outOfTimeText.setTextColor(getColor(R.color.white));
        titleView.setTextColor(getColor(R.color.white));

        // These later calls replace the white colors set just above, so the title, tip and button
        // all show the theme's dark text.
        titleView.setTextColor(getColor(R.color.torviria_theme_color_black_type_2));
        outOfTimeText.setTextColor(getResources().getColor(R.color.torviria_theme_color_black_type_2));
        delayUseButton.setTextColor(getResources().getColor(R.color.torviria_theme_color_black_type_2));
        initWindowStyle();
        activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        registerReceivers();
        if (TimeManagerUtils.isVivoMultiTaskModeEnabled()) {
            TimeManagerDataReportUtils.reportMultiTaskForbid();
            // In multi-task mode a screen for a package forbidden less than 2000 ms ago closes at
            // once.
            if (packageName != null && TimeManagerUtils.forbidTimeMap.containsKey(packageName)) {
                long time = TimeManagerUtils.forbidTimeMap.get(packageName);
                if (Math.abs(System.currentTimeMillis() - time) < 2000) {
                    finish();
                }
            }
        }
    }

    /**
     * Triggered by an extend event. Mode 1 grants unlimited use (state 2); any other mode grants
     * its minutes, for example 20 gives 1200000 ms. stateSaved is cleared first so the save is not
     * skipped, and the intercepted launch is then replayed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDelayAppUseEvent(AppExtendEvent appExtendEvent) {
        updateNoLimitText(appExtendEvent);
        stateSaved = false;
        if (appExtendEvent.getMode() == 1) {
            Settings.Global.putInt(getContentResolver(), "timelockstate", 2);
            saveStateAndEvent(2, 0L);
        } else {
            Settings.Global.putInt(getContentResolver(), "timelockstate", 1);
            saveStateAndEvent(1, appExtendEvent.getMinutes() * 60000L);
        }
        confirmPasswordResult(true);
    }

    /**
     * Removes messages 1, 3, 6, 7 and 8; a pending 2, 4 or 5 is left queued. Every step runs in
     * one try block, so an exception stops the steps after it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        activityResumed = false;
        GarriVikLog.info(TAG, "onDestroy");
        currentPackage = "";
        try {
            handler.removeMessages(1);
            handler.removeMessages(3);
            handler.removeMessages(6);
            handler.removeMessages(7);
            handler.removeMessages(8);
            if (context != null) {
                if (packageReceiver != null) {
                    // One call removes both filters, because both were registered with the same
                    // receiver.
                    context.unregisterReceiver(packageReceiver);
                }
                context.unbindService(smartServiceConnection);
            }

            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            GarriVikLog.error(TAG, "Exception: " + e.getMessage());
        }
    }

    /**
     * Only in multi-task or task-root launch mode does the screen close when its package leaves
     * the out-of-time list. A null list is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOutOfTimeAppChangeEvent(TagListHolder appListHolder) {
        GarriVikLog.debug(TAG, "onOutOfTimeAppChangeEvent");
        if (TimeManagerUtils.isVivoMultiTaskModeEnabled() || TimeManagerUtils.isTaskRootLaunchMode()) {
            List<String> outOfTimeAppList = appListHolder.getTags();
            if (outOfTimeAppList != null && !outOfTimeAppList.contains(packageName)) {
                finish();
            }
        }
    }

    /**
     * Any open dialog is closed and dropped; in dialog mode its dismiss listener may finish the
     * activity.
     */
    @Override
    protected void onPause() {
        super.onPause();
        inMultiWindow = false;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        visiblePackages.put(packageName, false);
        // On the outer screen, before the first delay click, message 5 finishes the screen 500 ms
        // later if another app has come to the top.
        if (onSecondaryDisplay && firstEntry) {
            handler.sendEmptyMessageDelayed(5, 500L);
        }
        GarriVikLog.debug(TAG, "onPause");
        updateWindowFlags(true);
    }

    /**
     * Refreshes the text, allows a new state save, and runs the freeform check. Work that reads
     * storage is moved to a pool thread.
     */
    @Override
    protected void onResume() {
        super.onResume();
        visiblePackages.put(packageName, true);
        updateWindowFlags(false);

        activityResumed = true;
        // The flag is read and cleared in one step, so only the first resume after verifyPassword
        // counts as returning from the password screen.
        boolean lastPasswordConforming = verifyPending;
        verifyPending = false;
        multiTaskMode = TimeManagerUtils.isVivoMultiTaskModeEnabled();
        GarriVikLog.info(TAG, "onResume mPackageName: " + packageName);
        updateAppName(packageName, true);
        stateSaved = false;
        inMultiWindow = isInMultiWindow();
        if ("com.android.mms.ui.SendTimingMessageActivity".equals(className)) {
            delayToFinish();
        }

        // Closes when multi-task mode was on at creation and has since been turned off, unless
        // this resume comes back from the password screen.
        if (initialMultiTask && !multiTaskMode && !lastPasswordConforming) {
            GarriVikLog.debug(TAG, "MESSAGE_WHAT_DIALOG_ME_2 finish :" + packageName);
            finish();
        }

        ThreadUtils.getPool().execute(new Runnable() {
            @Override
            public void run() {
                oneMinuteUse = AppSettingsManager.getOneMinuteUse(context, packageName);

                // Dialog mode opens the dialog 200 ms after the first resume through message 2.
                if (dialogMode && firstResume) {
                    GarriVikLog.debug(TAG, "MESSAGE_WHAT_DIALOG_ME_2:" + packageName);
                    Message msg = handler.obtainMessage(2);
                    handler.sendMessageDelayed(msg, 200L);
                }
                GarriVikLog.debug(TAG, "MESSAGE_WHAT_DIALOG_ME_1" + "lastPasswordConforming:" + lastPasswordConforming);
                // A later resume, not one returning from the password screen, closes the screen
                // once the package is no longer forbidden; in multi-task mode the close is delayed
                // 500 ms.
                if (!firstResume && !lastPasswordConforming) {
                    List<String> delayAppList = AppSettingsManager.getForbidAppList(CommonAppFeature.getInstance());
                    if (!TextUtils.isEmpty(packageName) && !delayAppList.contains(packageName)) {
                        GarriVikLog.debug(TAG, "is not in ForbidList finish mPackageName:" + packageName);
                        if (TimeManagerUtils.isVivoMultiTaskModeEnabled()) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 500);
                        } else {
                            finish();
                        }
                    }
                }

                // A screen projection owned by this app is released on every resume.
                if (TimeManagerUtils.selfPackage.equals(ScreenProjectionManager.getInstance().getOwnerPackage())) {
                    ScreenProjectionManager.getInstance().release();
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (firstResume) {
                            firstResume = false;
                        } else {
                            if (delayUseButton != null && isParentRequest) {
                                refreshDelayButton(packageName);
                            }
                        }

                        // A screen continued from the outer screen opens the delay flow
                        // automatically, once no dialog is showing.
                        if (fromExternalScreen && !onSecondaryDisplay && (dialog == null || !dialog.isShowing())) {
                            delayUseButton.performClick();
                        }
                    }
                });
            }
        });

        GarriVikLog.info(TAG, "inMultiWindowMode: " + isInMultiWindow());
        vivoFreeFormControl();
    }

    /**
     * A stopped window keeps its input flags unless it is finishing.
     */
    @Override
    protected void onStop() {
        super.onStop();
        updateWindowFlags(true);
        GarriVikLog.debug(TAG, "onStop");
    }

    /**
     * Builds the delay menu on the UI thread. Its items depend on whether a password is set,
     * whether it was verified, whether this is a parent request and whether the one-minute grant
     * was used. The item index is then handled off the main thread in handleChoice.
     */
    public void showDelayUseDialog() {

        if (dialog != null) {
            dialog.dismiss();
        }
        if (oneMinuteUse == null) {
            oneMinuteUse = new AppOneMinuteUseBean();
            oneMinuteUse.mPackage = packageName;
        }

        // Compares the button text with the label set by updateForbidText in minors mode to pick
        // the apply-limit title.
        boolean todayNoLimitText = TextUtils.equals(delayUseButton.getButtonTextView().getText(), getString(R.string.apply_limit_time_use));

        String[] content = null;
        AlertDialogBuilder builder = new AlertDialogBuilder(context, -4);

        // With a password that was verified, the items are 15 min, 30 min and never limit; the
        // effect-engine package gets never limit only. With no password, the items are 1 min, 15
        // min and never limit.
        if (ChildModeUtils.hasPassword(context)) {
            if (verifyResult) {
                int titleId = todayNoLimitText ? R.string.apply_limit_time_use : R.string.time_manager_for_more_time_pass;
                builder.setTitle(titleId);
                if ("com.vivo.effectengine".equals(packageName)) {
                    content = new String[]{getString(R.string.time_manager_today_never_limit)};
                } else {
                    content = new String[3];
                    content[0] = getResources().getQuantityString(R.plurals.minute, 15, 15);
                    content[1] = getResources().getQuantityString(R.plurals.minute, 30, 30);
                    content[2] = getString(R.string.time_manager_today_never_limit);
                }
            } else {
                int titleId = todayNoLimitText ? R.string.apply_limit_time_use : R.string.time_manager_for_more_time;
                builder.setTitle(titleId);
                // Without verification, an unused one-minute grant gives two items (one more
                // minute, enter password). A used grant leaves only enter password, and a parent
                // request has only the send-request item.
                int count = 1;
                if (oneMinuteUse != null && oneMinuteUse.mOneMinuteUsed != 0) {
                    count = 0;
                }
                if (isParentRequest) {
                    content = new String[1];
                    content[0] = getString(R.string.send_parent_request_pad);
                } else {
                    if (count != 0) {
                        content = new String[2];
                        content[0] = getString(R.string.time_manager_for_more_one_minute);
                        content[1] = getString(R.string.time_manage_pass_enter_password);
                    } else {
                        content = new String[1];
                        content[0] = getString(R.string.time_manage_pass_enter_password);
                    }
                }
            }
        } else {
            builder.setTitle(R.string.time_manager_app_time_delay_use);
            content = new String[3];
            content[0] = getResources().getQuantityString(R.plurals.minute, 1, 1);
            content[1] = getResources().getQuantityString(R.plurals.minute, 15, 15);
            content[2] = getString(R.string.time_manager_today_never_limit);
        }

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (AppTimeControlActivity.this.dialog != null) {
                    AppTimeControlActivity.this.dialog.dismiss();
                }
            }
        });
        builder.setItems(content, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                GarriVikLog.info(TAG, "showDelayUseDialog which: " + which);
                ThreadUtils.getPool().execute(() -> handleChoice(which));
            }

            // Maps each index back to the item set built above. With a password: verified items
            // 0/1/2 give 15 min, 30 min and unlimited, or unlimited for the effect-engine package;
            // unverified item 0 gives one minute once, a parent request or the password screen.
            // Without a password: 0/1/2 give 1 min, 15 min and unlimited. A package that is no
            // longer limited just exits and is added to the forbid list again.
            private void handleChoice(int which) {
                if (TimeManagerUtils.isPackageLimited(packageName)) {
                    if (which == 0) {
                        if (ChildModeUtils.hasPassword(context)) {
                            if (verifyResult) {
                                if ("com.vivo.effectengine".equals(packageName)) {
                                    Settings.Global.putInt(getContentResolver(), "timelockstate", 2);
                                    saveStateAndEvent(2, 0L);
                                    confirmPasswordResult(true);
                                    TimeManagerDataReportUtils.reportApplyLimits(1);
                                } else {
                                    Settings.Global.putInt(getContentResolver(), "timelockstate", 1);
                                    saveStateAndEvent(1, 900000L);
                                    confirmPasswordResult(true);
                                    TimeManagerDataReportUtils.reportApplyLimits(1);
                                }
                            } else {
                                if (isParentRequest) {
                                    requestDelayUse();
                                } else {
                                    // The one-minute grant is marked used and saved, so the next
                                    // dialog for this package offers only the password item.
                                    if (oneMinuteUse == null || oneMinuteUse.mOneMinuteUsed == 0) {
                                        Settings.Global.putInt(getContentResolver(), "timelockstate", 1);
                                        saveStateAndEvent(1, 60000L);
                                        if (oneMinuteUse == null) {
                                            oneMinuteUse = new AppOneMinuteUseBean();
                                            oneMinuteUse.mPackage = packageName;
                                        }
                                        oneMinuteUse.mOneMinuteUsed = 1;
                                        AppSettingsManager.saveOneMinuteUse(context, oneMinuteUse, false);
                                        TimeManagerDataReportUtils.reportApplyLimits(3);
                                        confirmPasswordResult(true);
                                    } else {
                                        verifyPassword();
                                    }
                                }
                            }
                        } else {
                            Settings.Global.putInt(getContentResolver(), "timelockstate", 1);
                            saveStateAndEvent(1, 60000L);
                            confirmPasswordResult(true);
                            TimeManagerDataReportUtils.reportApplyLimits(3);
                        }
                    } else if (which == 1) {
                        if (ChildModeUtils.hasPassword(context)) {
                            if (verifyResult) {
                                Settings.Global.putInt(getContentResolver(), "timelockstate", 1);
                                saveStateAndEvent(1, 1800000L);
                                confirmPasswordResult(true);
                                TimeManagerDataReportUtils.reportApplyLimits(3);
                            } else {
                                // Item 1 exists only in the two-item set, where the grant is
                                // unused, so it opens the password screen.
                                if (oneMinuteUse == null || oneMinuteUse.mOneMinuteUsed == 0) {
                                    verifyPassword();
                                }
                            }
                        } else {
                            Settings.Global.putInt(getContentResolver(), "timelockstate", 1);
                            saveStateAndEvent(1, 900000L);
                            confirmPasswordResult(true);
                            TimeManagerDataReportUtils.reportApplyLimits(1);
                        }
                    } else if (which == 2) {
                        if (ChildModeUtils.hasPassword(context)) {
                            if (verifyResult) {
                                Settings.Global.putInt(getContentResolver(), "timelockstate", 2);
                                saveStateAndEvent(2, 0L);
                                confirmPasswordResult(true);
                                TimeManagerDataReportUtils.reportApplyLimits(1);
                            }
                        } else {
                            Settings.Global.putInt(getContentResolver(), "timelockstate", 2);
                            saveStateAndEvent(2, 0L);
                            confirmPasswordResult(true);
                            TimeManagerDataReportUtils.reportApplyLimits(1);
                        }
                    }
                } else {
                    confirmPasswordResult(false);
                    AppSettingsManager.addForbidApp(CommonAppFeature.getInstance(), packageName);
                }
            }
        });
        dialog = builder.create();
        // In dialog mode, closing the dialog closes the screen, unless the password screen was
        // just opened.
        if (dialogMode) {
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (!verifyPending) {
                        finish();
                        overridePendingTransition(R.anim.bottom_dialog_pop_anim, R.anim.bottom_dialog_hide_anim);
                    }
                }
            });
        }
        dialog.show();
        if (!isFinishing()) {
            if (dialog instanceof d_2) {
                d_2 originDialog = (d_2) dialog;
                originDialog.l(-2).setFollowColor(false);
                originDialog.l(-2).setTextColor(getColor(R.color.torviria_theme_color_black_type_2));
            }
        }
        if(dialog instanceof d_2) {
            VReflectionUtils.setNightMode(((d_2) dialog).k(), 0);
        }
    }

    /**
     * Lock state 0 is written before the password screen opens. The result comes back to
     * onActivityResult under request code 1, and the package compared here uses the lock-screen
     * variant of the screen.
     */
    public void verifyPassword() {
        verifyPending = true;
        Settings.Global.putInt(getContentResolver(), "timelockstate", 0);

        if (!"com.vivo.magazine".equals(packageName)) {
            navigateForResultNoAnim(VertifyPasswordActivity.class, null, 1);
        } else {
            navigateForResultNoAnim(VertifyPasswordActivityInLock.class, null, 1);
        }

        TimeManagerDataReportUtils.reportVerify(packageName, "", "2");
        TimeManagerDataReportUtils.reportApplyLimits(2);
    }
}
