/*
 * Runs a dialog-style numeric keypad screen that checks an existing time-management password and
 * then takes a new one twice before storing it. Taps on the keys, and typed digits when a physical
 * keyboard is attached, go to onKeyPressed. It fills the dot row and, once the entry reaches
 * passwordMinLength, posts MSG_GOTO_NEXT so handleNextStep can route the entry by stage: a local
 * or server check of the old password, a first new entry, or a confirming entry. Every stage
 * change goes through a delayed MSG_RESET_TRY_AGAIN, whose handler clears the entry and calls
 * refreshUi to redraw the hint and the dots from the shared fields modifyPasswordType,
 * isConfirmingPassword, isChangingPassword and errorState. Five entries rejected through
 * onPasswordError start a sixty-second lockout driven by countdownRunnable. The page ends through
 * onPasswordSetSuccess with RESULT_OK, or with the result of the security-question screen.
 */
package com.vivo.garrivik.local.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.PathInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;

import com.evmerel.account.base.BBKAccountManager;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.vivo.garrivik.local.CommonAppFeature;
import com.vivo.garrivik.local.bean.ActivityWindowState;
import com.vivo.garrivik.local.bean.HttpDataBean;
import com.vivo.garrivik.local.bean.PasswordQuestionBean;
import com.vivo.garrivik.local.common.IqooSecureToolbar;
import com.vivo.garrivik.local.common.R;
import com.vivo.garrivik.local.utils.AccountUtils;
import com.vivo.garrivik.local.utils.ApiClient;
import com.vivo.garrivik.local.utils.ChildModeUtils;
import com.vivo.garrivik.local.utils.DeviceUtils;
import com.vivo.garrivik.local.utils.EventTracker;
import com.vivo.garrivik.local.utils.FlipScreenUtils;
import com.vivo.garrivik.local.utils.LogUtils2;
import com.vivo.garrivik.local.utils.PreferenceUtils;
import com.vivo.garrivik.local.utils.ResultCallback;
import com.vivo.garrivik.local.utils.SystemFilletColorManager;
import com.vivo.garrivik.local.utils.TimeManagerDataReportUtils;
import com.vivo.garrivik.local.utils.TimeManagerUtils;
import com.vivo.garrivik.local.utils.ToastUtils;
import com.vivo.view.MultiStatusView;

import java.util.HashMap;

import network.NetworkUtils;

import app.compat.NightModeUtils;

import app.timelimit.ui.TouchFeedbackListener;

import accessibility.AccessibilityUtils;

import blur.BlurStateCallback;

import vivo.app.themeicon.SystemFilletListener;

public class SetTimeManagePasswordActivity extends TimeManagerBaseActivity implements View.OnClickListener {
    /**
     * Request codes for startActivityForResult and the parent verification; onActivityResult
     * switches on these three and also on a bare code 1.
     */
    private static final int REQUEST_CODE_OPEN_SECRET_QUESTION = 58;
    private static final int REQUEST_CODE_VERIFY_PARENT_PASSWORD = 1002;
    private static final int REQUEST_CODE_OPEN_PASSWORD_MODE = 1004;
    private static final String TAG = "FCL.SetTimeManagePasswordActivity";
    Context context;
    private View key1View;
    private View key2View;
    private View key3View;
    private View key4View;
    private View key5View;
    private View key6View;
    private View key7View;
    private View key8View;
    private View key9View;
    private View key0View;
    private View keyClearView;
    private ImageView deleteKeyView;
    private ImageView passwordDot1;
    private ImageView passwordDot2;
    private ImageView passwordDot3;
    private ImageView passwordDot4;
    private ImageView passwordDot5;
    private ImageView passwordDot6;
    private TextView timeTipsText;
    private TextView forgetPassView;
    private TextView checkParentPwdButton;
    private TextView headerText;
    private TextView errorText;
    /**
     * Gate checked by onClick and onKeyDown. handleNextStep clears it while an entry is being
     * checked, and it stays false during the lockout; MSG_RESET_TRY_AGAIN and the end of the
     * countdown set it back to true.
     */
    boolean isInputEnabled;
    /**
     * Number of rejected entries, raised only by onPasswordError. When MSG_RESET_TRY_AGAIN finds
     * it exactly equal to SET_PASSWORD_FAULT_TIMES, the lockout starts. It returns to 0 when the
     * countdown ends or onVerifyPassed runs, and it survives recreation through the saved-state
     * bundle.
     */
    int inputCount;

    /**
     * Selects the error line that refreshUi shows: 1 after a wrong old password or a confirm
     * mismatch, 2 when the first new entry equals savedPassword, and 0 for no error.
     */
    private int errorState;
    TextView errorCountdownText;
    private TextView forgetText;

    private static final int SET_PASSWORD_FAULT_TIMES = 5;
    /**
     * Stage selector read from the modify_password extra. typeSet (1) means the existing password
     * must be entered first. 0 and 2 go straight to new-password entry; 2 also switches verifyMode
     * to forget and leaves the auto-time tip alone. proceedToNextStep and onVerifyPassed drop it
     * to 0 once the old password or the recovery check has passed.
     */
    private int modifyPasswordType;
    /**
     * First new entry, kept while isConfirmingPassword is true so the second entry can be compared
     * with it; it is also handed to the security-question screen.
     */
    private String firstPassword;
    String currentPassword;
    /**
     * The old password once it has been checked. It is used to refuse a new password equal to it
     * (errorState 2) and is sent as the hashed old value in modifyPasswordRemotely.
     */
    private String savedPassword;
    private boolean isConfirmingPassword;
    private Animation showAnimation;
    /**
     * True once the old password was verified or the parent or recovery check passed. refreshUi
     * then uses the new-password wording instead of the first-time wording, and
     * handleChildPassword treats it like a non-zero modifyPasswordType.
     */
    private boolean isChangingPassword;
    /**
     * MSG_GOTO_NEXT is defined from MSG_RESET_TRY_AGAIN so that the two message codes stay
     * distinct in uiHandler.
     */
    private static final int MSG_RESET_TRY_AGAIN = 1000;
    private static final int MSG_GOTO_NEXT = MSG_RESET_TRY_AGAIN + 1;
    /**
     * Chooses which server call the status view's retry button repeats: 0 runs
     * verifyPasswordRemotely, 1 runs modifyPasswordRemotely, and any other value runs
     * setNewPasswordRemotely. Each of those methods sets this value as its first step.
     */
    private int retryType;
    /**
     * Time of the last physical key that onKeyDown processed, used to drop keys that arrive within
     * 100 ms of it.
     */
    private long lastKeyTime;
    /**
     * Maps a typed digit from 0 to 9 to the id of its on-screen key. initViews fills it so
     * onKeyDown can reuse onKeyPressed.
     */
    final HashMap<Integer, Integer> keyCodeToDigitView;
    private IqooSecureToolbar toolbar;
    /**
     * Set from isNavigationGestureOff in onCreate. When it is true, isPortrait is false and the
     * ROM is a pad ROM, refreshUi pushes the header down by 80 dp on the older layout.
     */
    private boolean isCompactLayout;
    private boolean fromMinorGuide;
    private boolean isPortrait;
    /**
     * Exact length of an entry, either 4 or 6. Digits beyond it are ignored, and reaching it
     * triggers submission. initViews sets the real value. A value of 6 also makes the remote set
     * and modify paths save locally without sending a request.
     */
    private int passwordMinLength;
    private MultiStatusView statusView;
    private ImageView closeView;
    private View passwordEntry;
    private View passwordContent;
    private View errorLayout;

    private final int typeNone = 0;

    private final int typeSet = 1;

    /**
     * Passed unchanged to the server modify call. It is normal by default and becomes forget for
     * modifyPasswordType 2 or after onVerifyPassed.
     */
    private String verifyMode;

    /**
     * Remaining lockout time in milliseconds; countdownRunnable takes 1000 off on each tick.
     */
    long countdownMillis;
    private SystemFilletListener filletListener;
    private View setPasswordView;

    /**
     * Read from the modify_password_verify_way extra, with -1 as the default. Only the values 1
     * and 2 are reported in onPasswordSetSuccess.
     */
    private int modifyPasswordVerifyWay;
    private RelativeLayout rootLayout;
    private Animation hideAnimation;
    /**
     * Id of the view last pressed, so the shared fade animators change the alpha of that view
     * only.
     */
    private int touchedViewId;
    /**
     * 监听用户是否锁定屏幕，如果用户锁屏了，就关闭此页面。
     */
    private BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils2.logInfo(TAG, "onReceive action==" + intent.getAction());
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            // The screen-off case falls through to the close-system-dialogs case, so either action
            // finishes the page, using the hide animation of the overridden finish where it
            // applies.
            switch (action) {
                case Intent.ACTION_SCREEN_OFF:
                    // 监听到屏幕关闭，关闭页面
                case Intent.ACTION_CLOSE_SYSTEM_DIALOGS:
                    // 关闭系统弹窗

                    finish();
                    break;
            }
        }
    };

    /**
     * Main-thread handler that every stage change goes through after a 300 ms delay. Each sender
     * first removes pending copies of the same message, so rapid repeats collapse into one.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                // Starts a fresh entry for whatever stage the fields now describe. On exactly the
                // fifth failure the current time is stored as the lockout start, so
                // countdownMillis comes out at about 60000. Because that start time is stored,
                // initViews can resume the lockout when the page is opened again.
                case MSG_RESET_TRY_AGAIN:
                    isInputEnabled = true;
                    currentPassword = "";
                    refreshUi();
                    if (inputCount == SET_PASSWORD_FAULT_TIMES) {
                        ChildModeUtils.setCountDownTime(context, System.currentTimeMillis());
                        countdownMillis = 60000L - (System.currentTimeMillis() - ChildModeUtils.getCountDownTime(context));
                        isInputEnabled = false;
                        countdownHandler.post(countdownRunnable);
                    }
                    break;
                // Arrives 300 ms after the entry reaches full length, so the last dot is drawn
                // before the check runs. A delete in between removes the message.
                case MSG_GOTO_NEXT:
                    handleNextStep();
                    break;
            }
        }
    };

    Handler countdownHandler = new Handler();
    /**
     * Each tick first subtracts one second, then either reschedules itself and shows the seconds
     * left, or restores the keypad and clears the failure count. Starting from 60000, the first
     * tick leaves 59000 and shows 59 + 1 = 60. The tick that reaches 0 ends the lockout, so the
     * label counts down from 60 to 2.
     */
    Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            countdownMillis = countdownMillis - 1000;
            if (countdownMillis > 0) {
                countdownHandler.postDelayed(countdownRunnable, 1000);
                passwordContent.setVisibility(View.INVISIBLE);
                errorLayout.setVisibility(View.VISIBLE);
                errorCountdownText.setText(getString(R.string.time_manage_count_down, (countdownMillis / 1000) + 1));
            } else {
                passwordContent.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.GONE);
                errorText.setText("");
                inputCount = 0;
                isInputEnabled = true;
            }
        }
    };

    /**
     * Sets the starting values. initViews settles passwordMinLength and the reset key's visibility
     * later, and onCreate may replace the stage and the entry with values from the intent or the
     * saved state.
     */
    public SetTimeManagePasswordActivity() {
        modifyPasswordType = typeNone;
        passwordMinLength = 6;
        currentPassword = "";
        savedPassword = "";
        verifyMode = "normal";
        isConfirmingPassword = false;
        modifyPasswordType = 0;
        errorState = 0;
        isInputEnabled = true;
        isChangingPassword = false;
        inputCount = 0;
        retryType = 0;
        lastKeyTime = 0;
        keyCodeToDigitView = new HashMap<>();
        isCompactLayout = false;
        isPortrait = true;
        filletListener = null;
        touchedViewId = -1;
        fromMinorGuide = false;
    }

    @Override
    protected void applyWindowBackground() {
    }

    /**
     * Rounds the corners of the password panel to match the system setting. ROM 15 and above take
     * a size from the theme icon utilities; ROM 14 maps the level to one of four dimension radii;
     * older ROMs keep the layout's shape. onCreate calls it once, and the fillet listener calls it
     * again on each change.
     */
    private void updateFillet(int filletLevel) {
        if (DeviceUtils.isRom15OrAbove()) {
            int filletSize = VThemeIconUtils.getFilletByStyle(context, 103, true);
            SystemFilletColorManager.applyFillet(setPasswordView, filletSize);
        } else if (DeviceUtils.isRom14OrAbove()) {
            applyFilletRadius(filletLevel);
        }
    }

    /**
     * Gives the root 54 dp of bottom padding in a small window and 28 dp otherwise. On ROM 13 and
     * above it also narrows a cramped keyboard.
     */
    private void adjustLayoutPadding() {
        final View pwdKeyboard;

        if (rootLayout != null) {
            if (DeviceUtils.getActivityWindowState(this) == ActivityWindowState.SMALL_WINDOW) {
                rootLayout.setPadding(0, 0, 0, DeviceUtils.dpToPx(this, 54));
            } else {
                rootLayout.setPadding(0, 0, 0, DeviceUtils.dpToPx(this, 28));
            }
        }

        if (DeviceUtils.isRom13OrAbove()) {
            pwdKeyboard = findViewById(R.id.pwd_keyboard);
            if (pwdKeyboard != null) {
                // The keyboard has no width until it is laid out, so the width check is posted to
                // run after measurement.
                pwdKeyboard.post(new Runnable() {
                    @Override
                    public void run() {
                        // Narrow keyboards get a smaller horizontal padding
                        if (pwdKeyboard.getWidth() < DeviceUtils.dpToPx(context, 250)) {
                            LogUtils2.verbose(TAG, "pwdKeyboard Width: " + DeviceUtils.pxToDp(context, pwdKeyboard.getWidth()));
                            pwdKeyboard.setPadding(DeviceUtils.dpToPx(context, 20), pwdKeyboard.getPaddingTop(), DeviceUtils.dpToPx(context, 20), pwdKeyboard.getPaddingBottom());
                        }
                    }
                });
            }
        }
    }

    /**
     * Moves from checking the old password to entering a new one. It sets the stage to 0, sets
     * isChangingPassword, clears the confirmation and error state and hides the recovery controls.
     * The entry itself is cleared only by the delayed reset message, so a caller can still read
     * currentPassword right after this returns, as verifyPasswordLocally does.
     */
    private void proceedToNextStep() {
        LogUtils2.verbose(TAG, "changePassWordNext");
        modifyPasswordType = typeNone;
        forgetPassView.setVisibility(View.GONE);
        checkParentPwdButton.setVisibility(View.INVISIBLE);
        if (keyClearView != null) {
            keyClearView.setVisibility(View.VISIBLE);
        }
        if (AccountUtils.isSupportLogoutVersion(this)) {
            passwordMinLength = 6;
        }
        isConfirmingPassword = false;
        isChangingPassword = true;
        errorState = 0;
        Message secondMessage = uiHandler.obtainMessage(MSG_RESET_TRY_AGAIN);
        uiHandler.removeMessages(MSG_RESET_TRY_AGAIN);
        uiHandler.sendMessageDelayed(secondMessage, 300);
    }

    /**
     * Checks the entered old password on the server by sending its SHA-256 hash; without a network
     * it falls back to verifyPasswordLocally. savedPassword is taken before the request because
     * the reset that follows success clears currentPassword. A true boolean payload proceeds, and
     * any other payload counts as a failed attempt. A failure callback shows the status view,
     * whose retry comes back here through retryType 0.
     */
    private void verifyPasswordRemotely() {
        LogUtils2.verbose(TAG, "checkPassWord");
        retryType = 0;
        if (!NetworkUtils.isNetworkAvailable(context)) {
            setRequestLoading(false);
            verifyPasswordLocally();
            return;
        }
        savedPassword = currentPassword;
        setRequestLoading(false);
        ApiClient.getInstance().checkPassWord(context, ChildModeUtils.sha256(currentPassword), new ResultCallback<HttpDataBean>() {
            @Override
            public void success(HttpDataBean data) {
                setRequestLoading(false);
                if (data != null) {
                    if (data.getData() instanceof Boolean) {
                        boolean success = (Boolean) data.getData();
                        if (success) {
                            proceedToNextStep();
                        } else {
                            onPasswordError();
                        }
                    } else {
                        onPasswordError();
                    }
                }
            }

            @Override
            public void faliure(final int code, String message) {
                setRequestLoading(false);
                showRequestError(code);
            }
        }, true);
    }

    /**
     * Counts a failed attempt and shakes the entry row and the dots. Only after the shake ends
     * does it schedule the reset, which clears the entry and starts the lockout on the fifth
     * failure.
     */
    private void onPasswordError() {
        LogUtils2.verbose(TAG, "checkPwdError");
        errorState = 1;
        inputCount++;
        startWobble(new AnimationEndCallback() {
            @Override
            public void onEnd() {
                Message secondMessage = uiHandler.obtainMessage(MSG_RESET_TRY_AGAIN);
                uiHandler.removeMessages(MSG_RESET_TRY_AGAIN);
                uiHandler.sendMessageDelayed(secondMessage, 300);
            }
        }, passwordEntry, passwordDot1, passwordDot2, passwordDot3, passwordDot4, passwordDot5, passwordDot6);
    }

    /**
     * Chooses how to save a confirmed new password for time-manager role 2. When the synchronize
     * value is 2 and this is a change or a forget flow, it runs a server modify. Otherwise it
     * opens the security-question screen if no first question is stored, or runs a server set. For
     * example, synchronize value 2 with the old password verified (isChangingPassword true) leads
     * to modifyPasswordRemotely.
     */
    private void handleChildPassword() {
        LogUtils2.verbose(TAG, "childDealPassword mModifyPasswordType = " + modifyPasswordType);
        if (ChildModeUtils.getSynchronizePwd(context) == 2
                && (modifyPasswordType != typeNone || isChangingPassword)) {
            modifyPasswordRemotely();
        } else {
            if (!ChildModeUtils.hasFirstProblemAndAnswer(this)) {
                openSecurityQuestionPage();
            } else {
                setNewPasswordRemotely();
            }
        }
    }

    /**
     * Appends a digit or removes the last one, keeping the dots in step. passwordLength is the
     * length before the key, and updatePasswordFrame uses it as the dot position. With 3 digits
     * entered, pressing key 7 makes the entry 4 long and fills the fourth dot.
     */
    private void onKeyPressed(int digitViewId) {
        currentPassword = currentPassword.trim();
        int passwordLength = currentPassword.trim().length();
        if (digitViewId == R.id.key1) {
            if (passwordLength >= passwordMinLength) {
                return;
            }
            currentPassword += "1";
            updatePasswordFrame(passwordLength, 0);
        } else if (digitViewId == R.id.key2) {
            if (passwordLength >= passwordMinLength) {
                return;
            }
            currentPassword += "2";
            updatePasswordFrame(passwordLength, 0);

        } else if (digitViewId == R.id.key3) {
            if (passwordLength >= passwordMinLength) {
                return;
            }
            currentPassword += "3";
            updatePasswordFrame(passwordLength, 0);

        } else if (digitViewId == R.id.key4) {
            if (passwordLength >= passwordMinLength) {
                return;
            }
            currentPassword += "4";
            updatePasswordFrame(passwordLength, 0);

        } else if (digitViewId == R.id.key5) {
            if (passwordLength >= passwordMinLength) {
                return;
            }
            currentPassword += "5";
            updatePasswordFrame(passwordLength, 0);

        } else if (digitViewId == R.id.key6) {
            if (passwordLength >= passwordMinLength) {
                return;
            }
            currentPassword += "6";
            updatePasswordFrame(passwordLength, 0);

        } else if (digitViewId == R.id.key7) {
            if (passwordLength >= passwordMinLength) {
                return;
            }
            currentPassword += "7";
            updatePasswordFrame(passwordLength, 0);

        } else if (digitViewId == R.id.key8) {
            if (passwordLength >= passwordMinLength) {
                return;
            }
            currentPassword += "8";
            updatePasswordFrame(passwordLength, 0);

        } else if (digitViewId == R.id.key9) {
            if (passwordLength >= passwordMinLength) {
                return;
            }
            currentPassword += "9";
            updatePasswordFrame(passwordLength, 0);

        } else if (digitViewId == R.id.key0) {
            if (passwordLength >= passwordMinLength) {
                return;
            }
            currentPassword += "0";
            updatePasswordFrame(passwordLength, 0);

        } else if (digitViewId == R.id.key_del) {
            // A delete cancels any pending submission. A single digit leaves an empty entry and
            // clears dot 1. Longer entries lose their last character: going from 3 digits to 2
            // calls updatePasswordFrame(3, 1), which clears dot 3.
            if (passwordLength > 0) {
                uiHandler.removeMessages(MSG_GOTO_NEXT);
                if (passwordLength == 1) {
                    currentPassword = "";
                    updatePasswordFrame(1, 1);
                } else {
                    currentPassword = currentPassword.substring(0, currentPassword.length() - 1);
                    updatePasswordFrame(passwordLength, 1);
                }
            }
        }
        // Reaching the full length schedules submission. A digit pressed when the entry is already
        // full returns early above and schedules nothing new.
        if (currentPassword.length() == passwordMinLength) {
            Message secondMessage = uiHandler.obtainMessage(MSG_GOTO_NEXT);
            uiHandler.removeMessages(MSG_GOTO_NEXT);
            uiHandler.sendMessageDelayed(secondMessage, 300);
        }
        updateDeleteKeyIcon();
    }

    /**
     * Binds the views and listeners and settles the setup that depends on the stage, so
     * modifyPasswordType and context must be set before it runs, as onCreate does. In the verify
     * stage it shows the forgot-password link, hides the reset key and resumes any lockout younger
     * than 60 s. It uses 6 digits only when a six-digit password is stored on a supporting
     * version. In the other stages, new passwords are 6 digits on supporting versions and 4
     * elsewhere.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        setPasswordView = findViewById(R.id.set_password_view);
        rootLayout = findViewById(R.id.rl_root);
        errorCountdownText = findViewById(R.id.mTvErrorS);
        forgetText = findViewById(R.id.mTvForget);
        errorText = findViewById(R.id.errorText);
        headerText = findViewById(R.id.headerText_tips);
        forgetPassView = findViewById(R.id.forget_pass);
        timeTipsText = findViewById(R.id.tv_time_tips);
        checkParentPwdButton = findViewById(R.id.check_parent_pwd);
        FlipScreenUtils.limitTextViewSize(this, timeTipsText, 5);
        FlipScreenUtils.limitTextViewSize(this, headerText, 5);
        FlipScreenUtils.limitTextViewSize(this, errorText, 5);
        FlipScreenUtils.limitTextViewSize(this, forgetPassView, 5);
        FlipScreenUtils.limitTextViewSize(this, checkParentPwdButton, 5);
        // When the callback reports that blur is not in effect, the panel gets the drawable
        // background instead.
        VBlurUtils.setBlurEffect(setPasswordView, 6, false, true, false, true, new BlurStateCallback() {
            @Override
            public void onBlurStateChanged(boolean isBlur) {
                if (!isBlur) {
                    setPasswordView.setBackground(AppCompatResources.getDrawable(SetTimeManagePasswordActivity.this, R.drawable.comm_password_dialog_shapel));
                }
            }
        });
        // Opens the recovery-mode picker. Setting the root alpha to 0 before finish makes the
        // overridden finish skip its hide animation and end at once.
        forgetPassView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转密保tab
                TimeManagerDataReportUtils.reportClickH();
                Intent intent = new Intent(SetTimeManagePasswordActivity.this, FindPasswordModeActivity.class);
                intent.putExtra("fromSetTimeManagePassword", true);
                startActivityForResult(intent, REQUEST_CODE_OPEN_PASSWORD_MODE);
                if (DeviceUtils.isRom13OrAbove() && rootLayout != null) {
                    rootLayout.setAlpha(0);
                }
                finish();
            }
        });

        // Same action as forgetPassView, bound to the second forget text view.
        forgetText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimeManagerDataReportUtils.reportClickH();
                Intent intent = new Intent(SetTimeManagePasswordActivity.this, FindPasswordModeActivity.class);
                intent.putExtra("fromSetTimeManagePassword", true);
                startActivityForResult(intent, REQUEST_CODE_OPEN_PASSWORD_MODE);
                if (DeviceUtils.isRom13OrAbove() && rootLayout != null) {
                    rootLayout.setAlpha(0);
                }
                finish();
            }
        });
        //是否开启时间同步mTimeTips
        if (modifyPasswordType != typeSet && modifyPasswordType != 2) {
            // Shows the time tip only when automatic network time is off (AUTO_TIME 0, also the
            // default when the setting is unset). Stages 1 and 2 leave the tip's visibility as the
            // layout set it.
            if (Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME, 0) == 0) {
                timeTipsText.setVisibility(View.VISIBLE);
            } else {
                timeTipsText.setVisibility(View.GONE);
            }
        }
        boolean supportLogout = AccountUtils.isSupportLogoutVersion(this);
        if (modifyPasswordType == typeSet) {
            forgetPassView.setVisibility(View.VISIBLE);
            if (keyClearView != null) {
                keyClearView.setVisibility(View.GONE);
            }
            // The parent-password button appears only on versions that support logout and only for
            // saved role 2.
            if (supportLogout && ChildModeUtils.getSavedRole(this) == 2) {
                checkParentPwdButton.setVisibility(View.VISIBLE);
            }
            // Resumes a lockout started earlier. If the stored start was 20 s ago, countdownMillis
            // is 40000, input stays off and the first tick shows 40. A start more than 60 s old
            // gives a value of 0 or less, and nothing happens.
            countdownMillis = 60000L - (System.currentTimeMillis() - ChildModeUtils.getCountDownTime(context));
            if (countdownMillis > 0) {
                isInputEnabled = false;
                countdownHandler.post(countdownRunnable);
            }
            if (supportLogout && ChildModeUtils.hasSixDigitPassword(this)) {
                passwordMinLength = 6;
            } else {
                passwordMinLength = 4;
            }
        } else {
            forgetPassView.setVisibility(View.GONE);
            checkParentPwdButton.setVisibility(View.INVISIBLE);
            if (keyClearView != null) {
                keyClearView.setVisibility(View.VISIBLE);
            }
            if (supportLogout) {
                passwordMinLength = 6;
            } else {
                passwordMinLength = 4;
            }
        }

        LogUtils2.logInfo(TAG, "findViews mModifyPasswordType = " + modifyPasswordType + ",mPasswordMinLength = " + passwordMinLength);
        key1View = findViewById(R.id.key1);
        key1View.setOnClickListener(this);
        keyCodeToDigitView.put(1, R.id.key1);
        key2View = findViewById(R.id.key2);
        key2View.setOnClickListener(this);
        keyCodeToDigitView.put(2, R.id.key2);
        key3View = findViewById(R.id.key3);
        key3View.setOnClickListener(this);
        keyCodeToDigitView.put(3, R.id.key3);
        key4View = findViewById(R.id.key4);
        key4View.setOnClickListener(this);
        keyCodeToDigitView.put(4, R.id.key4);
        key5View = findViewById(R.id.key5);
        key5View.setOnClickListener(this);
        keyCodeToDigitView.put(5, R.id.key5);
        key6View = findViewById(R.id.key6);
        key6View.setOnClickListener(this);
        keyCodeToDigitView.put(6, R.id.key6);
        key7View = findViewById(R.id.key7);
        key7View.setOnClickListener(this);
        keyCodeToDigitView.put(7, R.id.key7);
        key8View = findViewById(R.id.key8);
        key8View.setOnClickListener(this);
        keyCodeToDigitView.put(8, R.id.key8);
        key9View = findViewById(R.id.key9);
        key9View.setOnClickListener(this);
        keyCodeToDigitView.put(9, R.id.key9);
        key0View = findViewById(R.id.key0);
        key0View.setOnClickListener(this);
        keyCodeToDigitView.put(0, R.id.key0);

        // On pad ROM 13 and above, the panel is centered in its parent instead of keeping its
        // layout position.
        if (DeviceUtils.isPadRom() && DeviceUtils.isRom13OrAbove()) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) setPasswordView.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            setPasswordView.setLayoutParams(layoutParams);
        }
        deleteKeyView = (ImageView) findViewById(R.id.key_del);
        NightModeUtils.resetNightMode(deleteKeyView);
        deleteKeyView.setOnClickListener(this);
        passwordDot1 = findViewById(R.id.password1);
        passwordDot2 = findViewById(R.id.password2);
        passwordDot3 = findViewById(R.id.password3);
        passwordDot4 = findViewById(R.id.password4);
        passwordDot5 = findViewById(R.id.password5);
        passwordDot6 = findViewById(R.id.password6);
        passwordEntry = findViewById(R.id.password_entry);
        // FLAG_ALT_FOCUSABLE_IM on a focusable window stops it from interacting with the soft
        // input method, so digits come only from the keypad or a hardware keyboard.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        passwordDot1.setBackground(AppCompatResources.getDrawable(this, R.drawable.vivo_pin_bg));
        passwordDot2.setBackground(AppCompatResources.getDrawable(this, R.drawable.vivo_pin_bg));
        passwordDot3.setBackground(AppCompatResources.getDrawable(this, R.drawable.vivo_pin_bg));
        passwordDot4.setBackground(AppCompatResources.getDrawable(this, R.drawable.vivo_pin_bg));
        passwordDot5.setBackground(AppCompatResources.getDrawable(this, R.drawable.vivo_pin_bg));
        passwordDot6.setBackground(AppCompatResources.getDrawable(this, R.drawable.vivo_pin_bg));
        passwordContent = findViewById(R.id.password_content);
        errorLayout = findViewById(R.id.errorRelative);
        statusView = findViewById(R.id.mSetTimePasswordStatus);
        statusView.setClickListenerOnRetryButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryType == 0) {
                    verifyPasswordRemotely();
                } else if (retryType == 1) {
                    modifyPasswordRemotely();
                } else {
                    setNewPasswordRemotely();
                }
            }
        });
        closeView = findViewById(R.id.mIvclose);
        NightModeUtils.resetNightMode(closeView);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // With accessibility on, the close, delete and parent-password views are announced as
        // buttons with labels, and focus starts on the panel.
        if (AccessibilityUtils.isAccessibilityEnabled(context)) {
            AccessibilityUtils.setAccessibilityInfo(closeView, Button.class.getName(), getResources().getString(com.vivo.garrivik.local.common.R.string.time_manager_talkback_close));
            AccessibilityUtils.setAccessibilityInfo(deleteKeyView, Button.class.getName(), getResources().getString(R.string.delete));
            AccessibilityUtils.setAccessibilityInfo(checkParentPwdButton, Button.class.getName(), getResources().getString(R.string.check_parent_pwd));
            AccessibilityUtils.setAccessibilityFocus(setPasswordView);
        }
        // Shared by both animators. Only the view whose id matches touchedViewId follows the
        // animated alpha, so the close icon and the forgot link never fade together.
        ValueAnimator.AnimatorUpdateListener updateListener = valueAnimator -> {
            if (closeView != null && closeView.getId() == touchedViewId) {
                closeView.setAlpha((Float) valueAnimator.getAnimatedValue());
            } else if (forgetPassView != null && forgetPassView.getId() == touchedViewId) {
                forgetPassView.setAlpha((Float) valueAnimator.getAnimatedValue());
            }
        };
        // A press dims the view from 1.0 to 0.3 over 200 ms. A release cancels a running dim and
        // brightens from 0.3 to 1.0 over 250 ms, so a quick tap jumps to 0.3 before fading back.
        PathInterpolator pathInterpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 0.1f);
        ValueAnimator fadeOutAnimator = ValueAnimator.ofFloat(1.0f, 0.3f);
        fadeOutAnimator.setDuration(200);
        fadeOutAnimator.setInterpolator(pathInterpolator);
        fadeOutAnimator.addUpdateListener(updateListener);
        ValueAnimator fadeInAnimatior = ValueAnimator.ofFloat(0.3f, 1.0f);
        fadeInAnimatior.setDuration(250);
        fadeInAnimatior.setInterpolator(pathInterpolator);
        fadeInAnimatior.addUpdateListener(updateListener);

        View.OnTouchListener touchListener = new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                int eventAction = event.getAction();
                switch (eventAction) {
                    // Action 0 is ACTION_DOWN and 1 is ACTION_UP; other actions leave the alpha
                    // untouched.
                    case 0:
                        touchedViewId = v.getId();
                        LogUtils2.verbose(TAG, "User has touched down");
                        if (fadeOutAnimator != null) {
                            fadeOutAnimator.start();
                        }
                        break;
                    case 1:
                        LogUtils2.verbose(TAG, "User has lifted up");
                        if (fadeOutAnimator != null && fadeOutAnimator.isRunning()) {
                            fadeOutAnimator.cancel();
                        }
                        if (fadeInAnimatior != null) {
                            fadeInAnimatior.start();
                        }
                        break;
                }
                // Returning false lets the click listeners still receive the tap.
                return false;
            }
        };

        closeView.setOnTouchListener(touchListener);
        forgetPassView.setOnTouchListener(touchListener);

        // Hides the panel on ROM 13 and above while the account manager checks the parent
        // password. onActivityResult for REQUEST_CODE_VERIFY_PARENT_PASSWORD shows the panel again
        // and, on success, runs onVerifyPassed.
        checkParentPwdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils2.verbose(TAG, "click CheckParentPwd");
                // 验证家长密码并更新
                if (DeviceUtils.isRom13OrAbove()) {
                    setPasswordView.setVisibility(View.INVISIBLE);
                }
                EventTracker.newEvent("A561|10094").put("from", 2).report();
                BBKAccountManager.getInstance().verifyFamilyOrganizerPwd(SetTimeManagePasswordActivity.this, REQUEST_CODE_VERIFY_PARENT_PASSWORD, false);
            }
        });

        // Sends a hover event 100 ms after setup so accessibility services read the header text.
        headerText.postDelayed(new Runnable() {
            @Override
            public void run() {
                headerText.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
            }
        }, 100);
    }

    /**
     * Runs from MSG_GOTO_NEXT with a full entry, and input stays off until a reset message runs.
     * In the verify stage, a four-digit password with role 2 and synchronize value 2 is checked on
     * the server; every other case is checked locally. In the entry stages, a first entry equal to
     * savedPassword is refused with errorState 2; otherwise it becomes firstPassword and
     * confirmation starts. A matching confirmation is saved through handleChildPassword for role
     * 2, or through savePasswordLocally.
     */
    void handleNextStep() {
        LogUtils2.logInfo(TAG, "handleNext mModifyPasswordType = " + modifyPasswordType);
        // An empty entry is ignored, for example one emptied by the clear key before the delayed
        // message fired.
        if (TextUtils.isEmpty(currentPassword)) {
            return;
        }
        isInputEnabled = false;
        if (modifyPasswordType == typeSet) {
            if (ChildModeUtils.getTimeManagerRole(context) == 2 && ChildModeUtils.getSynchronizePwd(context) == 2 &&
                    passwordMinLength == 4) {
                LogUtils2.logInfo(TAG, "handleNext  checkPassWord");
                verifyPasswordRemotely();
            } else {
                LogUtils2.logInfo(TAG, "handleNext  localCheckPwd");
                verifyPasswordLocally();
            }
        } else {
            if (isConfirmingPassword) {
                // Verifying second entry
                boolean match = firstPassword.equals(currentPassword);
                if (match) {
                    if (ChildModeUtils.getTimeManagerRole(context) == 2) {
                        handleChildPassword();
                    } else {
                        savePasswordLocally();
                    }
                } else {
                    // 第二次密码错误，error state
                    onConfirmMismatch();
                }
            } else {
                if (!TextUtils.isEmpty(savedPassword) && savedPassword.equals(currentPassword)) {
                    isConfirmingPassword = false;
                    errorState = 2;
                    final Message secondMessage = uiHandler.obtainMessage(MSG_RESET_TRY_AGAIN);
                    uiHandler.removeMessages(MSG_RESET_TRY_AGAIN);
                    uiHandler.sendMessageDelayed(secondMessage, 300);
                } else {
                    // User will be prompted to enter it again
                    firstPassword = currentPassword;
                    isConfirmingPassword = true;
                    errorState = 0;
                    final Message secondMessage = uiHandler.obtainMessage(MSG_RESET_TRY_AGAIN);
                    uiHandler.removeMessages(MSG_RESET_TRY_AGAIN);
                    uiHandler.sendMessageDelayed(secondMessage, 300);
                }
            }
        }
    }

    /**
     * Used around the initial server query. When loading is true, the status view gets status 4
     * and the keypad is hidden; false sets status 0 and shows the keypad again.
     */
    private void setLoadingState(Boolean loading) {
        if (loading) {
            statusView.setStatus(4);
            passwordContent.setVisibility(View.INVISIBLE);
        } else {
            statusView.setStatus(0);
            passwordContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unlike setLoadingState, it always leaves the keypad visible, which also undoes the INVISIBLE
     * that showRequestError set once a retry reaches this call. Every caller here passes false, so
     * it sets status 0.
     */
    private void setRequestLoading(Boolean loading) {
        passwordContent.setVisibility(View.VISIBLE);
        if (loading) {
            statusView.setStatus(4);
        } else {
            statusView.setStatus(0);
        }
    }

    /**
     * Only the older layout has this toolbar. Its navigation icon and divider are hidden, and its
     * right-hand cancel button finishes the page.
     */
    private void initToolbar() {
        toolbar = (IqooSecureToolbar) findViewById(R.id.time_manager_app_detail_title);
        toolbar.setTitleDividerShown(false);
        toolbar.setNavigationViewVisiable(View.GONE);
        toolbar.setRightButton(getString(R.string.cancel), 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Queries checkUploadPassWord while the keypad is hidden. When the returned data reports
     * isOpen, the stage becomes typeSet unless it is 2, the question, answer and code are stored
     * locally, and the synchronize value and role are both set to 2, so later checks take the
     * server paths. A failure only ends the loading state.
     */
    private void checkRemotePasswordSetting() {
        LogUtils2.verbose(TAG, "judgeSetorChange");
        setLoadingState(true);
        ApiClient.getInstance().checkUploadPassWord(context, false, new ResultCallback<PasswordQuestionBean>() {
            @Override
            public void success(PasswordQuestionBean passwordQuestionBean) {
                LogUtils2.verbose(TAG, "checkUploadPassWord success");
                setLoadingState(false);
                if (passwordQuestionBean != null && passwordQuestionBean.data != null && passwordQuestionBean.data.isOpen()) {
                    if (modifyPasswordType != 2) {
                        modifyPasswordType = typeSet;
                    }
                    ChildModeUtils.saveSecurityQuestionAndPassword(context, passwordQuestionBean.data.getSecretQuestion(), passwordQuestionBean.data.getSecretAnswer(),
                            passwordQuestionBean.data.getSecretCode(), false);
                    ChildModeUtils.setSynchronizePwd(context, 2);
                    ChildModeUtils.setTimeManagerRole(context, 2);
                }
            }

            @Override
            public void faliure(int code, String message) {
                LogUtils2.verbose(TAG, "checkUploadPassWord faliure code = " + code);
                setLoadingState(false);
            }
        }, true);
    }

    /**
     * Compares the entry with the stored password of the current length. savedPassword is assigned
     * after proceedToNextStep; this still captures the old password because only the delayed reset
     * clears the entry.
     */
    private void verifyPasswordLocally() {
        LogUtils2.verbose(TAG, "localCheckPwd mPasswordMinLength = " + passwordMinLength);
        boolean correct = ChildModeUtils.checkTimeManagePassword(currentPassword, this, passwordMinLength);
        if (correct) {
            proceedToNextStep();
            savedPassword = currentPassword;
        } else {
            onPasswordError();
        }
    }

    /**
     * Save path used when the role is not 2. Without a stored first security question it opens the
     * question screen with firstPassword; otherwise it saves the password at once.
     */
    private void savePasswordLocally() {

        LogUtils2.verbose(TAG, "localSetPassword");
        if (!ChildModeUtils.hasFirstProblemAndAnswer(this)) {
            openSecurityQuestionPage();
        } else {
            onPasswordSetSuccess();
        }

    }

    /**
     * Changes the password on the server, sending the hash of savedPassword as the old value, the
     * hash of currentPassword as the new one, and verifyMode. Six-digit passwords skip the request
     * and save locally. Without a network it shows status 1 through code -1000. A true payload
     * saves the password; any other payload only shows a failure toast.
     */
    private void modifyPasswordRemotely() {

        LogUtils2.verbose(TAG, "modifyPassWord");
        retryType = 1;
        if (passwordMinLength == 6) {
            onPasswordSetSuccess();
        } else {
            if (!NetworkUtils.isNetworkAvailable(context)) {
                showRequestError(-1000);
                return;
            }
            setRequestLoading(false);
            ApiClient.getInstance().modifyPassWord(context, verifyMode, ChildModeUtils.sha256(savedPassword), ChildModeUtils.sha256(currentPassword),
                    new ResultCallback<HttpDataBean>() {
                        @Override
                        public void success(HttpDataBean data) {
                            LogUtils2.verbose(TAG, "modifyPassWord success");
                            setRequestLoading(false);
                            if (data != null) {
                                if (data.getData() instanceof Boolean && (Boolean) data.getData()) {
                                    onPasswordSetSuccess();
                                } else {
                                    ToastUtils.showToast(context, getString(R.string.child_pwd_modify_failure_nitice));
                                }
                            }
                        }

                        @Override
                        public void faliure(final int code, String message) {
                            LogUtils2.verbose(TAG, "modifyPassWord faliure code = " + code);
                            setRequestLoading(false);
                            // For this failure code the page returns to checking the existing
                            // password. It shows a toast, sets the stage to 1, shows the recovery
                            // link and, where allowed, the parent button, hides the reset key and
                            // counts the attempt through onPasswordError. Other codes show the
                            // status view with retry.
                            if (code == 1000003013) {
                                ToastUtils.showToast(context, getString(R.string.child_password_has_been_modify_notice));
                                modifyPasswordType = 1;
                                forgetPassView.setVisibility(View.VISIBLE);
                                if (AccountUtils.isSupportLogoutVersion(SetTimeManagePasswordActivity.this) && ChildModeUtils.getSavedRole(SetTimeManagePasswordActivity.this) == 2) {
                                    checkParentPwdButton.setVisibility(View.VISIBLE);
                                }
                                if (keyClearView != null) {
                                    keyClearView.setVisibility(View.GONE);
                                }
                                onPasswordError();
                            } else {
                                showRequestError(code);
                            }
                        }
                    }, true);
        }
    }

    /**
     * Hands firstPassword to the question screen and hides the root. Its result comes back as
     * REQUEST_CODE_OPEN_SECRET_QUESTION and ends this page whatever the result.
     */
    private void openSecurityQuestionPage() {
        LogUtils2.verbose(TAG, "NeedToConfirm ConfirmTipProblem  ");
        Intent intent = new Intent(this, SetProblemTipsActivity.class);
        intent.putExtra("user_password", firstPassword);
        intent.putExtra("isChangeSecurityProblem", false);
        intent.putExtra("from_minor_guide", fromMinorGuide);
        startActivityForResult(intent, REQUEST_CODE_OPEN_SECRET_QUESTION);
        if (DeviceUtils.isRom13OrAbove() && rootLayout != null) {
            rootLayout.setAlpha(0);
        }
    }

    /**
     * On ROM 13 and above, the delete key shows one icon for an empty entry and another once a
     * digit is present; older layouts keep the layout's icon.
     */
    private void updateDeleteKeyIcon() {
        if (DeviceUtils.isRom13OrAbove()) {
            if (currentPassword.length() <= 0) {
                deleteKeyView.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.ic_no_password_delete));
            } else {
                deleteKeyView.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.ic_password_delete));
            }
        }
    }

    private void applyFilletRadius(int filletLevel) {
        SystemFilletColorManager.applyFilletByIndex(setPasswordView, filletLevel, getResources().getDimension(R.dimen.dialog_fillet_level_one),
                getResources().getDimension(R.dimen.dialog_fillet_level_two), getResources().getDimension(R.dimen.dialog_fillet_level_three),
                getResources().getDimension(R.dimen.dialog_fillet_level_four));
    }

    /**
     * 远程设置密码
     */
    private void setNewPasswordRemotely() {
        // Six-digit passwords are saved locally. Otherwise it sends the hash of the entry with the
        // first question and answer read from the TimeManagerValues preferences, using empty
        // strings when they are absent. The special failure code finishes the page after a toast;
        // other failures offer a retry through retryType 2.
        LogUtils2.verbose(TAG, "setNewPwd");
        retryType = 2;
        if (passwordMinLength == 6) {
            onPasswordSetSuccess();
        } else {

            if (!NetworkUtils.isNetworkAvailable(context)) {
                showRequestError(-1000);
                return;
            }
            setRequestLoading(false);
            String question = PreferenceUtils.getString2(context, "first_tm_problem", "", "TimeManagerValues");
            String answer = PreferenceUtils.getString2(context, "first_tm_answer", "", "TimeManagerValues");
            ApiClient.getInstance().setSecret(context, ChildModeUtils.sha256(currentPassword),
                    question,
                    answer,
                    new ResultCallback<HttpDataBean>() {
                        @Override
                        public void success(HttpDataBean data) {
                            LogUtils2.verbose(TAG, "setNewPwd success data = " + data);
                            setRequestLoading(false);
                            if (data != null) {
                                if (data.getData() instanceof Boolean && (Boolean) data.getData()) {
                                    onPasswordSetSuccess();
                                } else {
                                    ToastUtils.showToast(context, getString(R.string.child_pwd_set_failure_nitice));
                                }
                            }
                        }

                        @Override
                        public void faliure(final int code, String message) {
                            LogUtils2.verbose(TAG, "setNewPwd faliure code = " + code);
                            setRequestLoading(false);
                            if (code == 1000003013) {
                                ToastUtils.showToast(context, getString(R.string.child_password_has_been_set_notice));
                                finish();
                            } else {
                                showRequestError(code);
                            }
                        }
                    }, true);
        }
    }

    /**
     * 密码设置成功
     */
    private void onPasswordSetSuccess() {
        LogUtils2.verbose(TAG, "setPwdSuccess");
        // Stores the entry with the saver that matches the current length, reports the verify way
        // only for the values 1 and 2, and returns RESULT_OK to the caller.
        if (passwordMinLength == 6) {
            ChildModeUtils.saveSixDigitTimeManagePassword(this, currentPassword, true);
        } else {
            ChildModeUtils.saveTimeManagePassword(this, currentPassword, true);
        }

        if (modifyPasswordVerifyWay == 1) {
            TimeManagerDataReportUtils.reportRetrieveType(1);

        } else if (modifyPasswordVerifyWay == 2) {
            TimeManagerDataReportUtils.reportRetrieveType(2);
        }
        setResult(RESULT_OK);
        finish();
    }

    /**
     * 请求服务器失败
     *
     * @param code
     */
    private void showRequestError(final int code) {
        // Hides the keypad and sets the status: -100 gives 2, -1000 (sent here when there is no
        // network) gives 1, and any other code gives 3. A retry that reaches setRequestLoading
        // shows the keypad again.
        passwordContent.setVisibility(View.INVISIBLE);
        switch (code) {
            case -100:
                statusView.setStatus(2);
                break;
            case -1000:
                statusView.setStatus(1);

                break;
            default:
                statusView.setStatus(3);
                break;
        }

    }

    /**
     * A confirmation that differs from firstPassword sends the user back to the first new entry
     * with errorState 1. Unlike onPasswordError, it does not count toward the lockout.
     */
    private void onConfirmMismatch() {
        LogUtils2.verbose(TAG, "twicePwdNotMatch");
        isConfirmingPassword = false;
        errorState = 1;
        final Message message = uiHandler.obtainMessage(MSG_RESET_TRY_AGAIN);
        uiHandler.removeMessages(MSG_RESET_TRY_AGAIN);
        uiHandler.sendMessageDelayed(message, 300);
    }

    /**
     * n is the entry length before the key, and key is 0 for an added digit or 1 for a deletion.
     * Adding fills dot n+1; deleting clears dot n. At length 2, adding fills dot 3 and deleting
     * clears dot 2. ROM 13 and above use one pair of drawables and older layouts use the os1 pair.
     * When n is below 6, dot n+1 is then pulsed, with true for an addition and false for a
     * deletion.
     */
    private void updatePasswordFrame(int n, int key) {
        LogUtils2.verbose(TAG, "updatePasswordFrame: " + n + " tag: " + key);

        ImageView[] imageViews = new ImageView[6];
        if (DeviceUtils.isRom13OrAbove()) {
            if (n == 0) {
                if (key == 0) {
                    passwordDot1.setBackground(AppCompatResources.getDrawable(this, R.drawable.vivo_pin_src));
                } else {
                    passwordDot1.setBackground(AppCompatResources.getDrawable(this, R.drawable.vivo_pin_bg));
                }
                imageViews[0] = passwordDot1;
            } else if (n == 1) {
                if (key == 0) {
                    passwordDot2.setBackground(AppCompatResources.getDrawable(this, R.drawable.vivo_pin_src));
                } else {
                    passwordDot1.setBackground(AppCompatResources.getDrawable(this, R.drawable.vivo_pin_bg));
                }
                imageViews[0] = passwordDot2;
            } else if (n == 2) {

                if (key == 0) {
                    passwordDot3.setBackground(AppCompatResources.getDrawable(this, R.drawable.vivo_pin_src));
                } else {
                    passwordDot2.setBackground(AppCompatResources.getDrawable(this, R.drawable.vivo_pin_bg));
                }
                imageViews[0] = passwordDot3;
            } else if (n == 3) {

                if (key == 0) {
                    passwordDot4.setBackground(AppCompatResources.getDrawable(this, R.drawable.vivo_pin_src));
                } else {
                    passwordDot3.setBackground(AppCompatResources.getDrawable(this, R.drawable.vivo_pin_bg));
                }
                imageViews[0] = passwordDot4;
            } else if (n == 4) {

                if (key == 0) {
                    passwordDot5.setBackground(AppCompatResources.getDrawable(this, R.drawable.vivo_pin_src));
                } else {
                    passwordDot4.setBackground(AppCompatResources.getDrawable(this, R.drawable.vivo_pin_bg));
                }
                imageViews[0] = passwordDot5;
            } else if (n == 5) {

                if (key == 0) {
                    passwordDot6.setBackground(AppCompatResources.getDrawable(this, R.drawable.vivo_pin_src));
                } else {
                    passwordDot5.setBackground(AppCompatResources.getDrawable(this, R.drawable.vivo_pin_bg));
                }
                imageViews[0] = passwordDot6;
            } else {
                if (key != 0) {
                    passwordDot6.setBackground(AppCompatResources.getDrawable(this, R.drawable.vivo_pin_bg));
                }
            }
        } else {
            if (n == 0) {
                if (key == 0) {
                    passwordDot1.setBackground(AppCompatResources.getDrawable(this, R.drawable.vivo_pin_src_os1));
                } else {
                    passwordDot1.setBackground(AppCompatResources.getDrawable(this, R.drawable.vivo_pin_bg_os1));
                }
                imageViews[0] = passwordDot1;
            } else if (n == 1) {
                if (key == 0) {
                    passwordDot2.setBackground(AppCompatResources.getDrawable(this, R.drawable.vivo_pin_src_os1));
                } else {
                    passwordDot1.setBackground(AppCompatResources.getDrawable(this, R.drawable.vivo_pin_bg_os1));
                }
                imageViews[0] = passwordDot2;
            } else if (n == 2) {

                if (key == 0) {
                    passwordDot3.setBackground(AppCompatResources.getDrawable(this, R.drawable.vivo_pin_src_os1));
                } else {
                    passwordDot2.setBackground(AppCompatResources.getDrawable(this, R.drawable.vivo_pin_bg_os1));
                }
                imageViews[0] = passwordDot3;
            } else if (n == 3) {

                if (key == 0) {
                    passwordDot4.setBackground(AppCompatResources.getDrawable(this, R.drawable.vivo_pin_src_os1));
                } else {
                    passwordDot3.setBackground(AppCompatResources.getDrawable(this, R.drawable.vivo_pin_bg_os1));
                }
                imageViews[0] = passwordDot4;
            } else if (n == 4) {

                if (key == 0) {
                    passwordDot5.setBackground(AppCompatResources.getDrawable(this, R.drawable.vivo_pin_src_os1));
                } else {
                    passwordDot4.setBackground(AppCompatResources.getDrawable(this, R.drawable.vivo_pin_bg_os1));
                }
                imageViews[0] = passwordDot5;
            } else if (n == 5) {

                if (key == 0) {
                    passwordDot6.setBackground(AppCompatResources.getDrawable(this, R.drawable.vivo_pin_src_os1));
                } else {
                    passwordDot5.setBackground(AppCompatResources.getDrawable(this, R.drawable.vivo_pin_bg_os1));
                }
                imageViews[0] = passwordDot6;
            } else {
                if (key != 0) {
                    passwordDot6.setBackground(AppCompatResources.getDrawable(this, R.drawable.vivo_pin_bg_os1));
                }
            }
        }

        ImageView pdot = imageViews[0];
        if (pdot != null) {
            if (key != 0) {
                pulseIcon(pdot, false);
            } else {
                pulseIcon(pdot, true);
            }
        }
    }

    /**
     * Called when the users forgets his password.
     */
    private void onVerifyPassed() {
        LogUtils2.verbose(TAG, "vertifyCheckOK");
        if (DeviceUtils.isRom13OrAbove() && rootLayout != null) {
            rootLayout.setAlpha(1);
        }
        forgetPassView.setVisibility(View.GONE);
        checkParentPwdButton.setVisibility(View.INVISIBLE);
        if (keyClearView != null) {
            keyClearView.setVisibility(View.VISIBLE);
        }
        errorText.setText("");
        passwordContent.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        inputCount = 0;
        isInputEnabled = true;
        verifyMode = "forget";
        if (countdownHandler != null) {
            countdownHandler.removeCallbacks(countdownRunnable);
        }
        modifyPasswordType = 0;
        isConfirmingPassword = false;
        isChangingPassword = true;
        errorState = 0;
        Message secondMessage = uiHandler.obtainMessage(MSG_RESET_TRY_AGAIN);
        uiHandler.removeMessages(MSG_RESET_TRY_AGAIN);
        uiHandler.sendMessageDelayed(secondMessage, 300);
    }

    /**
     * Redraws all six dots as empty, then picks the header and error text from the stage, the
     * confirmation and change flags, and errorState. A four-digit verify stage and four-digit
     * first-time entry hide dots 5 and 6; a six-digit new entry after a change shows them again.
     * errorState is cleared here only in the confirm stage and the no-error branch; otherwise
     * handleNextStep and the stage changes set it.
     */
    protected void refreshUi() {
        if (DeviceUtils.isRom13OrAbove()) {
            passwordDot1.setBackground(AppCompatResources.getDrawable(this, R.drawable.vivo_pin_bg));
            passwordDot2.setBackground(AppCompatResources.getDrawable(this, R.drawable.vivo_pin_bg));
            passwordDot3.setBackground(AppCompatResources.getDrawable(this, R.drawable.vivo_pin_bg));
            passwordDot4.setBackground(AppCompatResources.getDrawable(this, R.drawable.vivo_pin_bg));
            passwordDot5.setBackground(AppCompatResources.getDrawable(this, R.drawable.vivo_pin_bg));
            passwordDot6.setBackground(AppCompatResources.getDrawable(this, R.drawable.vivo_pin_bg));
        } else {
            passwordDot1.setBackground(AppCompatResources.getDrawable(this, R.drawable.vivo_pin_bg_os1));
            passwordDot2.setBackground(AppCompatResources.getDrawable(this, R.drawable.vivo_pin_bg_os1));
            passwordDot3.setBackground(AppCompatResources.getDrawable(this, R.drawable.vivo_pin_bg_os1));
            passwordDot4.setBackground(AppCompatResources.getDrawable(this, R.drawable.vivo_pin_bg_os1));
            passwordDot5.setBackground(AppCompatResources.getDrawable(this, R.drawable.vivo_pin_bg_os1));
            passwordDot6.setBackground(AppCompatResources.getDrawable(this, R.drawable.vivo_pin_bg_os1));
            if (isCompactLayout && !isPortrait && DeviceUtils.isPadRom()) {
                // 提示信息的margin top属性
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerText.getLayoutParams();
                params.setMargins(0, DeviceUtils.dpToPx(context, 80), 0, 0);
                headerText.setLayoutParams(params);
            }
        }

        String hint = "";
        LogUtils2.logInfo(TAG, "updateUi mModifyPasswordType = " + modifyPasswordType + ",mConfirmPassword = " + isConfirmingPassword
                + ",mChangePass = " + isChangingPassword);
        if (modifyPasswordType == typeSet) {
            hint = getString(R.string.time_manage_pass_old_vertify);
            headerText.setText(hint);
            if (passwordMinLength == 4) {
                passwordDot5.setVisibility(View.GONE);
                passwordDot6.setVisibility(View.GONE);
            }

            if (errorState == 1) {
                errorText.setText(R.string.time_manage_pass_error);
            } else {
                errorText.setText("");
            }
            updateDeleteKeyIcon();
        } else {
            if (isConfirmingPassword) {
                hint = isChangingPassword ? getString(R.string.time_manage_pass_verify_new_tips)
                        : getString(R.string.time_manage_pass_verify_tips);
                errorState = 0;
                errorText.setText("");
                updateDeleteKeyIcon();

            } else {
                if (isChangingPassword) {
                    hint = getString(R.string.time_manage_pass_new_vertify);

                    if (passwordMinLength == 6) {
                        passwordDot5.setVisibility(View.VISIBLE);
                        passwordDot6.setVisibility(View.VISIBLE);
                    }
                } else {
                    hint = getString(R.string.time_manage_pass_new_tips);

                    if (passwordMinLength == 4) {
                        passwordDot5.setVisibility(View.GONE);
                        passwordDot6.setVisibility(View.GONE);
                    }
                }
                if (errorState == 1) {
                    errorText.setText(R.string.time_manage_pass_input_again);
                    hint = isChangingPassword ? getString(R.string.time_manage_pass_new_vertify)
                            : getString(R.string.time_manage_pass_new_tips);
                    updateDeleteKeyIcon();
                } else if (errorState == 2) {
                    errorText.setText(R.string.time_manage_old_new_same_pwd);
                    hint = getString(R.string.time_manage_pass_new_vertify);
                    updateDeleteKeyIcon();
                } else {
                    errorState = 0;
                    errorText.setText("");
                    updateDeleteKeyIcon();
                }
            }
            headerText.setText(hint);
        }
    }

    /**
     * On ROM 13 and above with a visible root, plays a hide animation before really finishing.
     * Phones call super.finish 120 ms after the animation starts and again when it ends. Pads
     * finish when it ends, after making the window transparent. A root already at alpha 0, as set
     * before launching another screen, finishes at once.
     */
    @Override
    public void finish() {
        if (rootLayout != null && rootLayout.getAlpha() != 0 && DeviceUtils.isRom13OrAbove()) {
            if (!DeviceUtils.isPadRom()) {
                hideAnimation = AnimationUtils.loadAnimation(CommonAppFeature.getInstance(), R.anim.bottom_dialog_hide_anim);
            } else {
                hideAnimation = AnimationUtils.loadAnimation(CommonAppFeature.getInstance(), R.anim.center_hide_anim);
            }
            hideAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (!DeviceUtils.isPadRom()) {
                        uiHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                SetTimeManagePasswordActivity.super.finish();
                            }
                        }, 120);
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    getWindow().getDecorView().setAlpha(0);
                    SetTimeManagePasswordActivity.super.finish();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            if (rootLayout != null) {
                rootLayout.setAnimation(hideAnimation);
                rootLayout.startAnimation(hideAnimation);
            } else {
                super.finish();
            }
        } else {
            super.finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CODE_VERIFY_PARENT_PASSWORD:
                setPasswordView.setVisibility(View.VISIBLE);
                if (resultCode == RESULT_OK) {
                    LogUtils2.verbose(TAG, "vertify parent pwd ok");
                    onVerifyPassed();
                } else {
                    LogUtils2.verbose(TAG, "vertify parent pwd fail");
                }
                break;
            // The question screen ends this page on any result; only RESULT_OK passes its data on
            // as this page's result.
            case REQUEST_CODE_OPEN_SECRET_QUESTION:
                LogUtils2.error(TAG, "CONFIRM_EXISTING_REQUEST");
                if (resultCode != RESULT_OK) {
                    finish();
                } else {
                    setResult(RESULT_OK, data);
                    finish();
                }
                break;
            // Code 1 is handled like a parent verification, except that a failed or cancelled
            // result finishes the page.
            case 1:
                if (resultCode == RESULT_OK) {
                    LogUtils2.verbose(TAG, "vertify problem ok");
                    onVerifyPassed();
                } else {
                    finish();
                }
                break;
            // Returning from the recovery picker restores the root's alpha; RESULT_OK finishes
            // this page as well.
            case REQUEST_CODE_OPEN_PASSWORD_MODE:
                if (DeviceUtils.isRom13OrAbove() && rootLayout != null) {
                    rootLayout.setAlpha(1);
                }
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Shared by all digit and delete keys and ignored while input is off. The haptic flags bypass
     * both the view and the global settings, so feedback plays whenever isHapticFeedbackOn reports
     * true.
     */
    @Override
    public void onClick(View v) {
        if (!isInputEnabled) {
            return;
        }
        if (DeviceUtils.isHapticFeedbackOn()) {
            v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                    HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING | HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        }
        onKeyPressed(v.getId());
    }

    /**
     * Foldables keep a full-width window that is only as tall as its content (-1 and -2 are
     * MATCH_PARENT and WRAP_CONTENT), and the paddings are recomputed for the new size.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (DeviceUtils.isFoldableDevice()) {
            getWindow().setLayout(-1, -2);
        }

        adjustLayoutPadding();
    }

    /**
     * Order matters here. The layout chosen by ROM level must be set before views are looked up.
     * context and the intent extras must be set before initViews reads them. Saved state is read
     * after the extras so it replaces them. refreshUi runs after initViews has set
     * passwordMinLength.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtils2.logInfo(TAG, "onCreate");

        // disable immersive display
        immersiveEnabled = false;
        // Break mode suppresses the enter transition and, on ROM 13 and above, forces the window
        // fully opaque at full width and content height.
        if (DeviceUtils.isBreakMode()) {
            overridePendingTransition(0, 0);
        }

        super.onCreate(savedInstanceState);

        if (DeviceUtils.isRom13OrAbove()) {
            if (DeviceUtils.isBreakMode()) {
                getWindow().getDecorView().setAlpha(1);
                Window window = getWindow();
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            if (DeviceUtils.isOsVersionAtLeast15()) {
                setContentView(R.layout.activity_set_time_manage_password_rom15_0);
            } else {
                setContentView(R.layout.activity_set_time_manage_password);
            }
            // On the dialog-style layouts, a touch outside the panel finishes the page.
            setFinishOnTouchOutside(true);
        } else {
            setTheme(R.style.comm_SpaceManagerStyle);
            setContentView(R.layout.activity_set_time_manage_password_os1);
            initToolbar();
            TouchFeedbackListener touchFeedbackListener = new TouchFeedbackListener();
            // The older layout has a clear key that empties the entry and resets all six dots
            // directly, without going through the reset message.
            keyClearView = findViewById(R.id.key_c);
            keyClearView.setOnTouchListener(touchFeedbackListener);
            keyClearView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentPassword = "";
                    passwordDot1.setBackground(AppCompatResources.getDrawable(SetTimeManagePasswordActivity.this, R.drawable.vivo_pin_bg_os1));
                    passwordDot2.setBackground(AppCompatResources.getDrawable(SetTimeManagePasswordActivity.this, R.drawable.vivo_pin_bg_os1));
                    passwordDot3.setBackground(AppCompatResources.getDrawable(SetTimeManagePasswordActivity.this, R.drawable.vivo_pin_bg_os1));
                    passwordDot4.setBackground(AppCompatResources.getDrawable(SetTimeManagePasswordActivity.this, R.drawable.vivo_pin_bg_os1));
                    passwordDot5.setBackground(AppCompatResources.getDrawable(SetTimeManagePasswordActivity.this, R.drawable.vivo_pin_bg_os1));
                    passwordDot6.setBackground(AppCompatResources.getDrawable(SetTimeManagePasswordActivity.this, R.drawable.vivo_pin_bg_os1));
                }
            });
            View deleteView = findViewById(R.id.key_del);
            deleteView.setOnTouchListener(touchFeedbackListener);
        }

        // Prevent taking screenshots
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // initViews, the handlers and the network calls all use context, so it is assigned before
        // any of them run.
        context = this;

        try {
            fromMinorGuide = getIntent().getBooleanExtra("from_minor_guide", false);
            modifyPasswordType = getIntent().getIntExtra("modify_password", 0);
            modifyPasswordVerifyWay = getIntent().getIntExtra("modify_password_verify_way", -1);
        } catch (Exception e) {
            LogUtils2.error(TAG, "getIntent exception = " + e);
        }
        // Stage 2 makes a later server modify send the forget verify mode.
        if (modifyPasswordType == 2) {
            verifyMode = "forget";
        }
        // Restores the stage, the entries, the error state and the failure count written by
        // onSaveInstanceState, replacing the values from the intent.
        if (savedInstanceState != null) {
            modifyPasswordType = savedInstanceState.getInt("ui_stage");
            firstPassword = savedInstanceState.getString("first_pin");
            currentPassword = savedInstanceState.getString("current_password");
            isConfirmingPassword = savedInstanceState.getBoolean("confirm_password");
            isChangingPassword = savedInstanceState.getBoolean("mChangePass");
            errorState = savedInstanceState.getInt("mErrorState");
            inputCount = savedInstanceState.getInt("mInputCount");
        }

        initViews();

        adjustLayoutPadding();

        // Only a role-2 first-time entry with synchronize value 0 asks the server whether a
        // password is already set up.
        if (ChildModeUtils.getTimeManagerRole(context) == 2 && ChildModeUtils.getSynchronizePwd(context) == 0 && modifyPasswordType == typeNone) {
            checkRemotePasswordSetting();
        }
        isCompactLayout = DeviceUtils.isNavigationGestureOff();
        isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        refreshUi();
        // Redraws the dots for an entry restored from saved state: length 3 calls
        // updatePasswordFrame with 0, 1 and 2, filling dots 1 to 3.
        final int passwordLength = currentPassword.trim().length();
        for (int i = 0; i < passwordLength; i++) {
            updatePasswordFrame(i, 0);
        }
        /**
         * 注册广播监听锁屏、助手等
         */
        IntentFilter screenOffFilter = new IntentFilter();
        screenOffFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenOffFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // Above TIRAMISU the receiver is registered through the overload that takes an explicit
        // RECEIVER_EXPORTED flag.
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(screenOffReceiver, screenOffFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(screenOffReceiver, screenOffFilter);
        }
        updateFillet(SystemFilletColorManager.getFilletLevel());

        // A listener is kept only when the fillet manager reports its condition met; onPause while
        // finishing, or onDestroy, unregisters it.
        if (SystemFilletColorManager.meetCondition()) {
            filletListener = new SystemFilletListener() {
                @Override
                public void onSystemFilletChanged(int level, int type) {
                    updateFillet(level);
                }
            };
            SystemFilletColorManager.registerListener(filletListener);
        }

        if (DeviceUtils.isFoldableDevice()) {
            getWindow().setLayout(-1, -2);
        }

        // Plays the entry animation that matches the hide animation in finish: the bottom variant
        // on phones and the center variant on pads.
        if (DeviceUtils.isRom13OrAbove() && rootLayout != null) {
            if (!DeviceUtils.isPadRom()) {
                showAnimation = AnimationUtils.loadAnimation(context, R.anim.bottom_dialog_pop_anim);
            } else {
                showAnimation = AnimationUtils.loadAnimation(context, R.anim.center_show_anim);
            }
            rootLayout.setAnimation(showAnimation);
            rootLayout.startAnimation(showAnimation);
        }
    }

    /**
     * Stops the countdown and drops every pending handler message, so no delayed reset or
     * submission runs after destruction. It then unregisters the receiver, catching the exception
     * raised if it is not registered, unregisters the fillet listener and cancels both animations.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils2.logInfo(TAG, "onDestroy");

        if (countdownHandler != null) {
            countdownHandler.removeCallbacks(countdownRunnable);
        }

        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }

        if (screenOffReceiver != null) {
            try {
                unregisterReceiver(screenOffReceiver);
            } catch (Exception e) {
                LogUtils2.error(TAG, "Exception: " + e.getMessage());
            }
        }

        if (filletListener != null) {
            SystemFilletColorManager.unregisterListener(filletListener);
        }

        if (hideAnimation != null) {
            hideAnimation.cancel();
        }

        if (showAnimation != null) {
            showAnimation.cancel();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only handle key input while a physical keyboard is connected
        String state = Settings.Secure.getString(context.getContentResolver(), "vivo_keyboard_connected");
        if (!"1".equals(state)) {
            return super.onKeyDown(keyCode, event);
        }
        // Keys within 100 ms of the last processed one are passed on untouched and leave
        // lastKeyTime unchanged; every other key resets it, whether or not it was a digit.
        if (System.currentTimeMillis() - lastKeyTime < 100) {
            return super.onKeyDown(keyCode, event);
        }
        int inputCode = event.getUnicodeChar();
        LogUtils2.logInfo(TAG, "setOnKeyListener inputCode: " + inputCode + " event: " + event);
        // Only the characters 0 to 9 get here, so the digit always has an entry in
        // keyCodeToDigitView. Digits and delete are blocked during a lockout and while an entry is
        // being checked, as in onClick.
        if (isInputEnabled && inputCode >= '0' && inputCode <= '9') {
            int realNum = inputCode - '0';
            LogUtils2.logInfo(TAG, "setOnKeyListener realNum: " + realNum);
            onKeyPressed(keyCodeToDigitView.get(realNum));
        } else if (isInputEnabled && keyCode == KeyEvent.KEYCODE_DEL) {
            onKeyPressed(R.id.key_del);
        }
        lastKeyTime = System.currentTimeMillis();
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Unregisters the fillet listener as soon as the page is finishing and clears the field, so
     * onDestroy does not unregister it a second time.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (isFinishing()) {
            if (filletListener != null) {
                SystemFilletColorManager.unregisterListener(filletListener);
                filletListener = null;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Recolors the parent button for the current night mode on each resume, so a theme change
        // made while the page was hidden is picked up.
        checkParentPwdButton.setTextColor(DeviceUtils.isNightMode(this) ? TimeManagerUtils.themeColorDark : TimeManagerUtils.themeColor);
    }

    /**
     * Writes the fields that onCreate reads back under the same keys. The lockout start is not
     * kept in this bundle; it is stored through ChildModeUtils instead.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtils2.verbose(TAG, "onSaveInstanceState");

        outState.putInt("ui_stage", modifyPasswordType);
        outState.putString("first_pin", firstPassword);
        outState.putString("current_password", currentPassword);
        outState.putBoolean("confirm_password", isConfirmingPassword);
        outState.putBoolean("mChangePass", isChangingPassword);
        outState.putInt("mErrorState", errorState);
        outState.putInt("mInputCount", inputCount);
    }
}
