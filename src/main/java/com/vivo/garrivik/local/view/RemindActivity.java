/*
 * Full-screen reminder whose text and image are chosen by the "remind_type" extra, with types 1, 2
 * and 3 handled. onCreate finishes at once unless RemindManager's shown type matches the extra.
 * Otherwise it makes the window immersive, may turn off the status bar, and for type 3 runs a
 * 300-second countdown on a Timer. The force-stop view opens a bottom dialog whose choices go to
 * RemindDialogClickListener. A verified result with RESULT_OK, or a true event from the event bus,
 * calls stopAndFinish. onDestroy restores the status bar if still flagged and resets the reminder
 * state.
 */
package com.vivo.garrivik.local.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.vivo.garrivik.local.R;
import com.vivo.garrivik.local.values.BooleanStateHolder;
import com.vivo.garrivik.local.remind.RemindManager;
import com.vivo.garrivik.local.remind.SystemUiUtils;
import com.vivo.garrivik.local.utils.GarriVikLogger;

import java.util.Timer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RemindActivity extends TimeManagerBaseActivity {
    private static final String TAG = "TMRemindActivity";
    /**
     * Start value of the type-3 countdown, in seconds; the timer ticks every 1000 ms.
     */
    private static final int REST_COUNT_DOWN_SECOND = 300;
    /**
     * Only this request code together with RESULT_OK ends the reminder in onActivityResult.
     */
    static final int REQUEST_CODE_VERIFY_CONFIRM = 2001;
    private ImageView remindImage;
    private TextView remindDesc;
    private TextView restCountView;
    private TextView forceStopView;
    /**
     * Stays -1 until onCreate reads the extra; a negative value makes onCreate finish.
     */
    private int remindType = -1;
    int restSeconds; // 倒计时时长，单位为秒
    /**
     * Non-null only while a countdown runs; cancelRestTimer cancels it and sets it back to null.
     */
    private Timer restTimer;
    /**
     * Kept so showPasswordDialog does not open a second dialog over one that is showing.
     */
    private AlertDialog passwordDialog;
    /**
     * When non-empty, passed to notifyRestRemindCancel after a successful verification.
     */
    String targetPackage;

    private void applyWindowStyle() {
        SystemUiUtils.setImmersiveWindow(this);
        // The mask equals the flags, so only these two bits change and other window flags keep
        // their values.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.remind_activity_bg_color, null));
        SystemUiUtils.addHomeKeyControlFlag(this);
        // 第一次弹出提醒时，设置下全局禁用系统状态栏，在退出提醒时，需要开启状态栏
        if (RemindManager.getInstance().setRemindSystemFlag(true)) {
            SystemUiUtils.setStatusBarEnabled(this, false);
        }
    }

    /**
     * Only type 3 counts down. The text is set once before the timer starts, so the full time
     * shows at once. This overwrites restTimer, so any running Timer must be cancelled first, as
     * onSafeNewIntent does. The task then runs immediately and every 1000 ms on the Timer's own
     * thread.
     */
    private void startRestCountdown() {
        if (remindType != 3) {
            return;
        }
        restSeconds = REST_COUNT_DOWN_SECOND;
        updateRestTime(restSeconds);
        restTimer = new Timer();
        restTimer.scheduleAtFixedRate(new RemindCountdownTask(this), 0, 1000);
    }

    private void updateRemindView() {
        // Both type-3 views are hidden first, so switching from type 3 to another type through a
        // new intent does not leave them showing.
        restCountView.setVisibility(View.INVISIBLE);
        forceStopView.setVisibility(View.GONE);
        if (remindType == 1) {
            remindDesc.setText(R.string.remind_light_too_low);
            remindImage.setImageResource(R.drawable.remind_light_low);
        } else if (remindType == 2) {
            remindDesc.setText(R.string.remind_walk_and_use_phone);
            remindImage.setImageResource(R.drawable.remind_walk);
        } else if (remindType == 3) {
            remindDesc.setText(R.string.remind_have_rest);
            remindImage.setImageResource(R.drawable.remind_rest);
            restCountView.setVisibility(View.VISIBLE);
            forceStopView.setVisibility(View.VISIBLE);
        }
    }

    private void initViews() {
        remindImage = findViewById(R.id.iv_remind_img);
        remindDesc = findViewById(R.id.tv_remind_desc);
        restCountView = findViewById(R.id.tv_rest_count);
        forceStopView = findViewById(R.id.tv_force_stop);
        forceStopView.setOnClickListener(new RemindCheckClickListener(this));
        View views = findViewById(R.id.tv_call);
        views.setOnClickListener(new RemindOpenSettingsClickListener(this));
        // Must follow the findViewById calls above, since both methods use those view fields.
        updateRemindView();
        startRestCountdown();
    }

    void updateRestTime(int seconds) {
        String timeText = SystemUiUtils.formatTime(seconds);
        String desText = String.format(getString(R.string.remind_rest_count), timeText);
        // indexOf returns -1 if the formatted text does not contain the time text; setSpan then
        // throws and the catch shows the plain text. Example: a time text of 5 characters found at
        // 10 gives both spans the range 10 to 15.
        try {
            int start = desText.indexOf(timeText);
            SpannableStringBuilder style = new SpannableStringBuilder(desText);
            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.comm_theme_color)), start,
                    start + timeText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            // The second argument makes 24 a dip size rather than pixels.
            style.setSpan(new AbsoluteSizeSpan(24, true), start, start + timeText.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            restCountView.setText(style);
        } catch (Exception e) {
            GarriVikLogger.debug(TAG, "updateRestTime " + e);
            restCountView.setText(desText);
        }
    }

    final void showPasswordDialog() {
        // A dialog that was dismissed is built again; one that is showing is left as it is.
        if (passwordDialog != null && passwordDialog.isShowing()) {
            return;
        }
        String[] verifyItems = new String[] { getString(R.string.remind_input_pwd),
                getString(R.string.send_parent_request) };
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, 51314692);
        alertDialogBuilder.setTitle(R.string.remind_force_close);
        alertDialogBuilder.setItems(verifyItems, new RemindDialogClickListener(this));
        alertDialogBuilder.setNegativeButton(R.string.cancel, new DismissDialogListener(this));
        passwordDialog = alertDialogBuilder.create();
        // Position and size are written into the window's attributes before show(), so the dialog
        // sits at the bottom at full width.
        WindowManager.LayoutParams attributes = passwordDialog.getWindow().getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        passwordDialog.setCancelable(true);
        passwordDialog.setCanceledOnTouchOutside(true);
        passwordDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GarriVikLogger.debug(TAG, "requestCode:" + requestCode + ", resultCode:" + resultCode);
        // A cancelled or failed verification leaves the reminder up.
        if ((requestCode == REQUEST_CODE_VERIFY_CONFIRM) && (resultCode == RESULT_OK)) {
            stopAndFinish();
            // finish() only schedules the close, so this notification still runs after
            // stopAndFinish.
            if (!TextUtils.isEmpty(targetPackage)) {
                SystemUiUtils.notifyRestRemindCancel(getApplicationContext(), targetPackage);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        remindType = getIntent().getIntExtra("remind_type", -1);
        int curType = RemindManager.getInstance().getShowType();
        GarriVikLogger.debug(TAG, "onCreate, remindType:" + remindType + ", curType:" + curType);
        // A missing extra or a type the manager no longer shows marks a stale reminder. Example:
        // an extra of 3 while the manager shows 2 finishes here, before any layout is set, so
        // initViews never runs.
        if (remindType < 0 || curType != remindType) {
            stopAndFinish();
            return;
        }
        applyWindowStyle();
        setContentView(R.layout.activity_remind);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GarriVikLogger.debug(TAG, "onDestroy, remindType:" + remindType);
        // Stops the countdown so timer ticks do not keep running after the activity is gone.
        cancelRestTimer();
        // stopAndFinish clears this flag first, so the status bar is re-enabled here only when the
        // activity closes another way.
        if (RemindManager.getInstance().isRemindSystemFlag()) {
            SystemUiUtils.setStatusBarEnabled(this, true);
            RemindManager.getInstance().setRemindSystemFlag(false);
        }
        // Runs on every destroy, including the early finish in onCreate.
        RemindManager.getInstance().resetRemindState();
        // The rest reminder that the health reminders showed has closed: they go on counting.
        if (remindType == 3 && app.remind.RemindManager.getInstance().getCurrentRemindType() == 10) {
            rest.RestRecordManager.getInstance().stopRest();
            app.remind.RemindManager.getInstance().onRestRemindDestroy();
        }
    }

    /**
     * Back is swallowed, so this key cannot close the reminder.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onSafeNewIntent(Intent newIntent) {
        super.onSafeNewIntent(newIntent);
        int newRemindType = newIntent.getIntExtra("remind_type", -1);
        GarriVikLogger.debug(TAG, "onNewIntentSafe, newRemindType:" + newRemindType + " remindType:" + remindType);
        // Only a positive type that differs is applied, with the timer cancelled before a new one
        // starts. Example: 3 while showing 3 keeps the running countdown; 1 while showing 3 stops
        // it and hides the rest views.
        if (newRemindType > 0 && newRemindType != remindType) {
            remindType = newRemindType;
            cancelRestTimer();
            updateRemindView();
            startRestCountdown();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        GarriVikLogger.debug(TAG, "onResume, remindType:" + remindType);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GarriVikLogger.debug(TAG, "onStop, remindType:" + remindType);
    }

    final void stopAndFinish() {
        // The status bar is re-enabled here whatever the flag says; clearing the flag afterwards
        // keeps onDestroy from doing it again.
        SystemUiUtils.setStatusBarEnabled(this, true);
        if (RemindManager.getInstance().isRemindSystemFlag()) {
            RemindManager.getInstance().setRemindSystemFlag(false);
        }
        cancelRestTimer();
        finish();
    }

    private void cancelRestTimer() {
        // The null check makes a second call do nothing.
        if (restTimer != null) {
            restTimer.cancel();
            restTimer = null;
        }
    }

    /**
     * EventBus delivers this on the main thread; a true state closes the reminder and false leaves
     * it up.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnForbidUsingEvent(BooleanStateHolder booleanStateHolder) {
        GarriVikLogger.debug(TAG, "onUnForbidUsingEvent " + booleanStateHolder.getState());
        if (booleanStateHolder.getState()) {
            stopAndFinish();
        }
    }
}
