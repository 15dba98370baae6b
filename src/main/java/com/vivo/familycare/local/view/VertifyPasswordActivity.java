/*
 * Four-digit PIN check screen. Keypad clicks append digits to inputPassword and fill the matching
 * circle through updatePasswordFrame; once four digits are in, message 1001 goes to messageHandler
 * after 300 ms. verifyPassword compares the entry using TimeManagerUtils.checkPassword. A correct
 * PIN may post a SwitchHolder event and open an exported component named by the intent extras,
 * then finishes with RESULT_OK. A wrong PIN clears the entry, counts the failure and sends message
 * 1. A one-minute lockout read from TimeManagerPrefs disables input and starts countdownRunnable,
 * and inputCount survives recreation through the saved instance state.
 */
package com.vivo.familycare.local.view;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.familycare.local.R;
import com.vivo.garrivik.local.common.BaseReportActivity;
import com.vivo.garrivik.local.common.IqooSecureTitleView;
import com.vivo.garrivik.local.values.SwitchHolder;
import com.vivo.garrivik.local.utils.GarriVikLogger;
import com.vivo.garrivik.local.utils.TimeManagerPrefs;
import com.vivo.garrivik.local.utils.TimeManagerUtils;
import com.vivo.garrivik.local.view.SetTimeManagePasswordActivity;
import com.vivo.garrivik.local.view.TimeManagerBaseActivity;

import app.timelimit.ui.TouchFeedbackListener;

import org.greenrobot.eventbus.EventBus;

public class VertifyPasswordActivity extends TimeManagerBaseActivity implements View.OnClickListener {
    private String packageName;
    private String className;
    private TextView headerText;
    private View key1;
    private View key2;
    private View key3;
    private View key4;
    private View key5;
    private View key6;
    private View key7;
    private View key8;
    private View key9;
    private View key0;
    private ImageButton keyDelete;
    private View keyClear;
    private IqooSecureTitleView titleView;
    TextView errorText;
    Context context;
    TextView forgetPassword;
    /**
     * Milliseconds left of the one-minute lockout, computed in initViews; a positive value means
     * input is locked.
     */
    long lockoutRemaining;
    ImageView password1;
    ImageView password2;
    ImageView password3;
    ImageView password4;

    private View.OnTouchListener touchListener = new TouchFeedbackListener();

    /**
     * Required digit count, also reset to 4 in initViews and compared with inputPassword's length
     * in onClick and verifyPassword.
     */
    private int passwordLength = 4;
    /**
     * Digits typed so far, between 0 and passwordLength characters, because digit keys stop
     * appending at that length.
     */
    private String inputPassword = "";
    /**
     * These values match the tag argument of updatePasswordFrame: 0 fills a circle and 1 empties
     * one.
     */
    private final int fillMode = 0;
    private final int deleteMode = 1;
    /**
     * While this is false, onClick ignores every key, including delete and clear.
     */
    boolean inputEnabled = true;
    /**
     * Wrong-PIN count, incremented in verifyPassword and kept across recreation under the
     * "mInputCount" key.
     */
    int inputCount = 0;
    /**
     * Read from the "need_post" extra; when true, a correct PIN posts SwitchHolder(true) on the
     * default EventBus.
     */
    private boolean needPost = false;
    private BroadcastReceiver screenReceiver = new ScreenOffReceiver(this);
    private final Handler messageHandler = new VertifyPasswordHandler(this);
    /**
     * Runs countdownRunnable, whose callbacks are removed in onDestroy.
     */
    Handler delayHandler = new Handler();
    Runnable countdownRunnable = new LockCountdownTask(this);

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        GarriVikLogger.info("VertifyPasswordActivity", "onActivityResult,requestCode = " + requestCode);
        // Only request code 1 with RESULT_OK (-1) goes further: it opens
        // SetTimeManagePasswordActivity with modify_password 2 and closes this screen.
        if (requestCode == 1 && resultCode == -1) {
            Intent setPasswordIntent = new Intent(this, SetTimeManagePasswordActivity.class);
            setPasswordIntent.putExtra("modify_password", 2);
            startActivity(setPasswordIntent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        GarriVikLogger.info("VertifyPasswordActivity", "onBackPressed");
        finish();
        overridePendingTransition(BaseReportActivity.closeEnterAnim, BaseReportActivity.closeExitAnim);
    }

    @Override
    public void onClick(View view) {
        if (!inputEnabled) {
            return;
        }
        inputPassword = inputPassword.trim();
        // length is the count before this key is applied, so it is also the zero-based circle a
        // new digit fills. With "12" entered, key 3 makes "123" and updatePasswordFrame(2, 0)
        // fills password3.
        int length = inputPassword.trim().length();
        if (view.getId() == R.id.key1) {
            // Digits are refused once four are in, which also stops a full entry from scheduling
            // another check.
            if (length >= passwordLength) {
                return;
            }
            inputPassword = inputPassword + "1";
            updatePasswordFrame(length, 0);
        } else if (view.getId() == R.id.key2) {
            if (length >= passwordLength) {
                return;
            }
            inputPassword = inputPassword + "2";
            updatePasswordFrame(length, 0);
        } else if (view.getId() == R.id.key3) {
            if (length >= passwordLength) {
                return;
            }
            inputPassword = inputPassword + "3";
            updatePasswordFrame(length, 0);
        } else if (view.getId() == R.id.key4) {
            if (length >= passwordLength) {
                return;
            }
            inputPassword = inputPassword + "4";
            updatePasswordFrame(length, 0);
        } else if (view.getId() == R.id.key5) {
            if (length >= passwordLength) {
                return;
            }
            inputPassword = inputPassword + "5";
            updatePasswordFrame(length, 0);
        } else if (view.getId() == R.id.key6) {
            if (length >= passwordLength) {
                return;
            }
            inputPassword = inputPassword + "6";
            updatePasswordFrame(length, 0);
        } else if (view.getId() == R.id.key7) {
            if (length >= passwordLength) {
                return;
            }
            inputPassword = inputPassword + "7";
            updatePasswordFrame(length, 0);
        } else if (view.getId() == R.id.key8) {
            if (length >= passwordLength) {
                return;
            }
            inputPassword = inputPassword + "8";
            updatePasswordFrame(length, 0);
        } else if (view.getId() == R.id.key9) {
            if (length >= passwordLength) {
                return;
            }
            inputPassword = inputPassword + "9";
            updatePasswordFrame(length, 0);
        } else if (view.getId() == R.id.key0) {
            if (length >= passwordLength) {
                return;
            }
            inputPassword = inputPassword + "0";
            updatePasswordFrame(length, 0);
        } else if (view.getId() == R.id.key_del) {
            // Delete passes the count before deletion as num, so the last filled circle is
            // emptied. From three digits, updatePasswordFrame(3, 1) clears password3; from one
            // digit, updatePasswordFrame(1, 1) clears password1. An empty entry is left unchanged.
            if (length > 0) {
                if (length == 1) {
                    inputPassword = "";
                    updatePasswordFrame(1, 1);
                } else {
                    inputPassword = this.inputPassword.substring(0, this.inputPassword.length() - 1);
                    updatePasswordFrame(length, 1);
                }
            }
        } else if (view.getId() == R.id.key_c) {
            // 点击清空
            inputPassword = "";
            // Clear resets all four circles at once rather than going through updatePasswordFrame.
            password1.setBackground(getResources().getDrawable(R.drawable.vivo_pin_bg));
            password2.setBackground(getResources().getDrawable(R.drawable.vivo_pin_bg));
            password3.setBackground(getResources().getDrawable(R.drawable.vivo_pin_bg));
            password4.setBackground(getResources().getDrawable(R.drawable.vivo_pin_bg));
        }
        // Reached with four digits only when this click completed the entry, because full-length
        // digit presses return early. The message is obtained before pending 1001 messages are
        // removed, so at most one stays queued, and it is sent 300 ms later.
        if (inputPassword.length() == passwordLength) {
            Message message = messageHandler.obtainMessage(1001);
            messageHandler.removeMessages(1001);
            messageHandler.sendMessageDelayed(message, 300);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        GarriVikLogger.info("VertifyPasswordActivity", "onCreate");
        getWindow().addFlags(8192);
        setContentView(R.layout.activity_vertify_password);
        this.context = this;
        this.packageName = getIntent().getStringExtra("packagename");
        this.className = getIntent().getStringExtra("className");
        // The target component names and needPost come from the starting intent; missing extras
        // leave the names null and needPost false.
        this.needPost = getIntent().getBooleanExtra("need_post", false);
        initTitle();
        // Restoring inputCount keeps the failure count when the activity is recreated.
        if (bundle != null) {
            inputCount = bundle.getInt("mInputCount");
        }
        initViews();
        // The receiver listens for screen-off and close-system-dialogs broadcasts and is
        // unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.SCREEN_OFF");
        intentFilter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        registerReceiver(this.screenReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending lockout countdown from running after destruction.
        if (this.delayHandler != null) {
            this.delayHandler.removeCallbacks(this.countdownRunnable);
        }
        // unregisterReceiver throws if the receiver is not registered, so any failure is only
        // logged.
        try {
            unregisterReceiver(this.screenReceiver);
        } catch (Exception e) {
            GarriVikLogger.error("VertifyPasswordActivity", "unregisterReceiver e: " + e);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putInt("mInputCount", this.inputCount);
    }

    /**
     * The title shows no text and no back button; its right button, labelled cancel, closes the
     * screen through CloseVertifyClickListener.
     */
    private void initTitle() {
        this.titleView = (IqooSecureTitleView) findViewById(R.id.time_manager_app_detail_title);
        this.titleView.setCenterText("");
        this.titleView.getLeftButton().setVisibility(View.GONE);
        this.titleView.showDivider(false);
        this.titleView.initRightButton(getString(R.string.cancel), 0, new CloseVertifyClickListener(this));
    }

    private void initViews() {
        this.headerText = (TextView) findViewById(R.id.headerText);
        this.errorText = (TextView) findViewById(R.id.errorText);
        this.forgetPassword = (TextView) findViewById(R.id.forget_pass); // 忘记密码
        // The forgot-password link gets its own listener, while this activity handles only the
        // keypad.
        this.forgetPassword.setOnClickListener(new ProblemClickListener(this));

        // Every key uses this activity as its click handler, told apart by view id in onClick, and
        // all keys share one touch feedback listener.
        this.key1 = findViewById(R.id.key1);
        this.key1.setOnClickListener(this);
        this.key1.setOnTouchListener(this.touchListener);
        this.key2 = findViewById(R.id.key2);
        this.key2.setOnClickListener(this);
        this.key2.setOnTouchListener(this.touchListener);
        this.key3 = findViewById(R.id.key3);
        this.key3.setOnClickListener(this);
        this.key3.setOnTouchListener(this.touchListener);
        this.key4 = findViewById(R.id.key4);
        this.key4.setOnClickListener(this);
        this.key4.setOnTouchListener(this.touchListener);
        this.key5 = findViewById(R.id.key5);
        this.key5.setOnClickListener(this);
        this.key5.setOnTouchListener(this.touchListener);
        this.key6 = findViewById(R.id.key6);
        this.key6.setOnClickListener(this);
        this.key6.setOnTouchListener(this.touchListener);
        this.key7 = findViewById(R.id.key7);
        this.key7.setOnClickListener(this);
        this.key7.setOnTouchListener(this.touchListener);
        this.key8 = findViewById(R.id.key8);
        this.key8.setOnClickListener(this);
        this.key8.setOnTouchListener(this.touchListener);
        this.key9 = findViewById(R.id.key9);
        this.key9.setOnClickListener(this);
        this.key9.setOnTouchListener(this.touchListener);
        this.key0 = findViewById(R.id.key0);
        this.key0.setOnClickListener(this);
        this.key0.setOnTouchListener(this.touchListener);

        this.keyDelete = (ImageButton) findViewById(R.id.key_del);
        this.keyDelete.setOnClickListener(this);
        this.keyDelete.setOnTouchListener(this.touchListener);
        this.keyClear = findViewById(R.id.key_c);
        keyClear.setOnClickListener(this);
        keyClear.setOnTouchListener(this.touchListener);

        // 四个圆圈图标
        this.password1 = (ImageView) findViewById(R.id.password1);
        this.password2 = (ImageView) findViewById(R.id.password2);
        this.password3 = (ImageView) findViewById(R.id.password3);
        this.password4 = (ImageView) findViewById(R.id.password4);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        this.passwordLength = 4;
        // All circles start empty.
        password1.setBackground(getResources().getDrawable(R.drawable.vivo_pin_bg));
        password2.setBackground(getResources().getDrawable(R.drawable.vivo_pin_bg));
        password3.setBackground(getResources().getDrawable(R.drawable.vivo_pin_bg));
        password4.setBackground(getResources().getDrawable(R.drawable.vivo_pin_bg));

        // The lockout left is one minute minus the time since the stored countdown start. A start
        // stored 20,000 ms ago gives 40,000 and locks input; one stored 75,000 ms ago gives
        // -15,000 and leaves input enabled.
        this.lockoutRemaining = 60000L - (System.currentTimeMillis() - TimeManagerPrefs.getCountDownTime(this.context));
        if (this.lockoutRemaining > 0) {
            this.inputEnabled = false;
            // While locked, the forgot-password link is shown and countdownRunnable is posted to
            // run on delayHandler.
            this.forgetPassword.setVisibility(View.VISIBLE);
            this.delayHandler.post(this.countdownRunnable);
        }
        // With an empty entry, this call only sets the enter-password prompt.
        verifyPassword();
    }

    /**
     * Shows the enter-password prompt unless exactly passwordLength digits are in; a full entry is
     * then checked with TimeManagerUtils.checkPassword.
     */
    protected void verifyPassword() {
        if (this.inputPassword.length() != this.passwordLength) {
            this.headerText.setText(getString(R.string.time_manage_pass_enter_password));
        } else if (TextUtils.isEmpty(this.inputPassword)) {
        } else {
            if (TimeManagerUtils.checkPassword(this.inputPassword, this)) {
                if (this.needPost) {
                    EventBus.getDefault().post(new SwitchHolder(true));
                }
                // The target is launched only when both names are present and the package manager
                // reports the activity as exported. Otherwise the screen just returns RESULT_OK.
                if (!TextUtils.isEmpty(this.packageName) && !TextUtils.isEmpty(this.className)
                        && isExportedActivity(new ComponentName(this.packageName, this.className))) {
                    Intent intent = new Intent();
                    // The incoming extras are forwarded to the target; any Throwable while copying
                    // them is logged and the launch still goes ahead.
                    try {
                        if (getIntent().getExtras() != null) {
                            intent.putExtras(getIntent().getExtras());
                        }
                    } catch (Throwable th) {
                        GarriVikLogger.errorWithThrowable("VertifyPasswordActivity", "", th);
                    }
                    intent.setComponent(new ComponentName(this.packageName, this.className));
                    startActivity(intent);
                }
                // RESULT_OK (-1) tells the caller the PIN was accepted, and finishing right before
                // overridePendingTransition lets the close animation apply.
                setResult(-1);
                finish();
                overridePendingTransition(BaseReportActivity.closeEnterAnim, BaseReportActivity.closeExitAnim);
                return;
            }
            // A wrong PIN empties the entry, shows the error and counts the failure. Any pending
            // message 1 is replaced rather than stacked, and the new one is sent after 300 ms.
            this.inputPassword = "";
            this.errorText.setText(R.string.time_manage_pass_error);
            this.inputCount++;
            Message message = this.messageHandler.obtainMessage(1);
            this.messageHandler.removeMessages(1);
            this.messageHandler.sendMessageDelayed(message, 300);
        }
    }

    /**
     * True only for an activity that the package manager finds and marks as exported; an unknown
     * component is logged and yields false.
     */
    private boolean isExportedActivity(ComponentName component) {
        try {
            ActivityInfo info = getPackageManager().getActivityInfo(component, 0);
            return info != null && info.exported;
        } catch (PackageManager.NameNotFoundException e) {
            GarriVikLogger.error("VertifyPasswordActivity", "activity not found: " + component);
            return false;
        }
    }

    /**
     * Redraws one circle. With tag 0, num is the count before the new digit and circle num + 1 is
     * filled. With any other tag, num is the count before deletion and circle num is emptied,
     * except that num 0 empties password1. num 4 or more with tag 0 changes nothing.
     */
    private void updatePasswordFrame(int num, int tag) { // 输入了几位密码
        GarriVikLogger.info("VertifyPasswordActivity", "updatePasswordFrame,num = " + num + ",tag = " + tag);
        if (num != 0) {
            if (num != 1) {
                if (num != 2) {
                    if (num != 3) {
                        if (tag != 0) {
                            password4.setBackground(getResources().getDrawable(R.drawable.vivo_pin_bg));
                        }
                    } else if (tag == 0) {
                        password4.setBackground(getResources().getDrawable(R.drawable.vivo_pin_src));
                    } else {
                        password3.setBackground(getResources().getDrawable(R.drawable.vivo_pin_bg));
                    }
                } else if (tag == 0) {
                    password3.setBackground(getResources().getDrawable(R.drawable.vivo_pin_src));
                } else {
                    password2.setBackground(getResources().getDrawable(R.drawable.vivo_pin_bg));
                }
            } else if (tag == 0) {
                password2.setBackground(getResources().getDrawable(R.drawable.vivo_pin_src));
            } else {
                password1.setBackground(getResources().getDrawable(R.drawable.vivo_pin_bg));
            }
        } else if (tag == 0) {
            password1.setBackground(getResources().getDrawable(R.drawable.vivo_pin_src));
        } else {
            password1.setBackground(getResources().getDrawable(R.drawable.vivo_pin_bg));
        }
    }


}
