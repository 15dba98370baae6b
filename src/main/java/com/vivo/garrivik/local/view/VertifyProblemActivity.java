/*
 * Shows the stored security question for time management and checks the typed answer. It finishes
 * with RESULT_OK on a correct answer and RESULT_CANCELED when the user cancels. When
 * getTimeManagerRole returns 2 and a network is connected, the question is fetched and the
 * answer's SHA-256 hash is checked through ApiClient. Otherwise, and whenever the device is
 * offline, both come from preferences and the hash is compared locally in AsyncTasks. A
 * MultiStatusView switches between content, loading and error states, and its retry button repeats
 * whichever request verifyMode selects. The paused flag drops late results, and a receiver
 * finishes the activity on screen-off or when system dialogs close.
 */
package com.vivo.garrivik.local.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.widget.NestedScrollView;

import com.vivo.blur.BlurUtils;
import com.vivo.garrivik.local.bean.HttpDataBean;
import com.vivo.garrivik.local.common.IqooSecureToolbar;
import com.vivo.garrivik.local.common.R;
import com.vivo.garrivik.local.utils.ApiCallback;
import com.vivo.garrivik.local.utils.ApiClient;
import com.vivo.garrivik.local.utils.ChildModeUtils;
import com.vivo.garrivik.local.utils.CommonUtils;
import com.vivo.garrivik.local.utils.FaqConfigProvider;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.PreferenceUtils;
import com.vivo.garrivik.local.utils.TimeManagerDataReportUtils;
import com.vivo.garrivik.local.utils.TimeManagerUtils;
import com.vivo.garrivik.local.utils.ToastUtils;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.view.MultiStatusView;

import java.util.HashMap;

import app.timelimit.ui.DialogHelper;
import network.NetworkUtils;
import app.compat.NightModeUtils;

public class VertifyProblemActivity extends TimeManagerBaseActivity {

    private ImageView clearButton;
    private EditText answerEdit;
    private Context appContext;
    private IqooSecureToolbar toolbar;
    private InputMethodManager inputMethodManager = null;
    private String savedQuestion;
    private TextView questionLabel;
    private FrameLayout verifyFrameLayout;
    private MultiStatusView statusView;
    private DialogHelper errorDialog;
    /**
     * Set in onStop and cleared in onResume. While it is true, the question task and
     * onVerifyResult return early, so results that arrive in the background neither update the
     * label nor finish the activity or show a dialog.
     */
    private boolean paused = false;
    /**
     * Starts at 0 and becomes 1 once an online verify is sent, and nothing resets it; from then on
     * the retry button repeats verifyProblem instead of loadQuestion.
     */
    private int verifyMode = 0;
    private View contentView;

    /**
     * Message 0 shows the soft keyboard for answerEdit and message 1 hides it. Both are posted
     * rather than called directly, and onDestroy removes any still pending.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // appContext is set in onCreate, so messages handled before then do nothing.
            if (appContext == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    if (null == inputMethodManager) {
                        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    }
                    inputMethodManager.showSoftInput(answerEdit, 0);
                    break;
                case 1:
                    if (null == inputMethodManager) {
                        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    }
                    inputMethodManager.hideSoftInputFromWindow(answerEdit.getWindowToken(), 2);
                    break;
            }
        }
    };

    private void loadLocalQuestion() {
        GarriVikLog.verbose("VertifyProblemActivity", "getLocalQuestion");
        answerEdit.setFocusable(true);
        answerEdit.requestFocus();
        // The keyboard is requested 300 ms later, after the focus request above has been made.
        handler.sendEmptyMessageDelayed(0, 300);
        new GetQuestionTask().execute();
    }

    private class GetQuestionTask extends AsyncTask<Void, Void, HashMap<Integer, String>> {

        @Override
        protected HashMap<Integer, String> doInBackground(Void... params) {
            GarriVikLog.verbose("VertifyProblemActivity", "getSecurityQuestionTask doInBackground");
            HashMap<Integer, String> resultMap = new HashMap<>();
            // Reads the first stored question from the TimeManagerValues preferences, defaulting
            // to an empty string; only key 1 is filled.
            String problem1 = PreferenceUtils.getString2(appContext, "first_tm_problem", "", "TimeManagerValues");
            resultMap.put(1, problem1);
            return resultMap;
        }

        @Override
        protected void onPostExecute(HashMap<Integer, String> result) {
            GarriVikLog.verbose("VertifyProblemActivity", "getSecurityQuestionTask onPostExecute");
            if (paused) {
                return;
            }
            savedQuestion = result.get(1);
            if (!TextUtils.isEmpty(savedQuestion)) {
                questionLabel.setText(appContext.getResources().getString(R.string.problem1_label, savedQuestion));
            } else {
                // If the background read came back empty, the same preference is read again on the
                // main thread. If both reads are empty, the label keeps its layout text.
                savedQuestion = PreferenceUtils.getString2(appContext, "first_tm_problem", "", "TimeManagerValues");
                if (!TextUtils.isEmpty(savedQuestion)) {
                    questionLabel.setText(appContext.getResources().getString(R.string.problem1_label, savedQuestion));
                }
            }
        }
    }

    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
    }

    /**
     * Runs the local check off the main thread and passes the outcome to onVerifyResult.
     */
    private class VerifyAnswerTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {
            String userAnswer = params[0];
            String savedAnswer = PreferenceUtils.getString2(appContext, "first_tm_answer", "", "TimeManagerValues");
            // The typed answer is hashed with SHA-256 and compared with the stored string. An
            // empty answer always fails, even when the stored answer is also empty.
            if (!TextUtils.isEmpty(userAnswer) && ChildModeUtils.sha256(userAnswer).equals(savedAnswer)) {
                GarriVikLog.verbose("VertifyProblemActivity", "verifySecretPasswordTask doInBackground true");
                return true;
            } else {
                GarriVikLog.verbose("VertifyProblemActivity", "verifySecretPasswordTask doInBackground false");
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            onVerifyResult(result);
        }
    }

    /**
     * Used while the question loads: the content is hidden under status 4 during loading, then
     * made visible again with status 0.
     */
    private void setLoading(Boolean isLoading) {
        if (isLoading) {
            contentView.setVisibility(View.GONE);
            statusView.setStatus(4);
        } else {
            contentView.setVisibility(View.VISIBLE);
            statusView.setStatus(0);
        }
    }

    /**
     * Unlike setLoading, this keeps the content visible in both states, so the typed answer stays
     * on screen during an online verify.
     */
    private void showVerifyLoading(Boolean isLoading) {
        contentView.setVisibility(View.VISIBLE);
        if (isLoading) {
            statusView.setStatus(4);
        } else {
            statusView.setStatus(0);
        }
    }

    private class VertifyProblemBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            GarriVikLog.logInfo("VertifyProblemActivity", "onReceive action==" + intent.getAction());
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            // Both actions finish without calling setResult, so the caller receives the default
            // cancelled result.
            switch (action) {
                case Intent.ACTION_CLOSE_SYSTEM_DIALOGS:
                case Intent.ACTION_SCREEN_OFF:
                    finish();
                    break;
            }
        }
    }

    private void initToolbar() {
        toolbar = findViewById(R.id.time_manager_vertify_problem_title);
        toolbar.setEditMode(true);
        toolbar.setViewBlurEnabled(false);
        toolbar.setCenterText(getString(R.string.time_manager_vertify_problems));
        toolbar.setRightButtonEnable(false);
        toolbar.setLeftButton(getString(R.string.cancel), 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard through the handler, then finishes with RESULT_CANCELED.
                handler.sendEmptyMessage(1);
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });
        toolbar.setRightButton(getString(R.string.time_manager_vertify), 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Role 2 verifies online through verifyProblem, which itself falls back to the
                // local check when offline. Any other role hashes and compares locally straight
                // away.
                if (ChildModeUtils.getTimeManagerRole(appContext) == 2) {
                    handler.sendEmptyMessage(1);
                    verifyProblem();
                } else {
                    handler.sendEmptyMessage(1);
                    new VerifyAnswerTask().execute(answerEdit.getText().toString());
                }
            }
        });
        NestedScrollLayout mNestedScrollLayout = findViewById(R.id.mNestedScrollLayout);
        NestedScrollView mNestScrollView = findViewById(R.id.mNestedScrollView);
        BlurUtils.setNestScrollLayoutBlur(this, toolbar, mNestScrollView, mNestedScrollLayout, getResources().getDimensionPixelSize(R.dimen.torviria_card_offset_rom15_0));
    }

    private void initViews() {
        verifyFrameLayout = findViewById(R.id.mVerifyFrameLayout);
        questionLabel = findViewById(R.id.question1_label);
        answerEdit = findViewById(R.id.edit_answer1);
        answerEdit.addTextChangedListener(answerWatcher);
        clearButton = findViewById(R.id.mIvClear);
        NightModeUtils.resetNightMode(clearButton);
        statusView = findViewById(R.id.mVertifyProblemStatusView);
        contentView = findViewById(R.id.problem_content);
        if (ChildModeUtils.getTimeManagerRole(appContext) == 2) {
            loadQuestion();
        } else {
            loadLocalQuestion();
        }
        if (CommonUtils.isOsVersionAtLeast15()) {
            findViewById(R.id.edit_line).setVisibility(View.GONE);
            findViewById(R.id.question1_divider).setVisibility(View.VISIBLE);
        }
        statusView.setClickListenerOnRetryButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once an online verify has been sent, retry repeats it; before that, retry
                // reloads the question.
                if (verifyMode == 1) {
                    verifyProblem();
                } else {
                    loadQuestion();
                }
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                answerEdit.setText("");
            }
        });
    }

    /**
     * Can only enable the button. It is called after an online verify ends, to re-enable the
     * button that verifyProblem disabled, but only if text remains.
     */
    private void updateRightButton() {
        if (answerEdit.length() > 0) {
            toolbar.setRightButtonEnable(true);
        }
    }

    private void loadQuestion() {
        GarriVikLog.verbose("VertifyProblemActivity", "getQuestion");
        // When offline, the locally stored question is shown instead, and the content is made
        // visible first.
        if (!NetworkUtils.isNetworkConnected(appContext)) {
            setLoading(false);
            loadLocalQuestion();
        } else {
            setLoading(true);
            ApiClient.getInstance().getSecurityQuestion(appContext, new ApiCallback<HttpDataBean>() {
                @Override
                public void success(HttpDataBean result) {
                    GarriVikLog.verbose("VertifyProblemActivity", "getQuestion  success " + result);
                    setLoading(false);
                    if (result != null && result.getData() != null) {
                        // A null result or null data leaves the label unchanged, but the answer
                        // field is still focused and the keyboard still raised.
                        questionLabel.setText(appContext.getResources().getString(R.string.problem1_label, result.getData()));
                    }
                    answerEdit.setFocusable(true);
                    answerEdit.requestFocus();
                    handler.sendEmptyMessageDelayed(0, 300);
                }

                @Override
                public void faliure(int errorCode, String msg) {
                    GarriVikLog.verbose("VertifyProblemActivity", "getQuestion  faliure " + errorCode);
                    showLoadError(errorCode);
                }
            }, true);
        }
    }

    /**
     * Hides the content and maps the error code to a status: -1000 gives 1, -100 gives 2, and any
     * other code gives 3. The retry button on that status repeats the request chosen by
     * verifyMode.
     */
    private void showLoadError(int code) {
        contentView.setVisibility(View.GONE);
        switch (code) {
            case -1000:
                statusView.setStatus(1);
                break;
            case -100:
                statusView.setStatus(2);
                break;
            default:
                statusView.setStatus(3);
                break;
        }
    }

    private TextWatcher answerWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Trims the answer and caps it at 125 characters. Example: pasting 130 characters
            // keeps the first 125, shows a toast and moves the cursor to the end. Trimmed text is
            // written back only when it is over the cap, so shorter answers keep their surrounding
            // spaces, and those spaces are part of the hashed answer. The setText call re-enters
            // this method, which then finds the text within the cap.
            String remainStr = answerEdit.getText().toString().trim();
            if (remainStr.length() > 125) {
                remainStr = remainStr.substring(0, 125);
                answerEdit.setText(remainStr);
                ToastUtils.showToastByResId(appContext, R.string.confirm_max_lenth, Toast.LENGTH_SHORT);
                answerEdit.setSelection(remainStr.length());
            }
            // The verify button and the clear icon both follow whether any text is present;
            // tapping the clear icon lands here with length 0.
            if (answerEdit.length() == 0) {
                toolbar.setRightButtonEnable(false);
                clearButton.setVisibility(View.GONE);
            } else {
                toolbar.setRightButtonEnable(true);
                clearButton.setVisibility(View.VISIBLE);
            }
        }
    };

    private void verifyProblem() {
        GarriVikLog.verbose("VertifyProblemActivity", "vertifyProblem");
        // When offline, the answer falls back to the local preference check, with the content kept
        // visible and no loading state.
        if (!NetworkUtils.isNetworkConnected(appContext)) {
            showVerifyLoading(false);
            new VerifyAnswerTask().execute(answerEdit.getText().toString());
            return;
        }
        verifyMode = 1;
        toolbar.setRightButtonEnable(false);
        showVerifyLoading(true);
        // Only the SHA-256 hash of the field's text is sent, not the text itself.
        ApiClient.getInstance().verifySecurityAnswer(appContext, ChildModeUtils.sha256(answerEdit.getText().toString()), new ApiCallback<HttpDataBean>() {
            @Override
            public void success(HttpDataBean result) {
                GarriVikLog.verbose("VertifyProblemActivity", "vertifyProblem  success " + result);
                // recordResult gets true for any completed request, whatever the answer, and false
                // when the request fails.
                FaqConfigProvider.getInstance().recordResult(0, true);
                showVerifyLoading(false);
                updateRightButton();

                if (result != null) {
                    // The response data is taken as the verify outcome; a null result leaves the
                    // screen as it is.
                    onVerifyResult((Boolean) result.getData());
                }
            }

            @Override
            public void faliure(int errorCode, String msg) {
                GarriVikLog.verbose("VertifyProblemActivity", "vertifyProblem  faliure " + errorCode);
                FaqConfigProvider.getInstance().recordResult(0, false);
                updateRightButton();
                showLoadError(errorCode);
            }
        }, true);
    }

    /**
     * Shared by the local and online paths. Success finishes with RESULT_OK and failure shows the
     * wrong-answer dialog; the outcome is reported as 1 or 0 only when not paused, because the
     * paused return also skips the report.
     */
    private void onVerifyResult(Boolean verifySuccess) {
        GarriVikLog.verbose("VertifyProblemActivity", "vertifySuccess " + verifySuccess);
        if (paused) {
            return;
        }
        if (verifySuccess) {
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            showErrorDialog(1);
        }
        TimeManagerDataReportUtils.reportResult(verifySuccess ? 1 : 0);
    }

    protected void showErrorDialog(int errorMode) {
        GarriVikLog.verbose("VertifyProblemActivity", "showErrorDialog");
        // Only mode 1 shows anything; the helper is created once and reused for later wrong
        // answers.
        if (errorMode == 1) {
            if (errorDialog == null) {
                errorDialog = new DialogHelper();
            }
            errorDialog.showSingleButtonDialog(this, getString(R.string.answer_wrong), getString(R.string.please_check_answer), getString(R.string.ok));
        }
    }

    private BroadcastReceiver screenReceiver = new VertifyProblemBroadcastReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        GarriVikLog.logInfo("VertifyProblemActivity", "onCreate");
        // In break mode the activity opens with no transition animation.
        if (CommonUtils.isBreakMode()) {
            overridePendingTransition(0, 0);
        }
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps this window out of screenshots and screen recordings.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        if (CommonUtils.isOsVersionAtLeast15()) {
            setContentView(R.layout.activity_vertify_problem_rom15_0);

        } else {
            setContentView(R.layout.activity_vertify_problem);
        }
        // Must be set before initViews, which reads the role and loads the question through
        // appContext.
        appContext = this;
        initViews();
        initToolbar();
        checkEdgeToEdge();
        // Above API 33 a receiver must declare whether it is exported; it is registered as
        // exported here.
        IntentFilter screenOffFilter = new IntentFilter();
        screenOffFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenOffFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        if (Build.VERSION.SDK_INT > 33) {
            registerReceiver(screenReceiver, screenOffFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(screenReceiver, screenOffFilter);
        }
    }

    @Override
    public void onDestroy() {
        GarriVikLog.logInfo("VertifyProblemActivity", "onDestroy");
        super.onDestroy();
        // Drops pending keyboard messages so they do not run after destruction.
        handler.removeMessages(0);
        handler.removeMessages(1);
        // unregisterReceiver throws if the receiver is not registered, so the failure is logged
        // rather than thrown.
        try {
            unregisterReceiver(screenReceiver);
        } catch (Exception e) {
            GarriVikLog.error("VertifyProblemActivity", "Exception: " + e.getMessage());
        }
    }

    @Override
    protected void onResume() {
        GarriVikLog.logInfo("VertifyProblemActivity", "onResume");
        super.onResume();
        paused = false;
        // mutate() gives this field its own cursor drawable, so tinting it with the day or night
        // theme colour does not change other views that share the drawable.
        Drawable cursorDrawable = answerEdit.getTextCursorDrawable().mutate();
        DrawableCompat.setTint(cursorDrawable, CommonUtils.isNightMode(this) ? TimeManagerUtils.themeColorDark : TimeManagerUtils.themeColor);
        answerEdit.setTextCursorDrawable(cursorDrawable);

        // The underline takes element 6 in night mode and element 12 otherwise, and is set only
        // when the theme array is non-empty.
        if (TimeManagerUtils.themeColorArray != null && TimeManagerUtils.themeColorArray.length > 0) {
            findViewById(R.id.edit_line).setBackgroundColor(CommonUtils.isNightMode(this) ? TimeManagerUtils.themeColorArray[6] : TimeManagerUtils.themeColorArray[12]);
        }
    }

    @Override
    public void onStop() {
        GarriVikLog.logInfo("VertifyProblemActivity", "onStop");
        super.onStop();
        // Hides the keyboard directly with the window token rather than posting message 1.
        paused = true;
        GarriVikLog.verbose("VertifyProblemActivity", "SecretAuthenticationFragment onStop()");
        hideKeyboard(answerEdit);
    }
}
