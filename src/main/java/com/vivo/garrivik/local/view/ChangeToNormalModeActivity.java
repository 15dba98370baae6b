/*
 * Presents a confirmation dialog over a transparent window for leaving the minors mode, and
 * returns the user's two checkbox choices. onCreate reads the intent to decide which verification
 * path applies, and onStart posts the dialog 100 ms later on the main looper. Confirming either
 * starts a password check for result, whose answer onActivityResult turns into this activity's own
 * result, or hands the messenger and both choices to a separate verification activity and
 * finishes. The two checkbox flags are shared state: listeners update them, the accessibility
 * descriptions read them, and both confirm paths and the click report send them on.
 */
package com.vivo.garrivik.local.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.torviria.core.utils.VPixelUtils;
import com.torviria.widget.dialog.VDialogCustomCheckBox;
import com.torviria.widget.dialog.d_2;
import com.torviria.widget.selection.VCheckBox;
import com.vivo.garrivik.local.common.R;
import com.vivo.garrivik.local.utils.TimeManagerDataReportUtils;
import com.vivo.garrivik.local.utils.DeviceUtils;
import com.vivo.garrivik.local.utils.GarriVikLog;

import ui.accessibility.AccessibilityUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.model2.SkipMarker;

/**
 * 切换到普通模式页面
 *
 */
public class ChangeToNormalModeActivity extends TimeManagerBaseActivity {

    /**
     * Log tag passed to every GarriVikLog call in this class.
     */
    private static final String TAG = "FCL.ChangeToNormalModeActivity";

    private Context context;
    /**
     * Request code used when launching the password check on the minors path; onActivityResult
     * ignores results that carry any other code.
     */
    private static final int REQUEST_CODE = 111;

    private LinearLayout saveDataLayout;
    private LinearLayout noLongerTipLayout;
    private VCheckBox saveDataCheckBox;
    private VCheckBox noLongerTipCheckBox;

    /**
     * Cached dialog; showChangeToNormalModeDialog reuses it while non-null, and both click
     * handlers set it to null so the next show builds a new one.
     */
    private d_2 dialog;

    /**
     * Set only when the intent carries extras; forwarded to the verification activity on confirm.
     */
    private Messenger messenger;
    // 是否来自少儿页面
    private boolean isCallFromMinors = false;

    /**
     * Both flags start true to match the checkboxes, which are checked when they are created; the
     * checkbox listeners keep them in step afterwards.
     */
    private boolean checkedSaveMinorsSettings = true;
    private boolean checkedNoLongerShow = true;

    /**
     * Created in onStart and cleared in onDestroy after its pending callbacks are removed.
     */
    private Handler handler;
    /**
     * Overrides the base hook with an empty body; the window background is made transparent in
     * onCreate instead.
     */
    @Override
    protected void applyWindowBackground() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GarriVikLog.verbose(TAG, "onActivityResult resultCode = " + resultCode + ", requestCode = " + requestCode);
        // Only the password check launched with REQUEST_CODE closes this screen; for example
        // RESULT_OK with both boxes checked returns true for both extras, while any other result
        // code returns RESULT_CANCELED with no data.
        if (requestCode == REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                Intent intent = new Intent();
                intent.putExtra("key_checked_save_minors_settings",
                        checkedSaveMinorsSettings);
                intent.putExtra("key_checked_no_longer_show", checkedNoLongerShow);
                setResult(RESULT_OK, intent);
            } else {
                setResult(RESULT_CANCELED);
            }
            // Finishes whichever way the check ended, so the screen does not stay behind the
            // returned result.
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GarriVikLog.verbose(TAG, "onCreate");
        setContentView(R.layout.activity_empty_view);
        context = this;
        // Runs before the window setup so isCallFromMinors and messenger are known before onStart
        // posts the dialog.
        handleIntentData();
        setTheme(R.style.comm_SpaceManagerStyle);

        // 背景设置透明
        getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
        getWindow().setNavigationBarColor(getResources().getColor(R.color.transparent));
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // 去掉遮罩
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Clearing FLAG_DIM_BEHIND together with a zero dim amount leaves the screen behind the
        // activity undimmed.
        getWindow().setDimAmount(0f);
        // On foldable devices the window spans the full width but only wraps its content height.
        if (DeviceUtils.isFoldableDevice()) {
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GarriVikLog.verbose(TAG, "onDestroy");
        // Drops the delayed show posted in onStart so it cannot run after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        // Only a dialog still showing is dismissed here; after a confirm or cancel click the field
        // is already null.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Delivered on the main thread for SkipMarker events; finishes the activity whatever the
     * marker holds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishChangeToNormalModeActivityEvent(SkipMarker marker) {
        GarriVikLog.verbose(TAG, "onFinishChangeToNormalModeActivityEvent");
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        GarriVikLog.verbose(TAG, "onStart");
        // 弹出对话框
        handler = new Handler(Looper.getMainLooper());
        // Posted 100 ms after each onStart; a repeat post finds the cached dialog and only
        // re-shows it instead of building another.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showChangeToNormalModeDialog();
            }
        }, 100);
    }

    /**
     * 解析Intent传递的数据
     *
     */
    private void handleIntentData() {

        // The presence of any extras decides the caller: an intent with extras is treated as
        // coming from outside the minors page and is expected to carry the messenger, while an
        // intent without extras sets isCallFromMinors and leaves messenger null.
        if (getIntent().getExtras() != null) {
            isCallFromMinors = false;
            // A failed parcel read is logged and leaves messenger null, and with a null messenger
            // the confirm button starts nothing on this path.
            try {
                messenger = getIntent().getParcelableExtra("key_authentication_messenger");
            } catch (Exception e) {
                GarriVikLog.error(TAG, "getParcelableExtra e = " + e);
            }
        } else {
            isCallFromMinors = true;
        }
        GarriVikLog.verbose(TAG, "handleIntentData mCallFromMinorsActivity = " + isCallFromMinors);
    }

    /**
     * 显示切换到普通模式对话框
     *
     */
    private void showChangeToNormalModeDialog() {
        GarriVikLog.verbose(TAG, "showChangeToNormalModeDialog");
        // Reuse path: a cached dialog is shown again only if the activity is not finishing,
        // dialog.r() is false and it is not already visible; the views below are not rebuilt.
        if (dialog != null) {
            if (!isFinishing() && !dialog.r() && !dialog.isShowing()) {
                dialog.show();
            }
            return;
        }
        View dialogView = View.inflate(context, R.layout.change_to_normal_dialog_view, null);
        saveDataLayout = dialogView.findViewById(R.id.save_data_layout);
        noLongerTipLayout = dialogView.findViewById(R.id.no_longer_tip_layout);

        // setChecked runs before the listener is attached, so it fires no callback and the flag
        // keeps its true default.
        saveDataCheckBox = createCheckBox(saveDataLayout, getString(R.string.close_minors_mode_checkbox_message));
        saveDataCheckBox.setChecked(true);
        saveDataCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                GarriVikLog.verbose(TAG, "saveDataCheckBox onCheckedChanged isChecked = " + isChecked);
                // Keeps the flag in step with the box and rebuilds the layout's spoken description
                // so it reflects the new state.
                checkedSaveMinorsSettings = isChecked;
                updateSaveDataDescription();
            }
        });

        noLongerTipCheckBox = createCheckBox(noLongerTipLayout, getString(R.string.close_minors_mode_no_longer_tip_checkbox));
        noLongerTipCheckBox.setChecked(true);
        noLongerTipCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                GarriVikLog.verbose(TAG, "noLongerTipCheckBox onCheckedChanged isChecked = "
                        + isChecked);
                checkedNoLongerShow = isChecked;
                updateNoLongerTipDescription();
            }
        });

        // Called once up front so both layouts get a description and a click listener before any
        // box changes.
        updateSaveDataDescription();
        updateNoLongerTipDescription();

        // The two lambdas forward to onSwitchConfirm and onCancelClick; the dismiss listener only
        // logs.
        com.torviria.widget.dialog.e_2 builder = new com.torviria.widget
                .dialog.e_2(context, -3)
                .A(
                        context.getString(R.string.close_minors_mode_dialog_title))
                .B(dialogView)
                .x(context.getString(R.string.switcher),
                        (dialog, which) -> this.onSwitchConfirm(dialog, which))
                .r(context.getString(R.string.cancel),
                        (dialog, which) -> this.onCancelClick(dialog, which))
                .u(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        GarriVikLog.verbose(TAG, "setOnDismissListener");

                    }
                });

        // The OnCancelListener passed here finishes the activity when it is invoked.
        builder.R(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                GarriVikLog.verbose(TAG, "setOnCancelListener");
                finish();
            }
        });

        if (dialog == null) {
            dialog = builder.c();
            // Touches outside the dialog do not cancel it.
            dialog.setCanceledOnTouchOutside(false);
        }
        if (!isFinishing() && !dialog.r() && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Clears the cached field first so onDestroy does not dismiss it again and a later show builds
     * a fresh dialog.
     */
    private void onSwitchConfirm(DialogInterface dialog, int which) {
        this.dialog = null;
        // Minors path: the password check reports back through onActivityResult, which sets the
        // result and finishes. Other path: the messenger and both choices go to
        // MinorModeVerifyPasswordActivity in a new task and this screen finishes at once; with a
        // null messenger nothing is started and the screen stays open without its dialog.
        if (isCallFromMinors) {
            navigateForResultNoAnim(VertifyPasswordActivity.class, null, REQUEST_CODE);
        } else {
            if (messenger != null) {
                Intent intent = new Intent(context, MinorModeVerifyPasswordActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("key_authentication_messenger", messenger);
                intent.putExtra("key_show_close_tip", true);
                intent.putExtra("key_checked_save_minors_settings",
                        checkedSaveMinorsSettings);
                intent.putExtra("key_checked_no_longer_show",
                        checkedNoLongerShow);
                context.startActivity(intent);
                finish();
            }
        }
        // Reports the click with each choice as 1 or 0; for example save kept checked and
        // no-longer-show unchecked sends (1, 1, 0). It runs on both paths, including when nothing
        // was started.
        TimeManagerDataReportUtils.reportClickStorageCheck(1,
                checkedSaveMinorsSettings ? 1 : 0,
                checkedNoLongerShow ? 1 : 0);
        // Dismisses through the callback's dialog parameter, since the field was already cleared
        // above.
        dialog.dismiss();
    }

    /**
     * Clears the cached field, dismisses through the callback parameter and finishes without
     * setting a result.
     */
    private void onCancelClick(DialogInterface dialog, int which) {
        this.dialog = null;
        dialog.dismiss();
        finish();
    }

    private VCheckBox createCheckBox(LinearLayout parent, String text) {
        // The checkbox itself is hidden from accessibility services; the parent layout carries the
        // combined description and the click action instead.
        VDialogCustomCheckBox checkBox = new VDialogCustomCheckBox(this, 6);
        checkBox.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        checkBox.setTextColor(getColor(R.color.torviria_theme_color_black_type_7));
        // Text size is 11 when isPadRom returns true and 12 otherwise; the 6 dp start padding
        // separates the text from the box.
        if (DeviceUtils.isPadRom()) {
            checkBox.setTextSize(11F);
        } else {
            checkBox.setTextSize(12F);
        }
        checkBox.setText(text);
        checkBox.setPaddingRelative(VPixelUtils.dp2Px(6), 0, 0, 0);
        parent.addView(checkBox);
        return checkBox;
    }

    /**
     * 更新保存数据布局的描述信息
     *
     */
    private void updateSaveDataDescription() {
        GarriVikLog.verbose(TAG, "updateSaveDataLayoutDescription mCheckedSaveMinorsSettings = "
                + checkedSaveMinorsSettings);
        // Skipped until both the layout and its checkbox exist, so calls made before the dialog
        // views are built do nothing.
        if (saveDataLayout != null && saveDataCheckBox != null) {
            // Builds "state,label,hint", where state is the already-chosen or not-chosen string
            // depending on checkedSaveMinorsSettings.
            StringBuilder contentDescriptionSb = new StringBuilder();
            if (checkedSaveMinorsSettings) {
                contentDescriptionSb.append(
                        context.getResources().getString(R.string.already_choose));
            } else {
                contentDescriptionSb.append(
                        context.getResources().getString(R.string.no_choose));
            }
            contentDescriptionSb.append(",");
            contentDescriptionSb.append(
                    context.getResources().getString(R.string.close_minors_mode_checkbox_message));
            contentDescriptionSb.append(",");
            contentDescriptionSb.append(
                    context.getResources().getString(R.string.talkback_checkbox_talkback_text));
            saveDataLayout.setContentDescription(contentDescriptionSb.toString());

            // Replaces the layout's accessibility click action label with the switch-state string.
            AccessibilityUtils.replaceClickAction(saveDataLayout, context.getResources().getString(R.string.switch_state), true);

            // Reassigned on every update, replacing the previous listener rather than adding
            // another.
            saveDataLayout.setOnClickListener(v -> {
                onSaveDataClick(v);
            });
        }
    }

    /**
     * 保存数据布局被点击
     *
     * @param v View
     */
    private void onSaveDataClick(View v) {
        // Acts only while a screen reader is on; otherwise tapping the layout changes nothing.
        if (AccessibilityUtils.isScreenReaderOn(this)) {
            // Trace: a checked box gives isCheckedAfterClick false, so the short not-chosen text
            // is set; setChecked(false) then fires the listener, which sets the flag to false and
            // overwrites that text with the full rebuilt description.
            boolean isCheckedAfterClick = !saveDataCheckBox.isChecked();
            if (isCheckedAfterClick) {
                saveDataLayout.setContentDescription(context.getResources().getString(R.string.already_choose));
                saveDataLayout.announceForAccessibility("");
            } else {
                saveDataLayout.setContentDescription(context.getResources().getString(R.string.no_choose));
                saveDataLayout.announceForAccessibility("");
            }
            saveDataCheckBox.setChecked(isCheckedAfterClick);
        }
    }

    /**
     * 更新不再提示布局的描述信息
     *
     */
    private void updateNoLongerTipDescription() {
        GarriVikLog.verbose(TAG, "updateNoLongerTipLayoutDescription mCheckedNoLongerShow = "
                + checkedNoLongerShow);
        // Same pattern as updateSaveDataDescription, driven by checkedNoLongerShow and the
        // no-longer-tip label.
        if (noLongerTipLayout != null && noLongerTipCheckBox != null) {
            StringBuilder contentDescriptionSb = new StringBuilder();
            if (checkedNoLongerShow) {
                contentDescriptionSb.append(
                        context.getResources().getString(R.string.already_choose));
            } else {
                contentDescriptionSb.append(
                        context.getResources().getString(R.string.no_choose));
            }
            contentDescriptionSb.append(",");
            contentDescriptionSb.append(
                    context.getResources().getString(R.string.close_minors_mode_no_longer_tip_checkbox));
            contentDescriptionSb.append(",");
            contentDescriptionSb.append(
                    context.getResources().getString(R.string.talkback_checkbox_talkback_text));
            noLongerTipLayout.setContentDescription(contentDescriptionSb.toString());

            AccessibilityUtils.replaceClickAction(noLongerTipLayout,
                    context.getResources().getString(R.string.switch_state), true);

            noLongerTipLayout.setOnClickListener(v -> {
                onNoLongerTipClick(v);
            });

        }
    }

    /**
     * 不再弹出此提示被点击
     *
     * @param v View
     */
    private void onNoLongerTipClick(View v) {
        // Mirror of onSaveDataClick for the no-longer-tip box: it toggles the box only while a
        // screen reader is on, and the box's listener then updates checkedNoLongerShow and the
        // description.
        if (AccessibilityUtils.isScreenReaderOn(this)) {
            boolean isCheckedAfterClick = !noLongerTipCheckBox.isChecked();
            if (isCheckedAfterClick) {
                noLongerTipLayout.setContentDescription(context.getResources().getString(R.string.already_choose));
                noLongerTipLayout.announceForAccessibility("");
            } else {
                noLongerTipLayout.setContentDescription(context.getResources().getString(R.string.no_choose));
                noLongerTipLayout.announceForAccessibility("");
            }
            noLongerTipCheckBox.setChecked(isCheckedAfterClick);
        }
    }
}
