/*
 * Gates an app install or uninstall behind a parent request or a password check, and tells the
 * asking side how it ended. onCreate reads the extras through initIntent. On the IO executor it
 * then builds appRestrictionEvents: from the provider when the launch comes from the frame, from
 * the paired install lists, or from the uninstall JSON. It finishes early when the list is empty,
 * when the restriction state changed or when the action is allowed; otherwise startPasswordVerify
 * runs on the main thread. That shows the request dialog or opens the password screen with request
 * code 1. onActivityResult lets frame events continue and then finishes, and onDestroy notifies
 * every event still pending, reports statistics and sends a cancel if no result went out. The
 * boolean flags are shared by the dialog callbacks, the IO runnables and onDestroy, and they
 * decide what each of these does.
 */
package com.vivo.garrivik.local.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.torviria.widget.dialog.d_2;
import com.vivo.garrivik.local.CommonAppFeature;
import com.vivo.garrivik.local.bean.AppListBean;
import com.vivo.garrivik.local.bean.AppRestrictionEvent;
import com.vivo.garrivik.local.common.R;
import com.vivo.garrivik.local.common.FfpmReporter;
import com.vivo.garrivik.local.utils.TimeManageCommonUtils;
import com.vivo.garrivik.local.utils.TimeManagerDataReportUtils;
import com.vivo.garrivik.local.utils.AppRestrictionUtil;
import com.vivo.garrivik.local.utils.ThreadUtils;
import com.vivo.garrivik.local.utils.CommonUtils;
import com.vivo.garrivik.local.utils.PackageUtils;
import com.vivo.garrivik.local.utils.TimeManagerHttpUtil;
import com.vivo.garrivik.local.utils.TimeManagerUtils;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.TimeManagerPrefs;

import app.timemanager.AppSettingsManager;
import app.timemanager.ProviderUris;

import babycare2.MinorsModeManager;

import dialog.AlertDialogBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PackageManagerVerifyActivity extends TimeManagerBaseActivity {
    private static String logTag = PackageManagerVerifyActivity.class.getSimpleName();
    private Intent intent;
    private boolean isUnInstall;
    private boolean isFromFrame;
    /**
     * Set once the password screen is launched or a parent request is sent; while false, onDestroy
     * reports the request type with a final code of 3.
     */
    private boolean isVerifyStarted = false;
    /**
     * Set by a RESULT_OK password result or by a parent request; while true, onDestroy skips the
     * per-event install and uninstall reports.
     */
    private boolean isResultHandled = false;
    /**
     * Set when the parent request button is used on the install path; onDestroy then passes 2
     * instead of 3 to notifyContinueInstall.
     */
    private boolean isParentApplied = false;
    /**
     * True while the password screen is pending. It stops the dialog's dismiss listener from
     * finishing the activity and stops onDestroy's first notify loop, so the result path decides
     * instead.
     */
    private boolean isPasswordConforming;
    /**
     * Compared with the destroy time in onDestroy to find pages dismissed within 200 ms.
     */
    private long createTimeMillis = 0;
    private Context context;
    /**
     * Replaced on the IO thread in onCreate, then read by the dialog, by onActivityResult and by
     * onDestroy; an empty list means nothing to verify.
     */
    private List<AppRestrictionEvent> appRestrictionEvents = new ArrayList<>();
    /**
     * When true, onCreate finishes without asking for anything.
     */
    private boolean isAllow;
    private boolean isInstall;
    private List<String> installNameList = new ArrayList<>();
    private List<String> installPkgList = new ArrayList<>();
    /**
     * Taken from the install extras; when null, sendAuthenticationResult only sets the activity
     * result.
     */
    private Messenger authenticationMessenger;
    /**
     * Set by sendAuthenticationResult so onDestroy sends a cancel only when no result was sent
     * before.
     */
    private boolean isResultSet = false;
    /**
     * Static: set true in onCreate and cleared in onActivityResult and onDestroy, so other code
     * can see whether this screen is up.
     */
    public static boolean isVisible;
    /**
     * Static: the time of the last result or destroy; it is also stamped on matching installEvents
     * that have no dialog time yet.
     */
    public static long dialogTimeMillis;
    private String unInstallListJson;
    /**
     * Calling package found in onCreate; passed to the password screen only when non-empty.
     */
    private String verifyPackageName = "";
    /**
     * Install source from the extras: 1 and 2 become applicant 1 and 2 in a parent request, and
     * any other value becomes applicant 0.
     */
    private int applyInstallSource = 0;
    private Dialog pkgReqDialog;
    private boolean hideParentApply = false;
    private boolean hideAppApplyName = false;
    /**
     * Registered in onCreate for SCREEN_OFF and CLOSE_SYSTEM_DIALOGS, but only
     * CLOSE_SYSTEM_DIALOGS finishes the screen; SCREEN_OFF falls into the default branch and does
     * nothing.
     */
    private BroadcastReceiver closeDialogReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            GarriVikLog.logInfo(logTag, "onReceive action==" + intent.getAction());
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            switch (action) {
                case Intent.ACTION_CLOSE_SYSTEM_DIALOGS:
                    GarriVikLog.logInfo(logTag, "finish when action is " + action);
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Expects a JSON array of objects with int "flag", int "userId" and string "packageName". A
     * null or empty string gives an empty list. A bad entry or an uninstalled package is skipped,
     * and parsing goes on with the next entry. For example, with 3 entries where the second
     * package is missing, the first and third are returned.
     */
    private List<AppRestrictionEvent> parseEventsFromJson(String jsonData) {
        GarriVikLog.logInfo(logTag, "jsonData：" + jsonData);
        List<AppRestrictionEvent> list = new ArrayList<>();
        if (TextUtils.isEmpty(jsonData)) {
            return list;
        }
        try {
            PackageManager pm = getPackageManager();
            JSONArray jsonArray = new JSONArray(jsonData);
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    AppRestrictionEvent appRestrictionEvent = new AppRestrictionEvent();
                    appRestrictionEvent.setFlag(jsonObject.getInt("flag"));
                    appRestrictionEvent.setUserId(jsonObject.getInt("userId"));
                    String packageName = jsonObject.getString("packageName");
                    appRestrictionEvent.setPackageName(packageName);
                    ApplicationInfo applicationInfo =
                            pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                    String appName = (String) pm.getApplicationLabel(applicationInfo);
                    // A userId above 0 gets the label badged for that user, so the same app in two
                    // users gets distinct names.
                    if (appRestrictionEvent.getUserId() > 0) {
                        appName = (String) pm.getUserBadgedLabel(appName,
                                AppRestrictionUtil.createUserHandle(appRestrictionEvent.getUserId()));
                    }
                    appRestrictionEvent.setAppName(appName);
                    list.add(appRestrictionEvent);
                } catch (JSONException e) {
                    GarriVikLog.error(logTag, "getAppRestrictionEventListFromJson：" + e);
                } catch (PackageManager.NameNotFoundException e) {
                    GarriVikLog.error(logTag, "getAppRestrictionEventListFromJson：" + e);
                }
            }
        } catch (JSONException e) {
            GarriVikLog.error(logTag, "getAppRestrictionEventListFromJson：" + e);
        }
        return list;
    }

    /**
     * Builds the dialog title or password tip from up to three app names. Above three it shows the
     * first three names plus the total: with 5 names, the names at indexes 0 to 2 and the count 5
     * go into the more_3 string. An empty list gives "". The install path reads installNameList
     * and always uses install strings, ignoring isUninstall.
     */
    private String buildRestrictionTips(boolean isUninstall) {
        String restrictTips = "";
        if (isInstall) {
            if (installNameList != null && !installNameList.isEmpty()) {
                int size = installNameList.size();
                if (size > 3) {
                    restrictTips = CommonAppFeature.getInstance().getString(
                            R.string.restrict_pkg_install_more_3, installNameList.get(0),
                            installNameList.get(1), installNameList.get(2), size);
                } else if (size == 3) {
                    restrictTips = CommonAppFeature.getInstance().getString(
                            R.string.restrict_pkg_install_3, installNameList.get(0),
                            installNameList.get(1), installNameList.get(2));
                } else if (size == 2) {
                    restrictTips = CommonAppFeature.getInstance()
                            .getString(R.string.restrict_pkg_install_2, installNameList.get(0),
                                    installNameList.get(1));
                } else if (size == 1) {
                    restrictTips = CommonAppFeature.getInstance()
                            .getString(R.string.restrict_pkg_install_1, installNameList.get(0));
                }
            }
        } else {
            // Other paths read appRestrictionEvents and pick the uninstall or install string by
            // isUninstall.
            GarriVikLog.verbose(logTag, "isUnInstall: " + isUninstall +
                    " mAppRestrictionEventList size :" + appRestrictionEvents.size());
            if (appRestrictionEvents.size() > 3) {
                restrictTips = CommonAppFeature.getInstance()
                        .getString(isUninstall ? R.string.restrict_pkg_uninstall_more_3 :
                                R.string.restrict_pkg_install_more_3, appRestrictionEvents.get(0)
                                        .getAppName(),
                                appRestrictionEvents.get(1).getAppName(),
                                appRestrictionEvents.get(2).getAppName(),
                                appRestrictionEvents.size());
            } else if (appRestrictionEvents.size() == 3) {
                restrictTips = CommonAppFeature.getInstance()
                        .getString(isUninstall ? R.string.restrict_pkg_uninstall_3 :
                                R.string.restrict_pkg_install_3, appRestrictionEvents.get(0)
                                        .getAppName(),
                                appRestrictionEvents.get(1).getAppName(),
                                appRestrictionEvents.get(2).getAppName());
            } else if (appRestrictionEvents.size() == 2) {
                restrictTips = CommonAppFeature.getInstance()
                        .getString(isUninstall ? R.string.restrict_pkg_uninstall_2 :
                                        R.string.restrict_pkg_install_2,
                                appRestrictionEvents.get(0).getAppName(),
                                appRestrictionEvents.get(1).getAppName());
            } else if (appRestrictionEvents.size() == 1) {
                restrictTips = CommonAppFeature.getInstance()
                        .getString(isUninstall ? R.string.restrict_pkg_uninstall_1 :
                                        R.string.restrict_pkg_install_1,
                                appRestrictionEvents.get(0).getAppName());
            }
        }
        return restrictTips;
    }

    /**
     * Reads the launch extras. On the uninstall path, a caller outside the frame that sends no
     * uninstall list is always allowed. Install lists replace the current ones only when
     * non-empty. An exception is logged and leaves the fields set before it. The prefs are read
     * through context, so it must already be set.
     */
    private void initIntent(Intent intent) {
        try {
            hideParentApply = intent.getBooleanExtra("hideParentApply", false);
            hideAppApplyName = intent.getBooleanExtra("hideAppApplyName", false);
            isUnInstall =
                    intent.getBooleanExtra("isUnInstall", false);
            isFromFrame =
                    intent.getBooleanExtra("isFromFrame", false);
            if (isUnInstall) {
                unInstallListJson =
                        intent.getStringExtra("unInstallList");
                // When this pref read throws, the catch below leaves isAllow at its earlier value.
                isAllow = TimeManagerPrefs.isHealthUninstallSupported(
                        CommonAppFeature.getInstance());
                if (!isFromFrame && TextUtils.isEmpty(unInstallListJson)) {
                    isAllow = true;
                }
            } else {
                isInstall =
                        intent.getBooleanExtra("isInstall", false);
                if (isInstall) {
                    ArrayList<String> nameList = intent
                            .getStringArrayListExtra("installNameList");
                    if (nameList != null && !nameList.isEmpty()) {
                        installNameList = nameList;
                    }
                    ArrayList<String> pkgList =
                            intent.getStringArrayListExtra("installPkgList");
                    if (pkgList != null && !pkgList.isEmpty()) {
                        installPkgList = pkgList;
                    }
                    applyInstallSource =
                            intent.getIntExtra("applyInstallSource", 0);
                    // The minors-mode and user-restriction values are only written to the log line
                    // below; isAllow depends only on the install-blocked pref.
                    boolean isMinorsModeEnable =
                            TimeManageCommonUtils.isMinorModeEnabled(context);
                    boolean isUserSetInstallRestrict =
                            TimeManagerPrefs.isHealthUseInstallEnabled(context);
                    authenticationMessenger =
                            (Messenger) intent.getParcelableExtra("install_authentication_messenger");
                    isAllow = !TimeManagerPrefs.isHealthInstallBlocked(context);
                    GarriVikLog.verbose(logTag, "isMinorsModeEnable: " + isMinorsModeEnable
                            + " isUserSetInstallRestrict: " + isUserSetInstallRestrict
                            + " mInstallNamelList:" + installNameList + " mInstallPkglList: "
                            + installPkgList + " mMessenger: " + authenticationMessenger);
                } else {
                    isAllow = !TimeManagerPrefs.isHealthInstallBlocked(context);
                }
            }
        } catch (Exception e) {
            GarriVikLog.error(logTag, "initIntent e:" + e);
        }
        GarriVikLog.verbose(logTag, "mIsUnInstall " + isUnInstall + " mIsAllow: " + isAllow
                + " mIsFromFrame :" + isFromFrame + "role" + TimeManagerPrefs
                .getTimeManagerRole(CommonAppFeature.getInstance()) + " mUnInstallListJson "
                + unInstallListJson);
    }

    /**
     * Maps the result for the messenger: RESULT_OK and 10 pass through unchanged, and any other
     * code, such as 5, is sent as RESULT_CANCELED. setResult always receives the raw code.
     */
    private void sendAuthenticationResult(int resultCode) {
        // Set before the null check, so a result set with no messenger still counts as sent for
        // onDestroy.
        isResultSet = true;
        setResult(resultCode);
        if (authenticationMessenger == null) {
            return;
        }
        Message msg = Message.obtain();
        Bundle data = new Bundle();
        if (resultCode == Activity.RESULT_OK) {
            data.putInt("install_authentication_result_code", Activity.RESULT_OK);
        } else if (resultCode == 10) {
            data.putInt("install_authentication_result_code", 10);
        } else {
            data.putInt("install_authentication_result_code", Activity.RESULT_CANCELED);
        }
        msg.setData(data);
        try {
            authenticationMessenger.send(msg);
        } catch (RemoteException e) {
            // A failed send is only logged, since the caller is no longer there to receive it.
            GarriVikLog.error(logTag, "send authentication result e: " + e);
        }
    }

    /**
     * Only the flags and lists are read again; the intent field and appRestrictionEvents keep what
     * onCreate set.
     */
    @Override
    protected void onSafeNewIntent(Intent intent) {
        super.onSafeNewIntent(intent);
        initIntent(intent);
    }

    @Override
    public void finish() {
        // In break mode the window is made fully transparent before it closes, so no frame of it
        // stays visible during the close.
        if (CommonUtils.isBreakMode()) {
            getWindow().getDecorView().setAlpha(0f);
        }
        super.finish();
    }

    /**
     * Empty on purpose: no background is set here; initViews gives the window a transparent one.
     */
    @Override
    protected void applyWindowBackground() {
    }

    /**
     * With role value 2 and the parent option shown, a blocked action opens the request dialog.
     * Otherwise a blocked action goes straight to the password screen with request code 1, which
     * onActivityResult handles. An allowed action does nothing here.
     */
    public void startPasswordVerify() {
        isParentApplied = false;
        isPasswordConforming = false;
        if (TimeManagerPrefs.getTimeManagerRole(CommonAppFeature.getInstance()) == 2
                && !hideParentApply) {
            if (!isAllow) {
                showRequestDialog();
            }
        } else {
            if (!isAllow) {
                // Set before launch so the dismiss listener and onDestroy treat the action as
                // pending on the password result.
                isPasswordConforming = true;
                TimeManagerDataReportUtils.reportRequestType(isUnInstall ? 2 : 1, 2, 1);
                isVerifyStarted = true;
                Intent intent = new Intent(this, VertifyPasswordActivity.class);
                if (isUnInstall) {
                    intent.putExtra("appRestrictTips", CommonAppFeature.getInstance()
                            .getString(R.string.restrict_pkg_uninstall_password_tip));
                } else {
                    // With hideAppApplyName the password screen gets an empty tip instead of the
                    // app names.
                    intent.putExtra("appRestrictTips", !hideAppApplyName ?
                            buildRestrictionTips(isUnInstall) : "");
                }
                if (!TextUtils.isEmpty(verifyPackageName)) {
                    intent.putExtra("packagename", verifyPackageName);
                }
                // A failed launch is only logged; the activity stays open with
                // isPasswordConforming still true.
                try {
                    startActivityForResult(intent, 1);
                } catch (Exception e) {
                    GarriVikLog.error(logTag, "startActivityForResult error:" + e);
                }
                if (CommonUtils.isRom13OrAbove()) {
                    // Zero animation resources turn off the open transition on Rom13 and above.
                    overridePendingTransition(0, 0);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All result handling runs on the IO executor, including the final finish().
        ThreadUtils.getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                isVisible = false;
                if (1 == requestCode) {
                    GarriVikLog.logInfo(logTag, "resultCode：" + resultCode);
                    // Only an OK result from the frame lets events continue; outside the frame
                    // only the result is sent below.
                    if (resultCode == Activity.RESULT_OK) {
                        isResultHandled = true;
                        if (isFromFrame) {
                            if (isUnInstall) {
                                // intent is the launch intent stored in onCreate, not the result
                                // data.
                                if (intent != null) {
                                    for (AppRestrictionEvent appRestrictionEvent : appRestrictionEvents) {
                                        // Each event has its own try block, so one failing
                                        // uninstall still lets the rest continue.
                                        try {
                                            appRestrictionEvent.setHaveNotify(true);
                                            appRestrictionEvent.setHandlerType(2);
                                            appRestrictionEvent.setCallInstallUninstallTime(System
                                                    .currentTimeMillis());
                                            AppRestrictionUtil.restrictEvents
                                                    .add(appRestrictionEvent);
                                            // The false flag goes with letting the uninstall
                                            // continue; onDestroy passes true when it ends pending
                                            // uninstalls.
                                            AppRestrictionUtil.notifyContinueUninstall(
                                                    CommonAppFeature.getInstance(),
                                                    appRestrictionEvent.getPackageName(),
                                                    appRestrictionEvent.getUserId(), false);
                                            AppRestrictionUtil.uninstallApkAsUser(
                                                    CommonAppFeature.getInstance(),
                                                    appRestrictionEvent.getPackageName(),
                                                    appRestrictionEvent.getFlag(),
                                                    appRestrictionEvent.getUserId());
                                        } catch (Exception e) {
                                            GarriVikLog.error(logTag, "Exception：" + e);
                                        }
                                    }
                                    // Saved after the loop, so the haveNotify and time changes
                                    // made above are kept.
                                    CommonAppFeature.getSdkConfig()
                                            .saveRestrictionEvents(appRestrictionEvents);
                                }
                            } else {
                                if (intent != null) {
                                    for (AppRestrictionEvent appRestrictionEvent : appRestrictionEvents) {
                                        try {
                                            appRestrictionEvent.setHaveNotify(true);
                                            appRestrictionEvent.setHandlerType(2);
                                            appRestrictionEvent.setCallInstallUninstallTime(System
                                                    .currentTimeMillis());
                                            AppRestrictionUtil.uninstallEvents
                                                    .add(appRestrictionEvent);
                                            // Code 1 lets the install session continue; onDestroy
                                            // uses 2 after a parent request and 3 otherwise.
                                            AppRestrictionUtil.notifyContinueInstall(
                                                    CommonAppFeature.getInstance(),
                                                    appRestrictionEvent.getSessionId(),
                                                    1);
                                        } catch (Exception e) {
                                            GarriVikLog.error(logTag,
                                                    "notifyContinueInstallApk Exception：" + e);
                                        }
                                    }
                                    CommonAppFeature.getSdkConfig()
                                            .saveRestrictionEvents(appRestrictionEvents);
                                }
                            }
                        }
                    } else {
                        // A cancelled install from the frame is notified here with code 3. A
                        // cancelled uninstall keeps haveNotify false, so onDestroy's fallback loop
                        // notifies it.
                        if (isFromFrame) {
                            if (!isUnInstall && intent != null) {
                                for (AppRestrictionEvent appRestrictionEvent : appRestrictionEvents) {
                                    try {
                                        AppRestrictionUtil.notifyContinueInstall(
                                                CommonAppFeature.getInstance(),
                                                appRestrictionEvent.getSessionId(),
                                                3);
                                        appRestrictionEvent.setHaveNotify(true);
                                    } catch (Exception e) {
                                        GarriVikLog.error(logTag,
                                                "notifyContinueInstallApk Exception：" + e);
                                    }
                                }
                            }
                        }
                    }
                }
                // Runs for every request code and result: the provider is updated only for
                // notified events, and each installEvents entry with the same package is stamped
                // only while its dialog time is still 0.
                dialogTimeMillis = System.currentTimeMillis();
                for (AppRestrictionEvent appRestrictionEvent : appRestrictionEvents) {
                    GarriVikLog.logInfo(logTag, "resultCode：" + appRestrictionEvent);
                    if (appRestrictionEvent.getHaveNotify()) {
                        AppSettingsManager.updateAppRestrictionEvent(CommonAppFeature.getInstance(),
                                appRestrictionEvent);
                    }
                    for (AppRestrictionEvent event : AppRestrictionUtil.installEvents) {
                        if (event.getDialogTime() == 0L
                                && appRestrictionEvent.getPackageName()
                                .equals(event.getPackageName())) {
                            event.setDialogTime(dialogTimeMillis);
                        }
                    }
                }
                // Sent before finish so onDestroy sees isResultSet and sends no second cancel.
                sendAuthenticationResult(resultCode);
                GarriVikLog.logInfo(logTag, "finish when onActivityResult");
                finish();
            }
        });
    }

    /**
     * The layout is an empty root: this screen shows only the request dialog or the password
     * screen over the app that asked, so its window is left see-through.
     */
    private void initViews() {
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onBackPressed() {
        GarriVikLog.logInfo(logTag, "finish when onBackPressed");
        finish();
    }

    /**
     * Registers the close receiver before the IO work; all event loading and the early-finish
     * checks run off the main thread.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        immersiveEnabled = false;
        super.onCreate(savedInstanceState);
        GarriVikLog.logInfo(logTag, "PackageManagerVerifyActivity onCreate");
        isVisible = true;
        // Must be set before initIntent, which reads the install prefs through context.
        context = this;
        createTimeMillis = System.currentTimeMillis();
        // FLAG_SECURE keeps this window out of screenshots and off non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_vertify_package_manager);
        intent = getIntent();
        initIntent(intent);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.SCREEN_OFF");
        intentFilter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        // From API 34 a receiver flag is passed; RECEIVER_EXPORTED also lets broadcasts from other
        // apps reach the receiver.
        if (Build.VERSION.SDK_INT > 33) {
            registerReceiver(closeDialogReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(closeDialogReceiver, intentFilter);
        }
        initViews();

        ThreadUtils.getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Type 2 asks the provider for uninstall events and type 1 for install events.
                if (isFromFrame) {
                    appRestrictionEvents =
                            AppSettingsManager.queryAppRestrictionEvents(CommonAppFeature.getInstance(),
                                    (isUnInstall ? 2 : 1));
                } else {
                    if (isInstall) {
                        // Names and packages are paired by index only when the sizes match. With 2
                        // names and 3 packages no events are made, yet the non-empty package list
                        // still keeps the screen from finishing below.
                        if (installNameList != null && installPkgList != null
                                && installNameList.size() == installPkgList.size()) {
                            for (int i = 0; i < installNameList.size(); i++) {
                                AppRestrictionEvent appRestrictionEvent =
                                        new AppRestrictionEvent();
                                appRestrictionEvent
                                        .setType(1);
                                appRestrictionEvent.setPackageName(installPkgList.get(i));
                                appRestrictionEvent.setAppName(installNameList.get(i));
                                appRestrictionEvents.add(appRestrictionEvent);
                            }
                        }
                    } else {
                        appRestrictionEvents = parseEventsFromJson(unInstallListJson);
                    }
                }
                GarriVikLog.logInfo(logTag,
                        "mAppRestrictionEventList " + appRestrictionEvents);

                // Both lists must be empty to finish here, so an install launch with packages but
                // no events goes on.
                if (appRestrictionEvents.isEmpty() && installPkgList.isEmpty()) {
                    GarriVikLog.logInfo(logTag,
                            "finish when mAppRestrictionEventList " + "and mInstallPkglList are zero");
                    finish();
                    return;
                }
                MinorsModeManager.getInstance()
                        .checkMinorsModeState(context, false, true);
                // A true result means the restriction settings changed, and the screen closes
                // without asking.
                if (AppRestrictionUtil.syncRestrictState(isUnInstall)) {
                    GarriVikLog
                            .logInfo(logTag, "setting exist change, PackageManagerVerifyActivity was finshed");
                    finish();
                    return;
                }
                if (isAllow) {
                    GarriVikLog.logInfo(logTag, "finish when mIsAllow " + isAllow);
                    finish();
                    return;
                }
                verifyPackageName = PackageUtils.getCallingPackage(activityRef);
                // Posted to the main thread because startPasswordVerify shows a dialog or starts
                // an activity.
                ThreadUtils.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        startPasswordVerify();
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        GarriVikLog.logInfo(logTag,
                "PackageManagerVerifyActivity onDestroy size " + appRestrictionEvents.size());
        ThreadUtils.getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                isVisible = false;
                // Destroy time: for example, created at 1000 and destroyed at 1150 gives 150 ms,
                // under 200, so the event is reported.
                dialogTimeMillis = System.currentTimeMillis();
                // Report a page that was dismissed within 200 ms of being created
                if (!isAllow && appRestrictionEvents.size() != 0 && (long) (Math
                        .abs(dialogTimeMillis
                                - createTimeMillis)) < 200L) {
                    FfpmReporter.reportEvent("10109_3");
                    GarriVikLog.verbose(logTag, "PackageManagerVerifyActivity fast diss with in " +
                            (dialogTimeMillis - createTimeMillis)
                            + "ms");
                }
                // Only frame launches notify the waiting install or uninstall; other launches only
                // signal a change on the events URI below.
                if (isFromFrame) {
                    if (isUnInstall) {
                        // With no password result pending, every uninstall event is ended with
                        // true here.
                        if (!isPasswordConforming) {
                            for (AppRestrictionEvent appRestrictionEvent : appRestrictionEvents) {
                                AppRestrictionUtil.notifyContinueUninstall(
                                        CommonAppFeature.getInstance(),
                                        appRestrictionEvent.getPackageName(),
                                        appRestrictionEvent.getUserId(), true);
                                appRestrictionEvent.setHaveNotify(true);
                            }
                        }
                    } else {
                        if (!isPasswordConforming) {
                            for (AppRestrictionEvent appRestrictionEvent : appRestrictionEvents) {
                                AppRestrictionUtil.notifyContinueInstall(
                                        CommonAppFeature.getInstance(),
                                        appRestrictionEvent.getSessionId(), (isParentApplied ? 2 : 3));
                                appRestrictionEvent.setHaveNotify(true);
                            }
                        }
                    }
                    for (AppRestrictionEvent appRestrictionEvent : appRestrictionEvents) {
                        for (AppRestrictionEvent event : AppRestrictionUtil.installEvents) {
                            if (event.getDialogTime() == 0L && appRestrictionEvent.getPackageName()
                                    .equals(event.getPackageName())) {
                                event.setDialogTime(dialogTimeMillis);
                            }
                        }
                        // Fallback for events still not notified, such as an uninstall whose
                        // password was cancelled. It notifies the whole list and marks every
                        // event, so later iterations skip it.
                        if (!appRestrictionEvent.getHaveNotify()) {
                            if (isUnInstall) {
                                for (AppRestrictionEvent temp : appRestrictionEvents) {
                                    AppRestrictionUtil.notifyContinueUninstall(
                                            CommonAppFeature.getInstance(), temp.getPackageName(),
                                            temp.getUserId(), true);
                                    temp.setHaveNotify(true);
                                }
                            } else {
                                for (AppRestrictionEvent temp : appRestrictionEvents) {
                                    AppRestrictionUtil.notifyContinueInstall(
                                            CommonAppFeature.getInstance(), temp.getSessionId(),
                                            3);
                                    temp.setHaveNotify(true);
                                }
                            }
                        }
                        if (appRestrictionEvent.getHaveNotify()) {
                            AppSettingsManager.updateAppRestrictionEvent(CommonAppFeature.getInstance(),
                                    appRestrictionEvent);
                        }
                        GarriVikLog.logInfo(logTag, "After processing the mAppRestrictionEventList"
                                + appRestrictionEvents);
                    }
                } else {
                    CommonAppFeature.getInstance().getContentResolver()
                            .notifyChange(ProviderUris.APP_RESTRICTION_EVENTS_URI, null);
                }
            }
        });
        // No verification was started, so the request is reported with a final code of 3; the
        // second value is 1 for role value 2 and 2 for any other role.
        if (!isVerifyStarted) {
            TimeManagerDataReportUtils.reportRequestType(isUnInstall ? 2 : 1,
                    (TimeManagerPrefs.getTimeManagerRole(CommonAppFeature.getInstance())
                            == 2 ? 1 : 2),
                    3);
        }
        int reportIsChildProtectMode =
                (TimeManagerPrefs.getTimeManagerRole(CommonAppFeature.getInstance()) == 2 ? 1 : 0);
        // Per-event reports are sent only when no OK result or parent request handled the action;
        // the last value is 1 when the password screen was pending.
        if (!isResultHandled) {
            for (AppRestrictionEvent appRestrictionEvent : appRestrictionEvents) {
                if (isUnInstall) {
                    TimeManagerDataReportUtils.reportUninstall(
                            appRestrictionEvent.getPackageName(),
                            (reportIsChildProtectMode != 0 ? 1 : 2),
                            3,
                            isPasswordConforming ? 1 : 2);
                } else {
                    TimeManagerDataReportUtils.reportInstall(appRestrictionEvent.getPackageName(),
                            (reportIsChildProtectMode != 0 ? 1 : 2),
                            appRestrictionEvent.getCallPkgName(),
                            3,
                            isPasswordConforming ? 1 : 2);
                }
            }
        }
        // Makes sure the messenger always gets an answer, RESULT_CANCELED when nothing else was
        // sent.
        if (!isResultSet) {
            sendAuthenticationResult(Activity.RESULT_CANCELED);
        }
        // Any exception while unregistering is logged, so super.onDestroy still runs.
        try {
            unregisterReceiver(closeDialogReceiver);
        } catch (Exception e) {
            GarriVikLog.error(logTag, "unregisterReceiver e: " + e);
        }
        System.gc();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GarriVikLog.verbose(logTag, "onResume");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only logs and hands the event to the base class; it does not finish the screen.
        GarriVikLog.logInfo(logTag, "finish when onTouchEvent");
        return super.onTouchEvent(event);
    }

    /**
     * Builds and shows the request dialog, with a parent-request button and password and cancel
     * buttons. Dismissing it finishes the activity unless the password screen is pending. Returns
     * at once when the activity is finishing.
     */
    public void showRequestDialog() {
        if (isFinishing()) {
            return;
        }
        GarriVikLog.logInfo(logTag, "showPkgReqDialog");

        // Dismisses any dialog still showing, so a repeat call leaves one dialog.
        if (pkgReqDialog != null) {
            pkgReqDialog.dismiss();
        }

        AlertDialogBuilder builder = new AlertDialogBuilder(context, -2);
        String restrictTips = buildRestrictionTips(isUnInstall);
        builder.setTitle(hideAppApplyName ? "" : restrictTips);
        if (isUnInstall) {
            builder.setMessage(R.string.restrict_pkg_uninstall_dialog_tip);
        }
        // Shared by the neutral button on Rom13 and above and by the negative button before it, so
        // only one password button exists.
        DialogInterface.OnClickListener passwordListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Set before the dialog dismisses, so the dismiss listener leaves the activity
                // open for the password result.
                isPasswordConforming = true;
                GarriVikLog.logInfo(logTag, "mPasswordConforming: " + isPasswordConforming);
                TimeManagerDataReportUtils.reportRequestType(isUnInstall ? 2 : 1, 1, 1);
                isVerifyStarted = true;
                Intent intent = new Intent(PackageManagerVerifyActivity.this, VertifyPasswordActivity.class);
                if (isUnInstall) {
                    intent.putExtra("appRestrictTips", CommonAppFeature.getInstance()
                            .getString(R.string.restrict_pkg_uninstall_password_tip));
                } else {
                    intent.putExtra("appRestrictTips", buildRestrictionTips(isUnInstall));
                }
                if (!TextUtils.isEmpty(verifyPackageName)) {
                    intent.putExtra("packagename", verifyPackageName);
                }
                startActivityForResult(intent, 1);
                if (CommonUtils.isRom13OrAbove()) {
                    overridePendingTransition(com.vivo.garrivik.local.common.R.anim
                            .bottom_dialog_pop_anim, com.vivo.garrivik.local.common.R.anim
                            .bottom_dialog_hide_anim);
                }
            }
        };
        // Rom13 and above: neutral opens the password screen and negative only cancels. Earlier
        // versions swap these: neutral cancels and negative asks for the password. Positive always
        // sends the parent request.
        builder.setNeutralButton((CommonUtils.isRom13OrAbove() ? R.string.time_manager_verify_parent_pwd : R
                        .string.cancel),
                (CommonUtils.isRom13OrAbove() ? passwordListener : null)).setPositiveButton((isUnInstall ? R.string.restrict_pkg_uninstall_apply_parent : R.string.restrict_pkg_install_apply_parent), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Parent request: sends result 10 when the request goes out and RESULT_CANCELED
                // when the HTTP request is skipped. isPasswordConforming stays false, so the
                // dismiss that follows finishes the screen.
                isPasswordConforming = false;
                isResultHandled = true;
                if (isUnInstall) {
                    if (!TimeManagerHttpUtil.isNeedSkipHttpRequest()) {
                        AppListBean bean = new AppListBean();
                        bean.setType(2);
                        bean.setUninstallList(appRestrictionEvents);
                        AppRestrictionUtil.applyParent(CommonAppFeature.getInstance(), true, bean);
                        sendAuthenticationResult(10);
                    } else {
                        sendAuthenticationResult(Activity.RESULT_CANCELED);
                    }
                    TimeManagerDataReportUtils.reportRequestType(2, 1, 2);
                    isVerifyStarted = true;
                } else {
                    // Makes onDestroy pass 2 to notifyContinueInstall for these events.
                    isParentApplied = true;
                    if (!TimeManagerHttpUtil.isNeedSkipHttpRequest()) {
                        AppListBean bean = new AppListBean();
                        bean.setType(1);
                        bean.setInstallList(appRestrictionEvents);
                        if (isInstall) {
                            if (applyInstallSource == 1) {
                                bean.setApplicant(1);
                            } else if (applyInstallSource == 2) {
                                bean.setApplicant(2);
                            } else {
                                bean.setApplicant(0);
                            }
                        } else {
                            bean.setApplicant(0);
                        }

                        AppRestrictionUtil.applyParent(CommonAppFeature.getInstance(), false, bean);
                        sendAuthenticationResult(10);
                    } else {
                        sendAuthenticationResult(Activity.RESULT_CANCELED);
                    }
                    TimeManagerDataReportUtils.reportRequestType(1, 1, 2);
                    isVerifyStarted = true;
                }
            }
        }).setNegativeButton((CommonUtils.isRom13OrAbove() ? R.string.cancel : R.string.time_manage_pass_enter_password)
                , (CommonUtils.isRom13OrAbove() ? null : passwordListener));
        pkgReqDialog = builder.create();
        // A dismiss from a button, the back key or an outside touch finishes the activity unless
        // the password screen is pending; pad ROMs close with the center animation.
        pkgReqDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!isPasswordConforming) {
                    finish();
                    if (!CommonUtils.isPadRom()) {
                        overridePendingTransition(0,
                                com.vivo.garrivik.local.common.R.anim.bottom_dialog_hide_anim);
                    } else {
                        overridePendingTransition(0,
                                com.vivo.garrivik.local.common.R.anim.center_hide_anim);
                    }
                    GarriVikLog.verbose(logTag, "finish when mPkgReqDialog.setOnDismissListener ");
                }
            }
        });
        // An outside touch cancels the dialog, and the dismiss listener then finishes the
        // activity.
        pkgReqDialog.setCanceledOnTouchOutside(true);
        if (!isFinishing()) {
            pkgReqDialog.show();
            // The dark theme color is used in night mode. Positive and neutral always get it;
            // negative gets it only before Rom13, where it is the password button, and a fixed
            // black color from Rom13 on.
            int color = CommonUtils.isNightMode(context) ? TimeManagerUtils.themeColorDark :
                    TimeManagerUtils.themeColor;
            if (pkgReqDialog instanceof d_2) {
                d_2 dialog = (d_2) pkgReqDialog;
                dialog.l(AlertDialog.BUTTON_POSITIVE).setDrawType(1);
                dialog.l(AlertDialog.BUTTON_POSITIVE).setFontWeight(65);
                dialog.l(AlertDialog.BUTTON_POSITIVE).setTextColor(color);
                dialog.l(AlertDialog.BUTTON_NEUTRAL).setFontWeight(65);
                dialog.l(AlertDialog.BUTTON_NEUTRAL).setTextColor(color);
                if (CommonUtils.isRom13OrAbove()) {
                    dialog.l(AlertDialog.BUTTON_NEGATIVE).setFollowColor(false);
                    dialog.l(AlertDialog.BUTTON_NEGATIVE).setTextColor(getColor(R.color.torviria_theme_color_black_type_2));
                } else {
                    dialog.l(AlertDialog.BUTTON_NEGATIVE).setTextColor(color);
                }
            } else if (pkgReqDialog instanceof AlertDialog) {
                AlertDialog dialog = (AlertDialog) pkgReqDialog;
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(color);
                dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(color);
                if (CommonUtils.isRom13OrAbove()) {
                    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getColor(R.color.torviria_theme_color_black_type_2));
                } else {
                    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(color);
                }
            }
        }
    }
}
