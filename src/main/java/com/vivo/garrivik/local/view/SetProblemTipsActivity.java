/*
 * Lets the user pick a security question and type its answer, then stores both with a password
 * passed in by the caller, either locally or after a server request. Tapping complete on the
 * toolbar runs saveQuestionsAndPassword, which checks the answer. It then either calls
 * completeSave directly or, when the stored role is 2, calls setQuestionsAndPassword or
 * changeQuestions, whose success callbacks end in completeSave. completeSave writes the
 * preferences, may open the next page, returns RESULT_OK with the password and finishes. A shared
 * handler shows or hides the soft keyboard and runs delayed finishes. The page also closes itself
 * on screen off, system dialog close, back key, or when the user leaves without a child page being
 * started through startActivityForResult.
 */
package com.vivo.garrivik.local.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.widget.NestedScrollView;

import app.compat.NightModeUtils;

import babycare2.MinorsModeManager;

import com.vivo.blur.BlurUtils;
import com.vivo.garrivik.local.CommonAppFeature;
import com.vivo.garrivik.local.bean.HttpDataBean;
import com.vivo.garrivik.local.common.IqooSecureToolbar;
import com.vivo.garrivik.local.common.R;
import com.vivo.garrivik.local.utils.ApiClient;
import com.vivo.garrivik.local.utils.CommonUtils;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.ResultCallback;
import com.vivo.garrivik.local.utils.SharedPreferencesUtils;
import com.vivo.garrivik.local.utils.TimeManagerPrefs;
import com.vivo.garrivik.local.utils.TimeManagerUtils;
import com.vivo.garrivik.local.utils.ToastUtils;
import com.vivo.garrivik.local.widget.ListContent;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.view.MultiStatusView;

public class SetProblemTipsActivity extends TimeManagerBaseActivity {

    private static final String TAG = "FCSetProblemTipsActivity";
    private IqooSecureToolbar toolbar;
    private ListContent questionList;
    private EditText answerEdit;
    private ImageView clearButton;
    private FrameLayout answerLayout;
    /**
     * Fetched lazily by whichever of the handler or the screen receiver needs it first, then
     * reused by both.
     */
    private InputMethodManager inputMethodManager = null;
    private View problemContent;
    private MultiStatusView multiStatusView;
    private boolean isChangeSecurityProblem = false;
    private boolean fromMinorGuide = false;
    /**
     * Read from the launching intent and may be null. A value of exactly six characters skips the
     * server call and is saved with the six-digit variant. The value is always handed back in the
     * RESULT_OK intent.
     */
    private String userPassword;
    /**
     * Static, so it is shared by every instance. startActivityForResult sets it to true and
     * onResume sets it back to false. While it is true, onUserLeaveHint does not schedule the
     * delayed finish, so opening the question picker does not close this page.
     */
    public static boolean launchingActivity = false;


    /**
     * Message 0 shows the keyboard for the answer field and is posted 300 ms after initView.
     * Message 1 hides the keyboard for whatever view has focus, and does nothing if no view has
     * focus. Message 1001 finishes the page and is posted with a delay by onUserLeaveHint.
     * onDestroy drops any pending messages.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    if (inputMethodManager == null) {
                        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    }
                    inputMethodManager.showSoftInput(answerEdit, 0);
                    break;
                }
                case 1: {
                    if (inputMethodManager == null) {
                        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    }
                    View focusedView = SetProblemTipsActivity.this.getCurrentFocus();
                    if (focusedView != null) {
                        inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    break;
                }
                case 1001:
                    // 关闭当前页面
                    finish();
                    break;

            }
        }
    };
    /**
     * Screen off and system dialog close both hide the keyboard and finish without calling
     * setResult, so the caller gets whatever result was set before, which is RESULT_CANCELED if
     * none was.
     */
    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            GarriVikLog.logInfo(TAG, "onReceive action==" + intent.getAction());
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            switch (action) {
                case Intent.ACTION_SCREEN_OFF:
                case "android.intent.action.CLOSE_SYSTEM_DIALOGS":
                    if (inputMethodManager == null) {
                        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    }
                    View view = getCurrentFocus();
                    if (view != null) {
                        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    finish();
                    break;
            }
        }
    };
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            String inputText = answerEdit.getText().toString().trim();
            if (editable.length() > 128) {
                CharSequence newText = inputText.substring(0, Math.min(128, inputText.length()));
                answerEdit.setText(newText);
                ToastUtils.showToastByResId(SetProblemTipsActivity.this, R.string.confirm_max_lenth, 0);
                answerEdit.setSelection(newText.length());
            }
            if (answerEdit.length() == 0) {
                toolbar.setRightButtonEnable(false);
                clearButton.setVisibility(View.GONE);
            } else {
                toolbar.setRightButtonEnable(true);
                clearButton.setVisibility(View.VISIBLE);
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        GarriVikLog.logInfo(TAG, "onCreate");
        // In break mode the open transition is suppressed before super.onCreate runs.
        if (CommonUtils.isBreakMode()) {
            overridePendingTransition(0, 0);
        }
        super.onCreate(savedInstanceState);
        // Below API 35 the window is marked secure, which blocks screenshots and screen recording
        // of the answer.
        if (Build.VERSION.SDK_INT < 35) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        if (CommonUtils.isOsVersionAtLeast15()) {
            setContentView(R.layout.activity_set_problem_tips_rom15_0);
        } else {
            setContentView(R.layout.activity_set_problem_tips);
        }
        CommonUtils.updateBreakMode(this);
        try {
            this.userPassword = getIntent().getStringExtra("user_password");
            this.isChangeSecurityProblem = getIntent().getBooleanExtra("isChangeSecurityProblem",false);
            this.fromMinorGuide = getIntent().getBooleanExtra("from_minor_guide", false);
        } catch (Exception e) {
            GarriVikLog.error(TAG, "getIntent exception = " + e);
        }
        // When a question is already stored and this is not a change, the page reports RESULT_OK
        // and finishes at once. finish does not end onCreate, so initView and the receiver
        // registration below still run, and onDestroy later unregisters that receiver.
        if (TimeManagerPrefs.hasFirstProblemAndAnswer(this) && !isChangeSecurityProblem) {
            GarriVikLog.logInfo(TAG, "hasTwoProblems");
            handler.sendEmptyMessage(1);
            setResult(Activity.RESULT_OK);
            finish();
        }
        initView();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);    //屏幕锁屏，当前activity关闭
        filter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");

        // From API 34 on, a receiver registered at runtime must be given an export flag, so that
        // overload is used there.
        if (Build.VERSION.SDK_INT > 33) {
            registerReceiver(screenReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(screenReceiver, filter);
        }
    }

    private void initToolbar() {
        this.toolbar.setEditMode(true);
        this.toolbar.setViewBlurEnabled(false);
        this.toolbar.setCenterText(getResources().getString(R.string.time_manage_set_problem));
        this.toolbar.setRightButtonEnable(false);
        // Cancel hides the keyboard and returns RESULT_CANCELED without saving anything.
        this.toolbar.setLeftButton(getResources().getString(R.string.cancel), 0, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handler.sendEmptyMessage(1);
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });
        this.toolbar.setRightButton(getResources().getString(R.string.time_manager_complete), 0, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveQuestionsAndPassword();
                GarriVikLog.verbose(TAG, "initRightButton mFromMinorGuide = " + fromMinorGuide);
                // In the minors guide, completeSave creates the guide data and opens the birthday
                // page once the question, answer and password have been saved.
                if (!fromMinorGuide) {
                    // With a role other than 2, saveQuestionsAndPassword has already saved and
                    // finished the page synchronously before this runs. A blank answer has been
                    // cleared by then, so the length check keeps the next page from opening.
                    if (answerEdit.length() > 0 && !isChangeSecurityProblem &&
                            TimeManagerPrefs.getTimeManagerRole(CommonAppFeature.getInstance()) != 2) {
                        Intent intent = new Intent(SetProblemTipsActivity.this, AddRelateVivoAccountActivity.class);
                        intent.putExtra("password_set_success_tip", true);
                        intent.putExtra("from_minor_guide", fromMinorGuide);
                        startActivity(intent);
                    }
                }
            }
        });
        NestedScrollLayout nestedScrollLayout = findViewById(R.id.mNestedScrollLayout);
        NestedScrollView mMainScrollerView = findViewById(R.id.mNestedScrollView);
        int cornerRadiusTL = getResources().getDimensionPixelSize(R.dimen.torviria_card_offset_rom15_0);
        // The corner radius in pixels is taken from a dimension resource and passed to the blur
        // helper, which ties the toolbar to the scrolling content below it.
        BlurUtils.setNestScrollLayoutBlur(this, toolbar, mMainScrollerView, nestedScrollLayout, cornerRadiusTL);
    }

    private void initView() {
        GarriVikLog.verbose(TAG, "initView");
        this.toolbar = (IqooSecureToolbar) findViewById(R.id.time_manager_title);
        this.questionList = (ListContent) findViewById(R.id.mSetQuestionListContent);
        multiStatusView = (MultiStatusView) findViewById(R.id.set_problem_tips_multi_status_view);
        this.answerEdit = (EditText) findViewById(R.id.edit_answer1);
        this.clearButton = (ImageView) findViewById(R.id.mIvClear);
        NightModeUtils.resetNightMode(this.clearButton);
        this.answerLayout = (FrameLayout) findViewById(R.id.answer_layout1);
        this.answerLayout.setContentDescription(getString(R.string.vertify_problem_answer_deacon));

        this.answerEdit.addTextChangedListener(textWatcher);
        this.answerEdit.setFocusable(true);
        this.answerEdit.requestFocus();
        problemContent = this.findViewById(R.id.problem_content);
        // In right-to-left locales the clear icon is moved to END gravity inside the answer frame,
        // so it sits at the trailing edge of the field.
        if (TimeManagerUtils.isRtlLocale()) {
            FrameLayout.LayoutParams clearParams = (FrameLayout.LayoutParams) clearButton.getLayoutParams();
            clearParams.gravity = Gravity.END;
            clearButton.setLayoutParams(clearParams);
        }
        if (CommonUtils.isOsVersionAtLeast15()) {
            findViewById(R.id.edit_line).setVisibility(View.GONE);
        }
        initToolbar();
        checkEdgeToEdge();
        // Opens the picker with the current question text. The request code 101 is the one
        // onActivityResult checks.
        this.questionList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent selectProblemIntent = new Intent(SetProblemTipsActivity.this, SelectProblemTipActivity.class);
                selectProblemIntent.putExtra("current_problem_text", questionList.getTitleView().getText().toString());
                startActivityForResult(selectProblemIntent, 101);
            }
        });
        this.handler.sendEmptyMessageDelayed(0, 300);

        // When changing the question, the stored question is shown only if it matches one of the
        // preset questions. An empty or custom stored question falls back to the first preset, as
        // it does for a new setup.
        if (isChangeSecurityProblem) {
            String question = SharedPreferencesUtils.getString2(CommonAppFeature.getInstance(), "first_tm_problem",
                    "", "TimeManagerValues");
            if (isPresetProblem(question)) {
                questionList.setTitle(question);
            } else {
                questionList.setTitle(getStringArrayRes(R.array.time_manager_problems)[0]);
            }
        } else {
            questionList.setTitle(getStringArrayRes(R.array.time_manager_problems)[0]);
        }
        // Retry repeats whichever server request matches the page mode. showErrorStatus reaches
        // this button after a failed request.
        multiStatusView.setClickListenerOnRetryButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isChangeSecurityProblem) {
                    changeQuestions();
                } else {
                    setQuestionsAndPassword();
                }
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answerEdit.setText("");
            }
        });
    }

    /**
     * An empty answer only sets RESULT_CANCELED and leaves the page open. A valid answer goes
     * through the server when the role is 2, and otherwise is saved locally at once.
     */
    private void saveQuestionsAndPassword() {
        boolean answerValid = isAnswerValid();
        GarriVikLog.logInfo(TAG, "saveQuestionsAndPwd,checkName = " + answerValid);
        if (answerValid) {
            //生成本地密码 设置问题
            if (TimeManagerPrefs.getTimeManagerRole(this) == 2) {
                if (isChangeSecurityProblem) {
                    changeQuestions();
                } else {
                    setQuestionsAndPassword();
                }
            } else {
                completeSave();
            }
        } else {
            setResult(Activity.RESULT_CANCELED);
        }
    }

    //保存选择的问题和密码结果
    private void completeSave() {
        GarriVikLog.verbose(TAG, "completeSave");
        handler.sendEmptyMessage(1);
        if (isChangeSecurityProblem) {
            TimeManagerPrefs.saveFirstProblemAndAnswer(this, this.questionList.getTitleView().getText().toString(),
                    this.answerEdit.getText().toString().trim(), true);
        } else {
            if (!TextUtils.isEmpty(userPassword) && userPassword.length() == 6) {
                TimeManagerPrefs.saveQuestionAndSixDigitPassword(this, this.questionList.getTitleView().getText().toString(),
                        this.answerEdit.getText().toString().trim(), userPassword, true);
            } else {
                TimeManagerPrefs.saveSecurityQuestionAndPassword(SetProblemTipsActivity.this,
                        questionList.getTitleView().getText().toString(), answerEdit.getText().toString().trim(), userPassword, true);
            }
        }
        if (TimeManagerPrefs.getTimeManagerRole(this) == 2) {
            TimeManagerPrefs.setTimeManagerRole(this, 2);
        }
        // Only on the minors guide, and only when no minors-mode data exists yet, the guide data
        // is created and the birthday page is opened by component name. The page then still
        // finishes below.
        if (fromMinorGuide && !MinorsModeManager.getInstance().hasMinorsModeData()) {
            MinorsModeManager.getInstance().initMinorModeGuideData();
            Intent successIntent = new Intent();
            successIntent.setComponent(new ComponentName(TimeManagerUtils.selfPackage,
                    "com.vivo.garrivik.local.view.minors.MinorsChildBirthdayActivity"));
            successIntent.putExtra("password_set_success_tip", true);
            successIntent.putExtra("from", 1);
            startActivity(successIntent);
        }
        Intent intent = new Intent();
        intent.putExtra("user_password", this.userPassword);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * After trimming, an answer of only spaces counts as empty. The field is then cleared, which
     * makes the watcher disable the complete button, and a toast is shown.
     */
    private boolean isAnswerValid() {
        String answerString = this.answerEdit.getText().toString().trim();
        if (answerString.length() == 0) {
            if (answerString.length() == 0) {
                answerEdit.setText(null);
                ToastUtils.showToastByResId(this, R.string.cannot_all_space, 0);
            }
            return false;
        }
        return true;
    }

    /**
     * Compares against the same string array that provides the default question, so a stored
     * question counts only if it matches a current preset entry exactly.
     */
    private boolean isPresetProblem(String question) {
        if (TextUtils.isEmpty(question)) {
            return false;
        }
        String[] questions = getStringArrayRes(R.array.time_manager_problems);
        for (int i = 0; i < questions.length; i++) {
            if (question.equals(questions[i])) {
                return true;
            }
        }
        return false;
    }

    private String[] getStringArrayRes(int id) {
        return getResources().getStringArray(id);
    }

    //选择问题返回结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GarriVikLog.logInfo(TAG, "requestCode = " + requestCode + " ; resultCode = " + resultCode);
        if (requestCode == 101) {
            // Result code 99 from the picker closes this page too. Any other result that carries
            // data replaces the shown question with the returned problem_text.
            if (resultCode == 99) {
                finish();
            } else if (data != null) {
                String problemText = data.getStringExtra("problem_text");
                this.questionList.getTitleView().setText(problemText);
            }
        }
    }

    /*
     * 发送设置密码和密保问题请求
     */
    private void setQuestionsAndPassword() {
        GarriVikLog.verbose(TAG, "setQuestionsAndPwd");
        // A six-character password never reaches the server and is saved locally right away. Any
        // other password is sent hashed with SHA-256, the question is sent as plain text, and the
        // trimmed answer is sent hashed.
        if (!TextUtils.isEmpty(userPassword) && userPassword.length() == 6) {
            completeSave();
            return;
        }
        showLoading(true);
        toolbar.setRightButtonEnable(false);
        ApiClient.getInstance().setSecret(this,
                TimeManagerPrefs.sha256(userPassword),
                questionList.getTitleView().getText().toString(),
                TimeManagerPrefs.sha256(answerEdit.getText().toString().trim()),
                new ResultCallback<HttpDataBean>() {
                    @Override
                    public void success(HttpDataBean data) {
                        hideLoading();
                        if (data != null) {
                            // Only a Boolean true payload counts as success. A false payload shows
                            // a toast and keeps the page open for another try. A null body only
                            // clears the loading state.
                            if (data.getData() instanceof Boolean && ((Boolean) data.getData()).booleanValue()) {
                                completeSave();
                            } else {
                                ToastUtils.showToast(SetProblemTipsActivity.this, getString(R.string.child_pwd_set_failure_nitice));
                            }
                        }
                    }

                    @Override
                    public void faliure(int errorCode, String desc) {
                        hideLoading();
                        if (errorCode == 1000003013) {//已经设置过密码，关闭当前页面
                            ToastUtils.showToast(SetProblemTipsActivity.this, getString(R.string.child_password_has_been_set_notice));
                            handler.sendEmptyMessage(1);
                            setResult(Activity.RESULT_CANCELED);
                            finish();
                        } else {
                            showErrorStatus(errorCode);
                        }
                    }
                }, true);
    }

    /*
     * 修改密保问题和答案
     */
    private void changeQuestions() {
        GarriVikLog.verbose(TAG, "changeQuestions");
        showLoading(true);
        toolbar.setRightButtonEnable(false);
        ApiClient.getInstance().setSecretQuestion(this,
                questionList.getTitleView().getText().toString(),
                TimeManagerPrefs.sha256(answerEdit.getText().toString().trim()),
                new ResultCallback<HttpDataBean>() {
                    @Override
                    public void success(HttpDataBean data) {
                        hideLoading();
                        if (data != null) {
                            if (data.getData() instanceof Boolean && ((Boolean) data.getData()).booleanValue()) {
                                completeSave();
                            } else {
                                ToastUtils.showToast(SetProblemTipsActivity.this, getString(R.string.change_password_question_error_tip));
                            }
                        }
                    }

                    @Override
                    public void faliure(int errorCode, String desc) {
                        hideLoading();
                        if (errorCode == 1000003002) {//未绑定，关闭当前页面
                            ToastUtils.showToast(SetProblemTipsActivity.this, getString(R.string.change_password_question_no_bind_error));
                            handler.sendEmptyMessage(1);
                            setResult(Activity.RESULT_CANCELED);
                            finish();
                        } else {
                            showErrorStatus(errorCode);
                        }
                    }
                }, true);
    }

    /**
     * Makes the form visible again in both cases, which undoes the hiding done by showErrorStatus.
     * Status 4 is shown while a request runs and status 0 once it ends.
     */
    private void showLoading(Boolean show) {
        problemContent.setVisibility(View.VISIBLE);
        if (show) {
            multiStatusView.setStatus(4);
        } else {
            multiStatusView.setStatus(0);
        }
    }

    /**
     * Hides the form and maps the error code to a view status. For example, -1000 gives status 1,
     * -100 gives status 2, and any other code gives status 3.
     */
    private void showErrorStatus(int code) {
        problemContent.setVisibility(View.GONE);
        switch (code) {
            case -1000:
                multiStatusView.setStatus(1);
                break;
            case -100:
                multiStatusView.setStatus(2);
                break;
            default:
                multiStatusView.setStatus(3);
                break;
        }
    }

    /**
     * Turns the complete button back on only when the answer field is not empty, which keeps the
     * same rule as the text watcher.
     */
    private void hideLoading() {
        showLoading(false);
        if (answerEdit.length() > 0) {
            toolbar.setRightButtonEnable(true);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration configuration) {
        super.onConfigurationChanged(configuration);
        CommonUtils.updateBreakMode(this);
    }

    @Override
    public void onDestroy() {
        GarriVikLog.verbose(TAG, "onDestroy");
        // Dropping pending messages keeps the delayed keyboard or finish messages from acting on a
        // destroyed page.
        this.handler.removeCallbacksAndMessages(null);
        try {
            // Wrapped in a try block because unregistering a receiver that is not registered
            // throws, and that failure is only logged.
            unregisterReceiver(screenReceiver);
        } catch (Exception exception) {
            GarriVikLog.error(TAG, "Exception: " + exception.getMessage());
        }
        if (answerEdit != null) {
            answerEdit.removeTextChangedListener(textWatcher);
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press event cancels, so repeated key events from holding the key go
        // to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            setResult(Activity.RESULT_CANCELED);
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        GarriVikLog.verbose(TAG, "onResume");
        launchingActivity = false;
        // mutate gives this field its own copy of the cursor drawable, so the tint for night or
        // day mode does not spread to other views that share the same drawable.
        Drawable drawable = answerEdit.getTextCursorDrawable().mutate();
        DrawableCompat.setTint(drawable, CommonUtils.isNightMode(this) ? TimeManagerUtils.themeColorDark : TimeManagerUtils.themeColor);
        answerEdit.setTextCursorDrawable(drawable);
        if (TimeManagerUtils.themeColorArray != null && TimeManagerUtils.themeColorArray.length > 0) {
            findViewById(R.id.edit_line).setBackgroundColor(CommonUtils.isNightMode(this)
                    ? TimeManagerUtils.themeColorArray[6] : TimeManagerUtils.themeColorArray[12]);
        }
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        GarriVikLog.logInfo(TAG, "onUserLeaveHint()");
        // Leaving the page, for example by pressing home, finishes it after 500 ms unless a child
        // page was just started through startActivityForResult.
        if (!launchingActivity) {
            GarriVikLog.verbose(TAG, "onUserLeaveHint and need to finish ");
            handler.sendEmptyMessageDelayed(1001, 500);//延时关闭
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // The flag is set after the launch call, which is still before the onUserLeaveHint that
        // the launch causes.
        super.startActivityForResult(intent, requestCode);
        launchingActivity = true;
    }

}
