/*
 * Shows a numeric PIN pad that checks a time-management password, either locally against
 * preferences or, for a child account with a four-digit PIN, on the server through ApiClient. On
 * success it relaunches the named caller activity and finishes with RESULT_OK. Digit clicks and
 * hardware keys both go through handleKeyPress, which fills the dot row. A complete entry queues
 * message 1001 on mainHandler, which leads to updateUi and verification. The fifth wrong entry
 * starts a 60-second lockout run by countDownRunnable on delayHandler, with its start time kept in
 * preferences. Child accounts may instead get a guarding dialog or the account app's organizer
 * password check (request 1002), and the overridden finish() plays a hide animation and sets
 * RESULT_CANCELED unless verification succeeded.
 */
package com.vivo.garrivik.local.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.PathInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;

import com.evmerel.account.base.BBKAccountManager;
import com.torviria.core.utils.VBlurUtils;
import com.vivo.garrivik.local.CommonAppFeature;
import com.vivo.garrivik.local.bean.ActivityWindowState;
import com.vivo.garrivik.local.bean.HttpDataBean;
import com.vivo.garrivik.local.common.IBabyCareCommonArouterService;
import com.vivo.garrivik.local.common.IqooSecureToolbar;
import com.vivo.garrivik.local.common.R;
import com.vivo.garrivik.local.common.FfpmReporter;
import com.vivo.garrivik.local.utils.TimeManageCommonUtils;
import com.vivo.garrivik.local.utils.TimeManagerDataReportUtils;
import com.vivo.garrivik.local.utils.RestrictInstallUtils;
import com.vivo.garrivik.local.utils.BackgroundExecutor;
import com.vivo.garrivik.local.utils.DeviceUtils;
import com.vivo.garrivik.local.utils.ClickDebouncer;
import com.vivo.garrivik.local.utils.AccountUtils;
import com.vivo.garrivik.local.utils.EventTracker;
import com.vivo.garrivik.local.utils.HandlerUtils;
import com.vivo.garrivik.local.utils.SystemFilletColorManager;
import com.vivo.garrivik.local.utils.FaqLogCollector;
import com.vivo.familycare.local.utils.FontSizeUtils;
import com.vivo.garrivik.local.utils.ApiClient;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.ResultCallback;
import com.vivo.garrivik.local.utils.TimeManagerPrefs;
import com.vivo.garrivik.local.utils.TimeManagerUtils;
import com.vivo.smartmultiwindow.VivoSplitRequest;
import com.vivo.view.MultiStatusView;

import java.util.HashMap;

import accessibility.AccessibilityUtils;

import blur.BlurStateCallback;

import org.greenrobot.eventbus.EventBus;

import app.model2.LockedHolder;
import app.model2.DismissMarker;
import app.model2.FocusedHolder;

import network.NetworkUtils;

import app.compat.NightModeUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import router.RouterHelper;

import vivo.app.themeicon.SystemFilletListener;

import app.timelimit.ui.DialogHelper;
import app.timelimit.ui.TouchFeedbackListener;

/**
 * Implements View.OnClickListener so the ten digit keys and the delete key all share one onClick,
 * which feeds handleKeyPress.
 */
public class VertifyPasswordActivity extends TimeManagerBaseActivity implements View.OnClickListener {

    private static final String TAG = "FCL.VertifyPasswordActivity";
    /**
     * Main-thread handler for delayed UI steps chosen by msg.what. 1 resets the dots after a wrong
     * entry and may start the lockout; 1001 locks input and verifies a full entry; 1002 finishes;
     * 1003 reports when another app is in front after the first pause. onDestroy removes all of
     * its pending messages and callbacks.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // The empty-dot drawable matches the layout family that onCreate chose, so
                    // new-style and os1 pads each reset to their own look.
                    int dotBg = DeviceUtils.isNewRomStyle() ? R.drawable.vivo_pin_bg : R.drawable.vivo_pin_bg_os1;
                    passwordDotOne.setBackground(AppCompatResources.getDrawable(VertifyPasswordActivity.this,
                            dotBg));
                    passwordDotTwo.setBackground(AppCompatResources.getDrawable(VertifyPasswordActivity.this,
                            dotBg));
                    passwordDotThree.setBackground(AppCompatResources.getDrawable(VertifyPasswordActivity.this,
                            dotBg));
                    passwordDotFour.setBackground(AppCompatResources.getDrawable(VertifyPasswordActivity.this,
                            dotBg));
                    passwordDotFive.setBackground(AppCompatResources.getDrawable(VertifyPasswordActivity.this,
                            dotBg));
                    passwordDotSix.setBackground(AppCompatResources.getDrawable(VertifyPasswordActivity.this,
                            dotBg));
                    // Only the fifth consecutive failure starts a lockout. The start time is saved
                    // to preferences so initViews can resume it after a restart, and mCountRemain
                    // comes out at about 60000 ms because the two clock reads are almost equal.
                    // The forget-password link is made visible for the length of the lockout.
                    if (mInputCount == 5) {
                        TimeManagerPrefs.setCountDownTime(appContext, System.currentTimeMillis());
                        mCountRemain = 60000L - (System.currentTimeMillis() - TimeManagerPrefs.getCountDownTime(appContext));
                        mCanInput = false;
                        forgetPassView.setVisibility(View.VISIBLE);
                        delayHandler.post(countDownRunnable);
                    } else {
                        // Fewer than five failures reopen input as soon as the dots clear, undoing
                        // the lock that message 1001 set before verification.
                        mCanInput = true;
                    }
                    break;
                case 1001:
                    // Blocks further keys while the complete entry is checked. A wrong entry
                    // reopens input through message 1, and a correct one finishes the activity.
                    mCanInput = false;
                    updateUi();
                    break;
                case 1002:
                    GarriVikLog.verbose(TAG, "HANDLE_FINISH");
                    finish();
                    break;
                case 1003:
                    // Reports when the account verification screen is not in front
                    if (callPurpose == 2
                            && "com.evmerel.launcher2".equals(topPackageName)) {
                        return;
                    }
                    // The foreground package is read when the message runs, 400 ms after onPause
                    // posted it. Any package other than the account app is logged and reported
                    // with that package name in the event text.
                    String topPkg = TimeManagerUtils.getForegroundProcessPackage(CommonAppFeature.getInstance());
                    if (!TextUtils.equals(topPkg, "com.evmerel.account")) {
                        GarriVikLog.verbose(TAG, "HANDLE_VERIFY_ACCOUNT_SHOW topPkg:" + topPkg);
                        FfpmReporter.reportEventWithParams("10109_10", "", "topPkg is " + topPkg);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    private TextView mTvForgetView;
    private View mPasswordContentView;
    private View mErrorRelative;
    private TextView mCountDownTextView;
    /**
     * Milliseconds left in the lockout. initViews or message 1 set it, and countDownRunnable takes
     * 1000 off on each tick.
     */
    private long mCountRemain;
    /**
     * Created with the no-argument constructor, so it binds to the looper of the thread that
     * builds the activity, which is the main thread for a normally launched activity.
     */
    private Handler delayHandler = new Handler();
    private Runnable countDownRunnable = new Runnable() {
        @Override
        public void run() {
            // Subtracts before testing. With 60000 ms left, the first run shows 59000 / 1000 + 1 =
            // 60 seconds. Since the first run is posted at once, the labels count 60 down to 2,
            // and the run at about 59 s reaches 0 and unlocks.
            mCountRemain -= 1000;
            if (mCountRemain > 0) {
                delayHandler.postDelayed(countDownRunnable, 1000);
                mPasswordContentView.setVisibility(View.INVISIBLE);
                mErrorRelative.setVisibility(View.VISIBLE);
                mCountDownTextView.setText(getString(R.string.time_manage_count_down, (mCountRemain / 1000) + 1));
            } else {
                mPasswordContentView.setVisibility(View.VISIBLE);
                mErrorRelative.setVisibility(View.INVISIBLE);
                errorTextView.setText("");
                if (mShowRestrictTips) {
                    appRestrictTipsView.setVisibility(View.VISIBLE);
                }
                updateTipsText();
                mInputCount = 0;
                mCanInput = true;
                forgetPassView.setVisibility(View.INVISIBLE);
            }
        }
    };
    private ImageView keyDeleteView;
    private ImageView passwordDotOne;
    private ImageView passwordDotTwo;
    private ImageView passwordDotThree;
    private ImageView passwordDotFour;
    private ImageView passwordDotFive;
    private ImageView passwordDotSix;
    private ImageView mIvclose;
    private RelativeLayout contentLayout;
    private TextView errorTextView;
    private TextView headerTextView;
    private TextView forgetPassView;
    private TextView appRestrictTipsView;
    private TextView xspaceTipsView;
    private TextView checkParentPwdView;
    /**
     * Used as the exact PIN length, not a minimum. Digits stop being accepted once it is reached,
     * and reaching it triggers verification. initViews sets it to 4 or 6.
     */
    private int mPasswordMinLength = 4;
    /**
     * Digits typed so far. A wrong entry clears it, and so does the clear key of the os1 layout.
     */
    private String mInputPassword = "";
    /**
     * Passed to updatePasswordFrame: UP_STATE fills the next dot and DOWN_STATE empties the last
     * filled one.
     */
    private final int UP_STATE = 0;
    private final int DOWN_STATE = 1;
    private Context appContext;
    private View keyOneView;
    private View keyTwoView;
    private View keyThreeView;
    private View keyFourView;
    private View keyFiveView;
    private View keySixView;
    private View keySevenView;
    private View keyEightView;
    private View keyNineView;
    private View keyZeroView;
    private View passwordEntryView;
    private View verifyLayoutView;
    /**
     * Gate checked by onClick and onKeyDown. It is false while a full entry is being verified and
     * during a lockout.
     */
    private boolean mCanInput = true;
    /**
     * Consecutive wrong entries. It is saved in onSaveInstanceState, restored in onCreate, and
     * reset to 0 when a lockout ends.
     */
    private int mInputCount = 0;
    /**
     * Set from the need_post extra. When true, a successful check posts LockedHolder(true) on
     * EventBus.
     */
    private boolean needPost = false;
    private View passwordRootView;
    private String callerPackageName;
    private String callerClassName;
    private String appRestrictTips;
    /**
     * Set from the callPurpose extra, default 0. The values 1, 2 and 3 pick out different
     * reporting, tips, dialog, receiver and split-screen handling below.
     */
    private int callPurpose = 0;
    private String fromSource;
    private IqooSecureToolbar toolbar;
    private boolean mShowRestrictTips = false;
    private MultiStatusView mVerifyTimePasswordStatus;
    /**
     * Time of the last hardware key that passed onKeyDown's guards, used for its 100 ms throttle.
     */
    private long lastKeyTime = 0L;
    /**
     * Maps each digit 0 to 9 to its key view id, so onKeyDown can route a typed digit through
     * handleKeyPress. initViews fills it, so it stays empty on the branches that never build the
     * pad, and onKeyDown then defers to the superclass.
     */
    final HashMap<Integer, Integer> keyIdMap = new HashMap<>();
    private boolean mIsChildAccount = false;
    private Dialog mDialog;
    private boolean mHavePwd = false;
    /**
     * Set before finishing on success so finish() does not replace RESULT_OK with RESULT_CANCELED.
     * onDestroy also reads it for the call-lock outcome.
     */
    private boolean mVerifySuccess = false;
    private Animation mShowAnimation;
    private Animation mHideAnimation;
    /**
     * Id of the view under the last ACTION_DOWN. The shared alpha animators change only that view.
     */
    private int touchedViewId = -1;
    /**
     * Registered near the end of onCreate for screen-off, close-system-dialogs and one custom
     * action, and unregistered in onDestroy.
     */
    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            GarriVikLog.verbose(TAG, "onReceive action==" + intent.getAction());
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            switch (action) {
                case Intent.ACTION_CLOSE_SYSTEM_DIALOGS:
                    // For callPurpose 2 when the caller is not the launcher package, a
                    // close-system-dialogs broadcast ends the activity at once through the
                    // superclass finish. This bypasses this class's finish(), so there is no hide
                    // animation and no RESULT_CANCELED set here, and FLAG_SECURE is cleared
                    // afterwards.
                    if (!isFinishing() && !isDestroyed()
                            && callPurpose == 2
                            && !"com.evmerel.launcher2".equals(topPackageName)) {
                        VertifyPasswordActivity.super.finish();
                        VertifyPasswordActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                    }
                    break;
                case Intent.ACTION_SCREEN_OFF:
                    // Screen off closes the pad only for non-child accounts; a child account's
                    // activity stays open.
                    if (!mIsChildAccount) {
                        finish();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Package that started the activity, taken from AccountUtils.getCallingPackageName at the top
     * of onCreate. A background task started at the end of onCreate reads it again and overwrites
     * it.
     */
    private String topPackageName;
    private SystemFilletListener systemFilletListener = null;
    /**
     * Read from preferences in onCreate. Together with mIsChildAccount and isStopGuardUsable, it
     * decides whether the guarding dialog replaces the pad.
     */
    private boolean isStopGuard = false;
    private boolean isStopGuardUsable = false;
    /**
     * When set, the intent extras are ignored, unless the caller is the launcher.
     */
    protected boolean skipVerifyFlag = false;

    /**
     * Ensures the 1003 foreground check is posted only on the first pause of a child account.
     */
    private boolean firstPause = true;

    /**
     * Overrides the base hook with an empty body, so this activity applies no window background
     * through it.
     */
    @Override
    protected void applyWindowBackground() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        immersiveEnabled = false;
        finishOnHome = false;
        autoOrientation = false;
        // Drops the enter transition on embedding-enabled or new-ROM-style devices.
        if (DeviceUtils.isEmbeddingEnabled() || DeviceUtils.isNewRomStyle()) {
            overridePendingTransition(0, 0);
        }
        appContext = this;
        // A stored role of 2 sets mIsChildAccount, which every branch below consults.
        mIsChildAccount = TimeManagerPrefs.getTimeManagerRole(this) == 2;
        isStopGuard = TimeManagerPrefs.isCurrentDeviceStopGuard(appContext);
        isStopGuardUsable = TimeManagerPrefs.isGuardStopFunctionUsable(appContext);
        GarriVikLog.verbose(TAG, "onCreate isStopGuard:" + isStopGuard + " isStopGuardUsable:" + isStopGuardUsable);
        boolean needShowLogoutBtn = false;
        // A child account with admin function support gets a transparent, undimmed window with a
        // transparent theme set before super.onCreate. That window later holds the empty layout,
        // unless the guarding dialog is shown instead. Without support, only a report is sent.
        if (mIsChildAccount) {
            needShowLogoutBtn = AccountUtils.isAdminFunctionSupported(this);
            if (needShowLogoutBtn) {
                setTheme(R.style.comm_SpaceManagerStyle);
                getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
                getWindow().setNavigationBarColor(getResources().getColor(R.color.transparent));
                getWindow().setBackgroundDrawable(new ColorDrawable(0));
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setDimAmount(0.0f);
            } else {
                TimeManagerDataReportUtils.reportLogoutUnsupported();
            }
        }
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        mHavePwd = TimeManagerPrefs.hasAnyPassword(this);
        GarriVikLog.verbose(TAG, "onCreate mIsChildAccount:" + mIsChildAccount + " mHavePwd:" + mHavePwd);

        // Read before skipVerifyFlag is checked, because a launcher caller turns that flag back
        // off.
        topPackageName = AccountUtils.getCallingPackageName(activityRef);
        if (skipVerifyFlag) {
            GarriVikLog.verbose(TAG, "onCreate mIsChildAccount:" + topPackageName + " mCallPackageName:" + topPackageName);
            if ("com.evmerel.launcher2".equals(topPackageName)) {
                skipVerifyFlag = false;
            }
        }

        // Without extras every caller field is set to an empty string rather than null, so later
        // equals and isEmpty checks behave the same either way.
        if (!skipVerifyFlag) {
            initExtraParams();
        } else {
            callerPackageName = "";
            callerClassName = "";
            appRestrictTips = "";
            fromSource = "";
            needPost = false;
            callPurpose = 0;
        }

        // Posted on EventBus before any branch runs, including the guarding dialog and
        // early-finish paths.
        EventBus.getDefault().post(new FocusedHolder(true));

        // The guarding dialog takes priority over both other branches. It needs a child account
        // whose guard-stop function is usable but not active, plus a listed caller or the
        // close-time-manage source. Example: a child account opened from the settings package
        // while guard is not stopped gets the dialog instead of the pad.
        if (mIsChildAccount
                && isStopGuardUsable
                && !isStopGuard
                && ((callPurpose == 2
                && "com.evmerel.launcher2".equals(topPackageName))
                || (callPurpose == 3
                && "com.vivo.space".equals(topPackageName))
                || "com.android.settings".equals(topPackageName)
                || "com.evmerel.account".equals(topPackageName)
                || "com.vivo.xspace".equals(topPackageName)
                || "close_time_manage_activity".equals(fromSource))) {
            // Built with the parent-guarding strings and two handlers from this class:
            // dismissDialog, which only dismisses, and finishOnDialogDismiss, which finishes the
            // activity when the dialog closes.
            new com.torviria.widget.dialog.e_2(appContext, -1)
                    .A(getString(R.string.parent_is_guarding_dialog_title))
                    .p(getString(R.string.parent_is_guarding_dialog_message_new))
                    .x(getString(R.string.tip_i_know), (dialog, which) -> dismissDialog(dialog, which))
                    .u(dialog -> finishOnDialogDismiss(dialog))
                    .c().show();
        } else if (mIsChildAccount && needShowLogoutBtn) {
            // FLAG_SECURE keeps this window out of screenshots and non-secure displays. The empty
            // layout shows nothing while verifyAccountOrShowNetworkDialog either hands over to the
            // account app or asks for a network.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            setContentView(R.layout.activity_empty_view);
            verifyAccountOrShowNetworkDialog();
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            // A lost-password state that is found and cleared here counts as success: RESULT_OK is
            // set and finish() starts. onCreate still goes on to build the views below, because
            // finish does not return from onCreate.
            if (TimeManagerPrefs.checkAndClearLostPassword(this)) {
                GarriVikLog.logInfo(TAG, "onCreate finish checkPasswordAndQuestionLossTodo true.");
                mVerifySuccess = true;
                setVerifyResult(RESULT_OK);
                finish();
            }
            // Picks one of three PIN layouts: for isNewRomStyle, the ROM 15 layout or the standard
            // one; otherwise the os1 layout, which alone gets the toolbar and the key_c clear key.
            if (DeviceUtils.isNewRomStyle()) {
                if (DeviceUtils.isEmbeddingEnabled()) {
                    // In embedding mode the window is fully opaque, spans the width and wraps its
                    // content height.
                    getWindow().getDecorView().setAlpha(1);
                    getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                }
                if (DeviceUtils.isRom15()) {
                    setContentView(R.layout.activity_vertify_password_rom15_0);
                } else {
                    setContentView(R.layout.activity_vertify_password);
                }
                // A touch outside the window calls finish(), so it gets the same hide animation
                // and cancel result as other exits.
                setFinishOnTouchOutside(true);
            } else {
                setTheme(R.style.comm_SpaceManagerStyle);
                setContentView(R.layout.activity_vertify_password_os1);
                initToolbar();
                // One feedback listener is shared by key_c and key_del on the os1 layout.
                TouchFeedbackListener touchFeedbackLisenter = new TouchFeedbackListener();
                View keyCLayout = findViewById(R.id.key_c);
                keyCLayout.setOnTouchListener(touchFeedbackLisenter);

                keyCLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Wipes the whole entry and resets all six dots to the empty os1 drawable.
                        // It leaves mCanInput and the failure count as they are.
                        mInputPassword = "";
                        passwordDotOne.setBackground(AppCompatResources.getDrawable(VertifyPasswordActivity.this,
                                R.drawable.vivo_pin_bg_os1));
                        passwordDotTwo.setBackground(AppCompatResources.getDrawable(VertifyPasswordActivity.this,
                                R.drawable.vivo_pin_bg_os1));
                        passwordDotThree.setBackground(AppCompatResources.getDrawable(VertifyPasswordActivity.this,
                                R.drawable.vivo_pin_bg_os1));
                        passwordDotFour.setBackground(AppCompatResources.getDrawable(VertifyPasswordActivity.this,
                                R.drawable.vivo_pin_bg_os1));
                        passwordDotFive.setBackground(AppCompatResources.getDrawable(VertifyPasswordActivity.this,
                                R.drawable.vivo_pin_bg_os1));
                        passwordDotSix.setBackground(AppCompatResources.getDrawable(VertifyPasswordActivity.this,
                                R.drawable.vivo_pin_bg_os1));
                    }
                });
                findViewById(R.id.key_del).setOnTouchListener(touchFeedbackLisenter);
            }
            // Read before initViews, which needs it to decide whether to show the restrict tip.
            mShowRestrictTips = RestrictInstallUtils.shouldShowRestrictTips();
            initViews();
            adjustLayoutPadding();
            // Applies the current corner level now and re-applies it on later changes while the
            // system fillet setting is enabled. The listener is removed in onPause when finishing,
            // or in onDestroy.
            if (SystemFilletColorManager.isFilletSupported()) {
                applyFilletLevel(SystemFilletColorManager.getFilletLevel());
                systemFilletListener = new SystemFilletListener() {
                    @Override
                    public void onSystemFilletChanged(int mode, int supportFlag) {
                        if (DeviceUtils.isSystemFilletEnabled()) {
                            applyFilletLevel(mode);
                        }
                    }
                };
                SystemFilletColorManager.registerListener(systemFilletListener);
            }
            // The show animation rises from the bottom on normal screens and appears centred on
            // large ones. This matches the hide animation that finish() picks.
            if (DeviceUtils.isNewRomStyle()) {
                if (!DeviceUtils.isLargeScreen()) {
                    mShowAnimation = AnimationUtils.loadAnimation(appContext, R.anim.bottom_dialog_pop_anim);
                } else {
                    mShowAnimation = AnimationUtils.loadAnimation(appContext, R.anim.center_show_anim);
                }
                contentLayout.setAnimation(mShowAnimation);
                contentLayout.startAnimation(mShowAnimation);
            }
        }
        // Restores the failure count after recreation, so a restart does not hand back fresh
        // attempts. It runs after initViews, which does not read the count.
        if (savedInstanceState != null) {
            mInputCount = savedInstanceState.getInt("mInputCount");
        }
        IntentFilter screenIntentFilter = new IntentFilter();
        screenIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenIntentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        screenIntentFilter.addAction("com.vivo.garrivik.local.FINISH_VERTIFY_PASSWORD");
        // Above API 33 the receiver is registered with an explicit export flag, which the platform
        // expects from API 34 when a filter includes non-system actions.
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(screenReceiver, screenIntentFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(screenReceiver, screenIntentFilter);
        }
        if (DeviceUtils.needWrapContentWindow()) {
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        // A contacts or dialer caller with callPurpose 1 is reported here when the pad shows, and
        // again in onDestroy with its outcome.
        if (("com.android.contacts".equals(callerPackageName) || "com.android.dialer".equals(callerPackageName))
                && callPurpose == 1) {
            TimeManagerDataReportUtils.reportCallLockShow();
        }
        // Re-reads the caller package on a pool thread and overwrites topPackageName when done.
        // Code that runs before then sees the value read at the top of onCreate.
        BackgroundExecutor.getPool().execute(new Runnable() {
            @Override
            public void run() {
                topPackageName = AccountUtils.getCallingPackageName(activityRef);
            }
        });
    }

    /**
     * Bottom padding is 54 dp in a small window and 28 dp otherwise. On new-style layouts, a
     * keyboard narrower than 250 dp also gets 20 dp of side padding. Called from onCreate and
     * onConfigurationChanged.
     */
    private void adjustLayoutPadding() {
        if (verifyLayoutView != null) {
            if (DeviceUtils.getActivityWindowState(this) == ActivityWindowState.SMALL_WINDOW) {
                verifyLayoutView.setPadding(0, 0, 0, DeviceUtils.dp2px(this, 54));
            } else {
                verifyLayoutView.setPadding(0, 0, 0, DeviceUtils.dp2px(this, 28));
            }
        }
        if (DeviceUtils.isNewRomStyle()) {
            View pwdKeyboard = findViewById(R.id.pwd_keyboard);
            if (pwdKeyboard != null) {
                // Posted so the width is read after layout; before the first layout getWidth()
                // returns 0.
                pwdKeyboard.post(new Runnable() {
                    @Override
                    public void run() {
                        if (pwdKeyboard.getWidth() < DeviceUtils.dp2px(appContext, 250)) {
                            GarriVikLog.verbose(TAG, "pwdKeyboard Width: " + DeviceUtils.px2dp(appContext, pwdKeyboard.getWidth()));
                            pwdKeyboard.setPadding(DeviceUtils.dp2px(appContext, 20), pwdKeyboard.getPaddingTop(),
                                    DeviceUtils.dp2px(appContext, 20), pwdKeyboard.getPaddingBottom());
                        }
                    }
                });
            }
        }
    }

    /**
     * Looks up the common module service by router path and asks it to sync password state. Called
     * only when the server check fails with one specific code.
     */
    private void navigateToGuardService() {
        IBabyCareCommonArouterService router = (IBabyCareCommonArouterService) RouterHelper.getInstance().build("/baby/care/common/module/service").navigation();
        router.syncPasswordState();
    }

    /**
     * Confirm handler of the guarding dialog; it only dismisses, and the dismiss handler then
     * finishes.
     */
    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Dismiss handler of the guarding dialog, so any way of closing the dialog also closes the
     * activity.
     */
    private void finishOnDialogDismiss(DialogInterface dialogInterface) {
        finish();
    }

    /**
     * Checks what is in front when the activity stops. If neither the account package nor this
     * app's package is on top, a non-child account finishes. A child account instead tells the
     * account app to cancel its organizer check, and finishes only when the caller was the
     * launcher package.
     */
    @Override
    protected void onStop() {
        super.onStop();
        GarriVikLog.verbose(TAG, "onStop");
        if (!TimeManagerUtils.isPackageOnTop("com.evmerel.account")
                && !TimeManagerUtils.isPackageOnTop(TimeManagerUtils.PACKAGE_NAME)) {
            if (!mIsChildAccount) {
                GarriVikLog.verbose(TAG, "onStop finish");
                // Superclass finish, so this class's hide animation does not run and
                // RESULT_CANCELED is not set here.
                super.finish();
            } else {
                Intent intent = new Intent();
                intent.setPackage("com.evmerel.account");
                intent.setAction("com.evmerel.account.action.ORGANIZER_VERIFY_CANCEL");
                GarriVikLog.verbose(TAG, "onStop ORGANIZER_VERIFY_CANCEL");
                sendBroadcast(intent);
                if ("com.evmerel.launcher2".equals(topPackageName)) {
                    GarriVikLog.verbose(TAG, "onStop finish");
                    super.finish();
                    // FLAG_SECURE is cleared after the finish request.
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                }
            }
        } else {
            // Still in front but already finishing: a child account sends the same cancel
            // broadcast. onDestroy sends it again later.
            if (isFinishing() && mIsChildAccount) {
                Intent intent = new Intent();
                intent.setPackage("com.evmerel.account");
                intent.setAction("com.evmerel.account.action.ORGANIZER_VERIFY_CANCEL");
                GarriVikLog.verbose(TAG, "onStop isFinishing ORGANIZER_VERIFY_CANCEL");
                sendBroadcast(intent);
            }
        }
    }

    /**
     * Handles a key id from onClick or onKeyDown. A digit is appended only while the entry is
     * shorter than mPasswordMinLength. updatePasswordFrame gets the length from before the append,
     * so with "12" typed, pressing 3 gives "123" and fills dot three (index 2).
     */
    private void handleKeyPress(int viewId) {
        mInputPassword = mInputPassword.trim();
        int inputLength = mInputPassword.trim().length();
        if (viewId == R.id.key1) {
            if (inputLength >= mPasswordMinLength) {
                return;
            }
            mInputPassword = mInputPassword + "1";
            updatePasswordFrame(inputLength, UP_STATE);
        } else if (viewId == R.id.key2) {
            if (inputLength >= mPasswordMinLength) {
                return;
            }
            mInputPassword = mInputPassword + "2";
            updatePasswordFrame(inputLength, UP_STATE);
        } else if (viewId == R.id.key3) {
            if (inputLength >= mPasswordMinLength) {
                return;
            }
            mInputPassword = mInputPassword + "3";
            updatePasswordFrame(inputLength, UP_STATE);
        } else if (viewId == R.id.key4) {
            if (inputLength >= mPasswordMinLength) {
                return;
            }
            mInputPassword = mInputPassword + "4";
            updatePasswordFrame(inputLength, UP_STATE);
        } else if (viewId == R.id.key5) {
            if (inputLength >= mPasswordMinLength) {
                return;
            }
            mInputPassword = mInputPassword + "5";
            updatePasswordFrame(inputLength, UP_STATE);
        } else if (viewId == R.id.key6) {
            if (inputLength >= mPasswordMinLength) {
                return;
            }
            mInputPassword = mInputPassword + "6";
            updatePasswordFrame(inputLength, UP_STATE);
        } else if (viewId == R.id.key7) {
            if (inputLength >= mPasswordMinLength) {
                return;
            }
            mInputPassword = mInputPassword + "7";
            updatePasswordFrame(inputLength, UP_STATE);
        } else if (viewId == R.id.key8) {
            if (inputLength >= mPasswordMinLength) {
                return;
            }
            mInputPassword = mInputPassword + "8";
            updatePasswordFrame(inputLength, UP_STATE);
        } else if (viewId == R.id.key9) {
            if (inputLength >= mPasswordMinLength) {
                return;
            }
            mInputPassword = mInputPassword + "9";
            updatePasswordFrame(inputLength, UP_STATE);
        } else if (viewId == R.id.key0) {
            if (inputLength >= mPasswordMinLength) {
                return;
            }
            mInputPassword = mInputPassword + "0";
            updatePasswordFrame(inputLength, UP_STATE);
        } else if (viewId == R.id.key_del) {
            // Delete works only on a partial entry. A full entry is already queued for
            // verification and stays as it is. Deleting from length n empties dot n, so "123"
            // becomes "12" and dot three clears.
            if (inputLength > 0 && inputLength < mPasswordMinLength) {
                if (inputLength == 1) {
                    // With one digit left, the entry becomes empty and dot one is cleared.
                    mInputPassword = "";
                    updatePasswordFrame(1, DOWN_STATE);
                } else {
                    mInputPassword = mInputPassword.substring(0, mInputPassword.length() - 1);
                    updatePasswordFrame(inputLength, DOWN_STATE);
                }
            }
        }
        // Reaching full length schedules message 1001 for 300 ms later. Any pending 1001 is
        // removed first, so only one verification is queued.
        if (mInputPassword.length() == mPasswordMinLength) {
            Message completeMsg = mainHandler.obtainMessage(1001);
            mainHandler.removeMessages(1001);
            mainHandler.sendMessageDelayed(completeMsg, 300);
        }
        // Switches the delete icon between its empty and non-empty drawables, on new-style layouts
        // only.
        updateDeleteIcon();
    }

    /**
     * Sets MultiStatusView status 4 when shown and 0 otherwise; the password content is made
     * visible in both cases.
     */
    private void showLoading(Boolean show) {
        mPasswordContentView.setVisibility(View.VISIBLE);
        if (show) {
            mVerifyTimePasswordStatus.setStatus(4);

        } else {
            mVerifyTimePasswordStatus.setStatus(0);
        }
    }

    /**
     * Reads the caller package, class, restrict tip, purpose, source and need_post extras,
     * replacing null strings with empty ones. If reading throws, the exception is logged and
     * fields not yet reached keep their earlier values.
     */
    private void initExtraParams() {
        try {
            callerPackageName = getIntent().getStringExtra("packagename");
            callerClassName = getIntent().getStringExtra("className");
            needPost = getIntent().getBooleanExtra("need_post", false);
            appRestrictTips = getIntent().getStringExtra("appRestrictTips");
            callPurpose = getIntent().getIntExtra("callPurpose", 0);
            fromSource = getIntent().getStringExtra("from");
            if (callerPackageName == null) {
                callerPackageName = "";
            }
            if (callerClassName == null) {
                callerClassName = "";
            }
            if (appRestrictTips == null) {
                appRestrictTips = "";
            }
            if (fromSource == null) {
                fromSource = "";
            }
            GarriVikLog.verbose(TAG,
                    "mFrom = " + fromSource + " mPackagename " + callerPackageName + " mCallPurpose " + callPurpose);
        } catch (Exception e) {
            GarriVikLog.error(TAG, "initExtraParam e = " + e);
        }
    }

    /**
     * Only the os1 layout calls this. The toolbar has no title text, navigation or divider, and
     * its right cancel button calls finish().
     */
    private void initToolbar() {
        toolbar = findViewById(R.id.time_manager_app_detail_title);
        toolbar.setCenterText("");
        toolbar.setViewBlurEnabled(false);
        toolbar.setNavigationViewVisiable(View.GONE);
        toolbar.setTitleDividerShown(false);
        toolbar.setRightButton(getString(R.string.cancel), 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Binds the pad, the forget-password and parent-password entry points, the digit keys, the
     * dots and the status view. It also sets the PIN length, resumes a saved lockout and wires the
     * press animations. Every id looked up here must exist in the layout chosen in onCreate.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        verifyLayoutView = findViewById(R.id.vertify_password_layout);
        mCountDownTextView = findViewById(R.id.mTvErrorS);
        mTvForgetView = findViewById(R.id.mTvForget);
        mErrorRelative = findViewById(R.id.errorRelative);
        headerTextView = findViewById(R.id.headerText);
        errorTextView = findViewById(R.id.errorText);
        forgetPassView = findViewById(R.id.forget_pass);
        appRestrictTipsView = findViewById(R.id.app_restrict_tips);
        xspaceTipsView = findViewById(R.id.xspace_tips);
        checkParentPwdView = findViewById(R.id.check_parent_pwd);
        // Caps font scaling on the header, forget-password, parent-password and error labels.
        FontSizeUtils.limitFontSize(this, headerTextView, 5);
        FontSizeUtils.limitFontSize(this, forgetPassView, 5);
        FontSizeUtils.limitFontSize(this, checkParentPwdView, 5);
        FontSizeUtils.limitFontSize(this, errorTextView, 5);
        // Both forget-password views open FindPasswordModeActivity for request 1004, which
        // onActivityResult handles.
        forgetPassView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimeManagerDataReportUtils.reportForgetPasswordClick();
                Intent intent = new Intent(VertifyPasswordActivity.this, FindPasswordModeActivity.class);
                startActivityForResult(intent, 1004);
            }
        });
        mTvForgetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimeManagerDataReportUtils.reportForgetPasswordClick();
                Intent intent = new Intent(VertifyPasswordActivity.this, FindPasswordModeActivity.class);
                startActivityForResult(intent, 1004);
            }
        });
        // For the rest-remind source, forget-password is hidden in multi-task mode and the
        // rest-remind window style is applied. Every other source shows both forget-password
        // views.
        if ("from_rest_remind_activity".equals(fromSource)) {
            if (TimeManagerUtils.isMultiTaskModeOn()) {
                forgetPassView.setVisibility(View.GONE);
                mTvForgetView.setVisibility(View.GONE);
            }
            DeviceUtils.applyRestRemindWindowStyle(this);
        } else {
            forgetPassView.setVisibility(View.VISIBLE);
            mTvForgetView.setVisibility(View.VISIBLE);
        }
        mTvForgetView.setTextColor(TimeManagerUtils.getThemeColor(appContext));
        passwordEntryView = findViewById(R.id.vertify_password_view);
        // Mirrors the configuration's layout direction so the dots and keys follow right-to-left
        // locales.
        if (View.LAYOUT_DIRECTION_RTL == getResources().getConfiguration().getLayoutDirection()) {
            passwordEntryView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            passwordEntryView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        contentLayout = findViewById(R.id.vertify_password_layout);
        // Requests a blur behind the pad; if blurring fails, the callback sets a plain
        // dialog-shape background instead.
        VBlurUtils.setBlurEffect(passwordEntryView, 6, false, true, false, true, new BlurStateCallback() {
            @Override
            public void onBlurResult(boolean blurSuccess) {
                if (!blurSuccess) {
                    passwordEntryView.setBackground(AppCompatResources.getDrawable(VertifyPasswordActivity.this, R.drawable.comm_password_dialog_shapel));
                }
            }
        });
        // The parent-password shortcut is shown only for a child account with admin function
        // support. Its click hides the pad on new-style layouts, tracks an event and starts the
        // organizer check for request 1002.
        boolean adminFunctionSupport = AccountUtils.isAdminFunctionSupported(this);
        if (adminFunctionSupport && mIsChildAccount) {
            checkParentPwdView.setVisibility(View.VISIBLE);
            GarriVikLog.logInfo(TAG, "checkAppSupportLogout");
        }
        checkParentPwdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DeviceUtils.isNewRomStyle()) {
                    passwordEntryView.setVisibility(View.INVISIBLE);
                }
                EventTracker.newEvent("A561|10094")
                        .put("from", 2)
                        .report();
                BBKAccountManager.getInstance().verifyFamilyOrganizerPwd(VertifyPasswordActivity.this,
                        1002, false);
            }
        });
        // Each digit key shares this activity's onClick and is recorded in keyIdMap so hardware
        // keyboard digits reach the same view id.
        keyOneView = findViewById(R.id.key1);
        keyOneView.setOnClickListener(this);
        keyIdMap.put(1, R.id.key1);
        keyTwoView = findViewById(R.id.key2);
        keyTwoView.setOnClickListener(this);
        keyIdMap.put(2, R.id.key2);
        keyThreeView = findViewById(R.id.key3);
        keyThreeView.setOnClickListener(this);
        keyIdMap.put(3, R.id.key3);
        keyFourView = findViewById(R.id.key4);
        keyFourView.setOnClickListener(this);
        keyIdMap.put(4, R.id.key4);
        keyFiveView = findViewById(R.id.key5);
        keyFiveView.setOnClickListener(this);
        keyIdMap.put(5, R.id.key5);
        keySixView = findViewById(R.id.key6);
        keySixView.setOnClickListener(this);
        keyIdMap.put(6, R.id.key6);
        keySevenView = findViewById(R.id.key7);
        keySevenView.setOnClickListener(this);
        keyIdMap.put(7, R.id.key7);
        keyEightView = findViewById(R.id.key8);
        keyEightView.setOnClickListener(this);
        keyIdMap.put(8, R.id.key8);
        keyNineView = findViewById(R.id.key9);
        keyNineView.setOnClickListener(this);
        keyIdMap.put(9, R.id.key9);
        keyZeroView = findViewById(R.id.key0);
        keyZeroView.setOnClickListener(this);
        keyIdMap.put(0, R.id.key0);

        // On large new-style screens the pad is centred in its parent.
        if (DeviceUtils.isLargeScreen() && DeviceUtils.isNewRomStyle()) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) passwordEntryView.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            passwordEntryView.setLayoutParams(layoutParams);
        }

        // The restrict tip needs both the global flag and a non-empty appRestrictTips extra.
        if (mShowRestrictTips && !TextUtils.isEmpty(appRestrictTips)) {
            appRestrictTipsView.setText(appRestrictTips);
            appRestrictTipsView.setVisibility(View.VISIBLE);
        }
        updateTipsText();

        keyDeleteView = findViewById(R.id.key_del);
        NightModeUtils.resetNightMode(keyDeleteView);
        keyDeleteView.setOnClickListener(this);
        passwordDotOne = findViewById(R.id.password1);
        passwordDotTwo = findViewById(R.id.password2);
        passwordDotThree = findViewById(R.id.password3);
        passwordDotFour = findViewById(R.id.password4);
        passwordDotFive = findViewById(R.id.password5);
        passwordDotSix = findViewById(R.id.password6);
        passwordRootView = findViewById(R.id.password_entry);
        mVerifyTimePasswordStatus = findViewById(R.id.mVerifyTimePasswordStatus);
        mPasswordContentView = findViewById(R.id.vertifyPwdConent);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Six digits are used only when admin functions are supported and the six-digit preference
        // is on. Otherwise four are used, and dots five and six are removed from layout.
        if (adminFunctionSupport && TimeManagerPrefs.isSixDigitPasswordEnabled(appContext)) {
            mPasswordMinLength = 6;
            passwordDotFive.setVisibility(View.VISIBLE);
            passwordDotSix.setVisibility(View.VISIBLE);
        } else {
            mPasswordMinLength = 4;
            passwordDotFive.setVisibility(View.GONE);
            passwordDotSix.setVisibility(View.GONE);
        }
        GarriVikLog.logInfo(TAG, "initView mPasswordMinLength = " + mPasswordMinLength);
        // Resumes a lockout started within the last 60 s. Example: one that started 20 s ago
        // leaves mCountRemain at 40000, keeps input blocked, and the first tick shows 39000 / 1000
        // + 1 = 40 seconds.
        mCountRemain = 60000L - (System.currentTimeMillis() - TimeManagerPrefs.getCountDownTime(appContext));
        if (mCountRemain > 0) {
            mCanInput = false;
            delayHandler.post(countDownRunnable);
        }
        // With an empty entry this only sets the header prompt.
        updateUi();
        // Retry re-sends the server check with the digits still held in mInputPassword, which the
        // server-error path leaves as they are.
        mVerifyTimePasswordStatus.setClickListenerOnRetryButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyPasswordOnServer();
            }
        });
        mIvclose = findViewById(R.id.mIvclose);
        NightModeUtils.resetNightMode(mIvclose);
        if (AccessibilityUtils.isTalkBackEnabled(appContext)) {
            AccessibilityUtils.setAccessibilityInfo(mIvclose, Button.class.getName(), getResources().getString(R.string.time_manager_talkback_close));
            AccessibilityUtils.setAccessibilityInfo(keyDeleteView, Button.class.getName(), getResources().getString(R.string.delete));
            AccessibilityUtils.setAccessibilityInfo(checkParentPwdView, Button.class.getName(), getResources().getString(R.string.check_parent_pwd));
            AccessibilityUtils.setAccessibilityInfo(forgetPassView, Button.class.getName(), getResources().getString(R.string.forget_pass));
            AccessibilityUtils.configureAccessibility(passwordEntryView);
        }
        // Registers the close view so HandlerUtils.isFastClick can drop a second tap within 1000
        // ms.
        HandlerUtils.registerView(mIvclose.getId());
        mIvclose.setOnClickListener(view -> {
            GarriVikLog.verbose(TAG, "onClick");
            if (HandlerUtils.isFastClick(view.getId(), 1000)) {
                return;
            }
            finish();
        });
        // One updater drives both animators and writes alpha only to the view whose id matches
        // touchedViewId, checking the close view first.
        ValueAnimator.AnimatorUpdateListener buttonDownUpdater = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animator) {
                if (null != mIvclose && mIvclose.getId() == touchedViewId) {
                    mIvclose.setAlpha((Float) animator.getAnimatedValue());
                } else if (null != forgetPassView && forgetPassView.getId() == touchedViewId) {
                    forgetPassView.setAlpha((Float) animator.getAnimatedValue());
                }
            }
        };
        PathInterpolator interp = new PathInterpolator(.25f, .45f, .3f, .1f);

        /* 短按或长按下降时动画 */
        ValueAnimator downAnimator = ValueAnimator.ofFloat(1.f, .3f);
        // Press fade goes from alpha 1 to 0.3 over 200 ms.
        downAnimator.setDuration(200);
        downAnimator.setInterpolator(interp);
        downAnimator.addUpdateListener(buttonDownUpdater);

        /* 松手时动画 */
        ValueAnimator upAnimator = ValueAnimator.ofFloat(.3f, 1.f);
        // Release fade goes from 0.3 back to 1 over 250 ms, with the same interpolator.
        upAnimator.setDuration(250);
        upAnimator.setInterpolator(interp);
        upAnimator.addUpdateListener(buttonDownUpdater);
        View.OnTouchListener resetBgListener = new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        touchedViewId = view.getId();
                        GarriVikLog.verbose(TAG, "User has touched down");
                        // 按钮点下的效果
                        downAnimator.start();
                        break;
                    }

                    case MotionEvent.ACTION_UP: {
                        GarriVikLog.verbose(TAG, "User has lifted up");
                        // A press fade still running is cancelled first, so the release fade
                        // starts without the two overlapping.
                        if (downAnimator.isRunning()) {
                            downAnimator.cancel();
                        }
                        upAnimator.start();
                        break;
                    }
                }
                // Returning false leaves the event unconsumed, so the view's click listener still
                // fires.
                return false;
            }
        };
        mIvclose.setOnTouchListener(resetBgListener);
        forgetPassView.setOnTouchListener(resetBgListener);

        // After 100 ms, sends a hover-enter accessibility event on the header prompt.
        headerTextView.postDelayed(new Runnable() {
            @Override
            public void run() {
                headerTextView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
            }
        }, 100);
    }

    /**
     * Re-applies the wrap-content window and the layout padding after a configuration change that
     * the activity handles itself.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (DeviceUtils.needWrapContentWindow()) {
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
        }
        adjustLayoutPadding();
    }

    /**
     * True when callerPackageName equals the hard-coded xspace package and
     * TimeManagerUtils.isXSpaceSupport agrees. Drives the xspace tip and the report code "1".
     */
    private boolean isXspaceCaller() {
        return "com.vivo.xspace".equals(callerPackageName)
                && TimeManagerUtils.isXSpaceSupport(appContext);
    }

    /**
     * A relaunch is allowed only for an activity that exists and is exported. An unknown component
     * is logged and returns false.
     */
    private boolean isExportedActivity(ComponentName component) {
        try {
            ActivityInfo info = getPackageManager().getActivityInfo(component, 0);
            if (info != null && info.exported) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            GarriVikLog.error(TAG, "getActivityInfo e = " + e);
        }
        GarriVikLog.verbose(TAG, "component not exported: " + component);
        return false;
    }

    /**
     * A child account (role 2) with a four-digit PIN is checked on the server. Every other case is
     * checked locally at the current length, so a six-digit child PIN is checked locally.
     */
    private void verifyLocalPassword() {
        GarriVikLog.verbose(TAG,
                "localVertifyPassword mPasswordMinLength = " + mPasswordMinLength);
        if (TimeManagerPrefs.getTimeManagerRole(appContext) == 2
                && mPasswordMinLength == 4) {
            verifyPasswordOnServer();
        } else {
            if (TimeManagerPrefs.checkTimeManagePassword(mInputPassword, VertifyPasswordActivity.this, mPasswordMinLength)) {
                onPasswordVerified(false);
            } else {
                onPasswordWrong();
            }
        }
    }

    private void updateDeleteIcon() {
        if (DeviceUtils.isNewRomStyle()) {
            if (mInputPassword.length() <= 0) {
                keyDeleteView.setImageDrawable(AppCompatResources.getDrawable(appContext, R.drawable.ic_no_password_delete));
            } else {
                keyDeleteView.setImageDrawable(AppCompatResources.getDrawable(appContext, R.drawable.ic_password_delete));
            }
        }
    }

    /**
     * Reports a failed or cancelled organizer check as result 2 when the returned intent says the
     * verify button was clicked, and 0 otherwise, including when data is null.
     */
    private void reportVerifyResult(Intent data) {
        boolean hasVerifyClicked = false;
        if (data != null) {
            try {
                hasVerifyClicked = data.getBooleanExtra("hasVerifyClicked", false);
            } catch (Throwable e) {
                GarriVikLog.errorWithThrowable(TAG, "", e);
            }
        }
        if (hasVerifyClicked) {
            EventTracker.newEvent("A561|10095")
                    .put("result", 2)
                    .report();
        } else {
            EventTracker.newEvent("A561|10095")
                    .put("result", 0)
                    .report();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GarriVikLog.verbose(TAG, "onActivityResult,requestCode = " + requestCode + " ; " + resultCode);
        switch (requestCode) {
            // On RESULT_OK, opens SetTimeManagePasswordActivity in modify mode 2 and closes
            // through the animated finish().
            case 100:
                if (resultCode == RESULT_OK) {
                    Intent setIntent = new Intent(VertifyPasswordActivity.this, SetTimeManagePasswordActivity.class);
                    setIntent.putExtra("modify_password", 2);
                    startActivity(setIntent);
                    this.finish();
                }
                break;
            case 1004:
                // On RESULT_OK, passes the recovery way (default 0) on to
                // SetTimeManagePasswordActivity and hides the pad. It closes through the
                // superclass finish, so there is no hide animation and no cancel result from this
                // class.
                if (resultCode == RESULT_OK) {
                    int findPwdVerifyWay = 0;
                    if (null != data) {
                        findPwdVerifyWay = data.getIntExtra("modify_password_verify_way", 0);
                    }
                    if (passwordEntryView != null) {
                        passwordEntryView.setVisibility(View.INVISIBLE);
                    }
                    GarriVikLog.verbose(TAG, "verifyWay = " + findPwdVerifyWay);
                    Intent setIntent = new Intent(VertifyPasswordActivity.this, SetTimeManagePasswordActivity.class);
                    setIntent.putExtra("modify_password", 2);
                    setIntent.putExtra("modify_password_verify_way", findPwdVerifyWay);
                    startActivity(setIntent);
                    super.finish();
                }
                break;
            case 1002:
                // Records the organizer check outcome. Success counts as a parent-password
                // verification and reports result 1. Failure reports through reportVerifyResult
                // and finishes 200 ms later through message 1002.
                FaqLogCollector.getInstance().setPasswordDialogCheck(1,
                        resultCode == RESULT_OK);
                if (resultCode == RESULT_OK) {
                    GarriVikLog.verbose(TAG, "vertify parent pwd ok");
                    onPasswordVerified(true);
                    EventTracker.newEvent("A561|10095")
                            .put("result", 1)
                            .report();
                } else {
                    reportVerifyResult(data);
                    mainHandler.sendEmptyMessageDelayed(1002, 200);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Drops back presses that come too quickly; otherwise closes through finish() with its
        // animation.
        if (ClickDebouncer.isFastClick()) {
            return;
        }
        GarriVikLog.verbose(TAG, "onBackPressed");
        finish();
    }

    @Override
    public void onClick(View v) {
        // Ignored while input is locked. When the device helper enables haptics, feedback is
        // forced past both the global and the view settings.
        if (!mCanInput) {
            return;
        }
        if (DeviceUtils.isHapticEnabled()) {
            v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING
                    | HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
        }
        handleKeyPress(v.getId());
    }

    /**
     * inputNum counts from 0 for UP_STATE, filling dot inputNum + 1, and from 1 for DOWN_STATE,
     * emptying dot inputNum. The dot at index inputNum is pulsed either way. Example: (2, UP)
     * fills and pulses dot three, while (2, DOWN) empties dot two and pulses dot three.
     */
    private void updatePasswordFrame(int inputNum, int state) {
        GarriVikLog.verbose(TAG, "updatePasswordFrame,num = " + inputNum + ",tag = " + state);
        ImageView viewToPulse = null;
        if (DeviceUtils.isNewRomStyle()) {
            if (inputNum == 0) {
                if (state == UP_STATE) {
                    passwordDotOne.setBackground(AppCompatResources.getDrawable(this, R.drawable.vivo_pin_src));
                } else {
                    passwordDotOne.setBackground(AppCompatResources.getDrawable(this, R.drawable.vivo_pin_bg));
                }
                viewToPulse = passwordDotOne;
            } else if (inputNum == 1) {
                if (state == UP_STATE) {
                    passwordDotTwo.setBackground(AppCompatResources.getDrawable(this, R.drawable.vivo_pin_src));
                } else {
                    passwordDotOne.setBackground(AppCompatResources.getDrawable(this, R.drawable.vivo_pin_bg));
                }
                viewToPulse = passwordDotTwo;
            } else if (inputNum == 2) {
                if (state == UP_STATE) {
                    passwordDotThree.setBackground(AppCompatResources.getDrawable(this, R.drawable.vivo_pin_src));
                } else {
                    passwordDotTwo.setBackground(AppCompatResources.getDrawable(this, R.drawable.vivo_pin_bg));
                }
                viewToPulse = passwordDotThree;
            } else if (inputNum == 3) {
                if (state == UP_STATE) {
                    passwordDotFour.setBackground(AppCompatResources.getDrawable(this, R.drawable.vivo_pin_src));
                } else {
                    passwordDotThree.setBackground(AppCompatResources.getDrawable(this, R.drawable.vivo_pin_bg));
                }
                viewToPulse = passwordDotFour;
            } else if (inputNum == 4) {
                if (state == UP_STATE) {
                    passwordDotFive.setBackground(AppCompatResources.getDrawable(this, R.drawable.vivo_pin_src));
                } else {
                    passwordDotFour.setBackground(AppCompatResources.getDrawable(this, R.drawable.vivo_pin_bg));
                }
                viewToPulse = passwordDotFive;
            } else if (inputNum == 5) {
                if (state == UP_STATE) {
                    passwordDotSix.setBackground(AppCompatResources.getDrawable(this, R.drawable.vivo_pin_src));
                } else {
                    passwordDotFive.setBackground(AppCompatResources.getDrawable(this, R.drawable.vivo_pin_bg));
                }
                viewToPulse = passwordDotSix;
            } else {
                if (state != UP_STATE) {
                    passwordDotSix.setBackground(AppCompatResources.getDrawable(this, R.drawable.vivo_pin_src));
                }
            }
        } else {
            // The os1 branch uses the same index mapping with the os1 drawables.
            if (inputNum == 0) {
                if (state == UP_STATE) {
                    passwordDotOne.setBackground(AppCompatResources.getDrawable(this, R.drawable.vivo_pin_src_os1));
                } else {
                    passwordDotOne.setBackground(AppCompatResources.getDrawable(this, R.drawable.vivo_pin_bg_os1));
                }
                viewToPulse = passwordDotOne;
            } else if (inputNum == 1) {
                if (state == UP_STATE) {
                    passwordDotTwo.setBackground(AppCompatResources.getDrawable(this, R.drawable.vivo_pin_src_os1));
                } else {
                    passwordDotOne.setBackground(AppCompatResources.getDrawable(this, R.drawable.vivo_pin_bg_os1));
                }
                viewToPulse = passwordDotTwo;
            } else if (inputNum == 2) {
                if (state == UP_STATE) {
                    passwordDotThree.setBackground(AppCompatResources.getDrawable(this, R.drawable.vivo_pin_src_os1));
                } else {
                    passwordDotTwo.setBackground(AppCompatResources.getDrawable(this, R.drawable.vivo_pin_bg_os1));
                }
                viewToPulse = passwordDotThree;
            } else if (inputNum == 3) {
                if (state == UP_STATE) {
                    passwordDotFour.setBackground(AppCompatResources.getDrawable(this, R.drawable.vivo_pin_src_os1));
                } else {
                    passwordDotThree.setBackground(AppCompatResources.getDrawable(this, R.drawable.vivo_pin_bg_os1));
                }
                viewToPulse = passwordDotFour;
            } else if (inputNum == 4) {
                if (state == UP_STATE) {
                    passwordDotFive.setBackground(AppCompatResources.getDrawable(this, R.drawable.vivo_pin_src_os1));
                } else {
                    passwordDotFour.setBackground(AppCompatResources.getDrawable(this, R.drawable.vivo_pin_bg_os1));
                }
                viewToPulse = passwordDotFive;
            } else if (inputNum == 5) {
                if (state == UP_STATE) {
                    passwordDotSix.setBackground(AppCompatResources.getDrawable(this, R.drawable.vivo_pin_src_os1));
                } else {
                    passwordDotFive.setBackground(AppCompatResources.getDrawable(this, R.drawable.vivo_pin_bg_os1));
                }
                viewToPulse = passwordDotSix;
            } else {
                if (state != UP_STATE) {
                    passwordDotSix.setBackground(AppCompatResources.getDrawable(this, R.drawable.vivo_pin_src_os1));
                }
            }
        }

        // No dot is pulsed when inputNum is above 5.
        if (null != viewToPulse) {
            pulseIcon(viewToPulse, state == UP_STATE);
        }
    }

    private void verifyPasswordOnServer() {
        GarriVikLog.verbose(TAG, "vertifyPassword");
        // Sends the SHA-256 of the entry, not the digits themselves, through ApiClient.
        ApiClient.getInstance().checkPassWord(appContext, TimeManagerPrefs.sha256(mInputPassword),
                new ResultCallback<HttpDataBean>() {
                    @Override
                    public void success(HttpDataBean respData) {
                        // A response whose data is Boolean true verifies; any other success
                        // response clears loading and counts as a wrong entry.
                        if (respData != null && (Boolean) respData.getData()) {
                            onPasswordVerified(false);
                        } else {
                            showLoading(Boolean.FALSE);
                            onPasswordWrong();
                        }
                    }

                    @Override
                    public void faliure(int totalCode, String msg) {
                        GarriVikLog.verbose(TAG, "vertifyPassword faliure code = " + totalCode);
                        showLoading(Boolean.FALSE);
                        // This one failure code triggers a password-state sync, hides the
                        // parent-password shortcut and falls back to a local four-digit check.
                        // Every other code goes to showServerError.
                        if (totalCode == 1000003012) {
                            navigateToGuardService();
                            checkParentPwdView.setVisibility(View.INVISIBLE);
                            if (TimeManagerPrefs.checkTimeManagePassword(mInputPassword, VertifyPasswordActivity.this, 4)) {
                                onPasswordVerified(false);
                            } else {
                                onPasswordWrong();
                            }
                        } else {
                            showServerError(totalCode);
                        }
                    }
                }, true);
    }

    /**
     * Hides the pad and maps -1000 to status 1, -100 to status 2 and any other code to status 3.
     * The status view's retry button re-runs the server check.
     */
    private void showServerError(int totalCode) {
        mPasswordContentView.setVisibility(View.INVISIBLE);

        switch (totalCode) {
            case -1000:
                mVerifyTimePasswordStatus.setStatus(1);
                break;
            case -100:
                mVerifyTimePasswordStatus.setStatus(2);
                break;
            default:
                mVerifyTimePasswordStatus.setStatus(3);
                break;
        }
    }

    /**
     * Replaces the restrict tip text with the close-minors-mode tip and shows it; a later wrong
     * entry hides it again.
     */
    protected void showCloseMinorsModeTip() {
        GarriVikLog.verbose(TAG, "ShowCloseMinorsModeTip");
        appRestrictTipsView.setText(getResources().getString(R.string.verify_password_close_minors_mode_tip));
        appRestrictTipsView.setVisibility(View.VISIBLE);
    }


    /**
     * Online, it reports the calling package and starts the organizer password check for request
     * 1002, 300 ms later when the caller is the settings package. Offline, it builds the network
     * dialog once and re-shows that same instance on later calls. The dialog's confirm opens
     * system settings and its dismiss finishes the activity.
     */
    private void verifyAccountOrShowNetworkDialog() {
        if (NetworkUtils.isNetworkAvailable(appContext)) {
            String callingApp = getCallingPackage();
            GarriVikLog.verbose(TAG, "callingApp:" + callingApp);
            TimeManagerDataReportUtils.reportExposurePackage(callingApp);
            if ("com.android.settings".equals(topPackageName)) {
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BBKAccountManager.getInstance().verifyFamilyOrganizerPwd(VertifyPasswordActivity.this,
                                1002, false);
                    }
                }, 300);
            } else {
                BBKAccountManager.getInstance().verifyFamilyOrganizerPwd(VertifyPasswordActivity.this,
                        1002, false);
            }
        } else {
            if (null == mDialog) {
                DialogHelper dialogHelper = new DialogHelper();
                dialogHelper.setConfirmListener(new DialogHelper.ButtonListener() {
                    @Override
                    public void onConfirm() {
                        if (appContext != null) {
                            GarriVikLog.verbose(TAG, "network dialog go setting");
                            Intent intent = new Intent(Settings.ACTION_SETTINGS);
                            appContext.startActivity(intent);
                        }
                    }
                });
                dialogHelper.setDismissListener(new DialogHelper.DismissCallback() {
                    @Override
                    public void onDismiss() {
                        VertifyPasswordActivity.this.finish();
                    }
                });
                mDialog = dialogHelper.showMessageDialog(this, getString(R.string.net_load_error), getString(R.string.time_manager_network_error_dialog_text),
                        getString(R.string.set_net), getString(R.string.cancel), Boolean.FALSE, "");
            } else {
                mDialog.show();
            }
        }

    }

    /**
     * Clears the entry, shows the error text, hides both tips and counts the failure. Once the
     * wobble animation ends, message 1 runs 300 ms later to reset the dots and decide whether to
     * start a lockout.
     */
    private void onPasswordWrong() {
        GarriVikLog.verbose(TAG, "vertifyPwdFaliure");
        FaqLogCollector.getInstance().setPasswordDialogCheck(0, false);
        mInputPassword = "";
        errorTextView.setText(R.string.time_manage_pass_error);
        appRestrictTipsView.setVisibility(View.GONE);
        xspaceTipsView.setVisibility(View.GONE);
        setVerifyResult(102);
        mInputCount++;
        startWobble(new AnimationEndCallback() {
            @Override
            public void onEnd() {
                Message msg = mainHandler.obtainMessage(1);
                mainHandler.removeMessages(1);
                mainHandler.sendMessageDelayed(msg, 300);
            }
        }, passwordRootView, passwordDotOne, passwordDotTwo, passwordDotThree, passwordDotFour,
                passwordDotFive, passwordDotSix);
    }

    /**
     * Notifies ApiClient of a parent or normal password success, and may post LockedHolder. It
     * relaunches the named caller when that activity is exported, reports a caller code, sets
     * RESULT_OK and finishes.
     */
    private void onPasswordVerified(boolean isParentPwd) {
        GarriVikLog.verbose(TAG, "vertifyPwdSuccess isParentPwd = " + isParentPwd);
        FaqLogCollector.getInstance().setPasswordDialogCheck(0, true);
        if (isParentPwd) {
            ApiClient.getInstance().postParentPasswordCheckSuccessNotice(this);
        } else {
            ApiClient.getInstance().postPasswordCheckSuccessNotice(this);
        }
        if (needPost) {
            EventBus.getDefault().post(new LockedHolder(true));
        }
        // The relaunch copies this activity's extras into the new intent, so caller data passes
        // through; an embedding flag is added when embedding is enabled.
        if (!TextUtils.isEmpty(callerPackageName) && !TextUtils.isEmpty(callerClassName)
                && isExportedActivity(new ComponentName(callerPackageName, callerClassName))) {
            Intent intent = new Intent();
            try {
                if (null != getIntent().getExtras()) {
                    intent.putExtras(getIntent().getExtras());
                }
            } catch (Throwable e) {
                GarriVikLog.errorWithThrowable(TAG, "", e);
            }
            if (DeviceUtils.isEmbeddingEnabled()) {
                intent.putExtra("vivo.launchTo.embedding", true);
            }
            intent.setComponent(new ComponentName(callerPackageName, callerClassName));
            startActivity(intent);
        }
        // Report code in order of precedence: "2" for callPurpose 2 on a large screen, then "1"
        // for an xspace caller, then "3" for callPurpose 3. After those come the caller extra,
        // then getCallingPackage(), and "4" if that is still empty.
        String calledPackageName = null;
        if (callPurpose == 2 && DeviceUtils.isLargeScreen()) {
            calledPackageName = "2";
        } else if (isXspaceCaller()) {
            calledPackageName = "1";
        } else if (callPurpose == 3) {
            calledPackageName = "3";
        } else if (!TextUtils.isEmpty(callerPackageName)) {
            calledPackageName = callerPackageName;
        } else {
            calledPackageName = getCallingPackage();
            if (TextUtils.isEmpty(calledPackageName)) {
                calledPackageName = "4";
            }
        }
        TimeManagerDataReportUtils.reportPasswordVerified(calledPackageName,
                TimeManageCommonUtils.isMinorsMode(appContext) ? 2 : 1);
        mVerifySuccess = true;
        setVerifyResult(RESULT_OK);
        // Whenever both caller names are set, exported or not, finish waits 350 ms. Otherwise it
        // finishes at once.
        if (!TextUtils.isEmpty(callerPackageName) && !TextUtils.isEmpty(callerClassName)) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 350);
        } else {
            finish();
        }

        // callPurpose 2 from the launcher package while in split screen also sends a split request
        // that exits all split windows.
        if (callPurpose == 2
                && "com.evmerel.launcher2".equals(topPackageName)
                && DeviceUtils.isInSplitScreen(appContext)) {
            VivoSplitRequest.createBuilder().setCallerPackage(TimeManagerUtils.PACKAGE_NAME)
                    .setCallerReason(TimeManagerUtils.PACKAGE_NAME)
                    .setRequestCode(2)
                    .setExitAll()
                    .build()
                    .execute();
        }
    }

    /**
     * A full entry is verified and the delete icon refreshed; a partial one only resets the header
     * prompt.
     */
    protected void updateUi() {
        GarriVikLog.verbose(TAG, "updateUi");
        if (mInputPassword.length() == mPasswordMinLength) {
            if (TextUtils.isEmpty(mInputPassword)) {
                return;
            }
            verifyLocalPassword();
            updateDeleteIcon();
        } else {
            headerTextView.setText(getString(R.string.time_manage_pass_enter_password));
        }
    }

    public void setVerifyResult(int result) {
        // Only RESULT_OK and RESULT_CANCELED reach setResult; any other value leaves the current
        // result unchanged.
        if (result == RESULT_OK || result == RESULT_CANCELED) {
            setResult(result);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-applies the day or night colour of the parent-password text on every resume. The view
        // is null when the pad layout was never built.
        if (checkParentPwdView != null) {
            checkParentPwdView.setTextColor(DeviceUtils.isNightMode(VertifyPasswordActivity.this)
                    ? TimeManagerUtils.COLOR_NIGHT : TimeManagerUtils.COLOR_DAY);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        GarriVikLog.logInfo(TAG, "onSaveInstanceState");
        // Stores the failure count for the restore step in onCreate.
        outState.putInt("mInputCount", mInputCount);
    }

    @Override
    protected void onDestroy() {
        GarriVikLog.logInfo(TAG, "onDestroy");
        super.onDestroy();
        // Child accounts send the organizer-cancel broadcast on every destroy, whatever the
        // outcome.
        if (mIsChildAccount) {
            Intent i = new Intent();
            i.setPackage("com.evmerel.account");
            i.setAction("com.evmerel.account.action.ORGANIZER_VERIFY_CANCEL");
            GarriVikLog.verbose(TAG, "onDestroy ORGANIZER_VERIFY_CANCEL");
            sendBroadcast(i);
        }
        // Contacts or dialer with callPurpose 1 reports 1 after success and 0 otherwise.
        if (("com.android.contacts".equals(callerPackageName) || "com.android.dialer".equals(callerPackageName))
                && callPurpose == 1) {
            if (mVerifySuccess) {
                TimeManagerDataReportUtils.reportCallLockResult(1);
            } else {
                TimeManagerDataReportUtils.reportCallLockResult(0);
            }
        }
        // Stops the countdown and all pending mainHandler work, including a delayed finish, a
        // queued verification or the 1003 check.
        if (delayHandler != null) {
            delayHandler.removeCallbacks(countDownRunnable);
        }
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; the exception is caught and logged.
        try {
            unregisterReceiver(screenReceiver);
        } catch (Exception e) {
            GarriVikLog.error(TAG, "unregisterReceiver e: " + e);
        }
        // May already be null if onPause removed the listener while finishing.
        if (systemFilletListener != null) {
            SystemFilletColorManager.unregisterListener(systemFilletListener);
            systemFilletListener = null;
        }
        if (mHideAnimation != null) {
            mHideAnimation.cancel();
        }
        if (mShowAnimation != null) {
            mShowAnimation.cancel();
        }
    }

    /**
     * EventBus delivers DismissMarker on the main thread; the pad then closes through the animated
     * finish().
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishVerifyPasswordActivityEvent(DismissMarker event) {
        GarriVikLog.verbose(TAG,
                "onFinishVerifyPasswordActivityEvent");
        this.finish();
    }

    @Override
    public void finish() {
        // Sets RESULT_CANCELED unless verification succeeded. New-style layouts then play the hide
        // animation on contentLayout before the real finish. Other layouts finish at once, and so
        // does a null contentLayout, as on the empty-view and dialog branches.
        if (!mVerifySuccess) {
            setVerifyResult(RESULT_CANCELED);
        }
        if (DeviceUtils.isNewRomStyle()) {
            if (!DeviceUtils.isLargeScreen()) {
                // Loaded with the application context from CommonAppFeature: the bottom hide
                // animation on normal screens, the centred one on large screens.
                mHideAnimation = AnimationUtils.loadAnimation(CommonAppFeature.getInstance(), R.anim.bottom_dialog_hide_anim);
            } else {
                mHideAnimation = AnimationUtils.loadAnimation(CommonAppFeature.getInstance(), R.anim.center_hide_anim);
            }

            mHideAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // On normal screens the real finish runs 120 ms after the animation starts,
                    // without waiting for it to end.
                    if (!DeviceUtils.isLargeScreen()) {
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                VertifyPasswordActivity.super.finish();
                            }
                        }, 120);
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // At the end the decor view is set to alpha 0, and the superclass finish is
                    // called here as well, including on normal screens after the 120 ms call.
                    getWindow().getDecorView().setAlpha(0);
                    VertifyPasswordActivity.super.finish();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            if (contentLayout != null) {
                contentLayout.setAnimation(mHideAnimation);
                contentLayout.startAnimation(mHideAnimation);
            } else {
                super.finish();
            }
        } else {
            super.finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        GarriVikLog.verbose(TAG, "onPause");
        // Posts the 1003 foreground check once, 400 ms after the first pause of a child account.
        if (mIsChildAccount && firstPause) {
            mainHandler.sendEmptyMessageDelayed(1003, 400);
            firstPause = false;
        }
        // Removes the fillet listener early when finishing, and nulls it so onDestroy skips it.
        if (isFinishing() && systemFilletListener != null) {
            SystemFilletColorManager.unregisterListener(systemFilletListener);
            systemFilletListener = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware keys act only when a secure setting reports a connected keyboard as "1" and the
        // digit map has been filled. Otherwise the key goes straight to the superclass.
        if (!"1".equals(Settings.Secure.getString(appContext.getContentResolver(), "vivo_keyboard_connected"))
                || keyIdMap.isEmpty()) {
            return super.onKeyDown(keyCode, event);
        }
        // Keys within 100 ms of the last handled key are passed on without being applied.
        if ((System.currentTimeMillis() - lastKeyTime) < 100) {
            return super.onKeyDown(keyCode, event);
        }
        int inputCode = event.getUnicodeChar();
        GarriVikLog.verbose(TAG, "setOnKeyListener inputCode: " + inputCode + " event: " + event);
        // Unicode 48 to 57 are the characters '0' to '9'. For example, '7' is 55, becomes 7, and
        // maps through keyIdMap to key7's id. The delete keycode maps to key_del.
        if (mCanInput && inputCode >= 48 && inputCode <= 57) {
            int realNum = inputCode - 48;
            GarriVikLog.verbose(TAG, "setOnKeyListener realNum: " + realNum);
            int realViewId = keyIdMap.get(realNum);
            handleKeyPress(realViewId);
        } else if (mCanInput && keyCode == KeyEvent.KEYCODE_DEL) {
            handleKeyPress(R.id.key_del);
        }
        // Updated even when the key was neither a digit nor delete, or input was locked, so any
        // key that gets past the guards restarts the 100 ms window.
        lastKeyTime = System.currentTimeMillis();
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Applies one of four dimension-based corner radii to the pad, chosen by the level index.
     */
    private void applyFilletLevel(int level) {
        SystemFilletColorManager.applyFilletByIndex(passwordEntryView, level,
                getResources().getDimension(R.dimen.dialog_fillet_level_one),
                getResources().getDimension(R.dimen.dialog_fillet_level_two),
                getResources().getDimension(R.dimen.dialog_fillet_level_three),
                getResources().getDimension(R.dimen.dialog_fillet_level_four)
        );
    }

    /**
     * Sets the xspace caller tip first. For callPurpose 2 in minors mode on a large screen, it
     * then shows its own text, overwriting the xspace text if both apply. Called from initViews
     * and when a lockout ends.
     */
    private void updateTipsText() {
        boolean minorsMode = TimeManageCommonUtils.isMinorsMode(appContext);
        if (isXspaceCaller()) {
            xspaceTipsView.setVisibility(View.VISIBLE);
            if (minorsMode) {
                xspaceTipsView.setText(getResources().getString(R.string.minor_mode_pwd_tips_xspace));
            } else {
                xspaceTipsView.setText(getResources().getString(R.string.pwd_tips_xspace));
            }
        }
        if (callPurpose == 2 && minorsMode && DeviceUtils.isLargeScreen()) {
            xspaceTipsView.setVisibility(View.VISIBLE);
            xspaceTipsView.setText(getResources().getString(R.string.minor_mode_pwd_tips_app_hidden));
        }
    }
}
