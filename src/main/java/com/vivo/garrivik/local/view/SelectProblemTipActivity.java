/*
 * Shows a list of problem texts loaded from a string array resource, and returns the one the user
 * picks to the caller as the "problem_text" extra with RESULT_OK. The list's last row always opens
 * a dialog where the user types a custom text instead. onCreate builds the list, marks the
 * caller's current text as selected and registers a receiver that finishes the screen on
 * screen-off or when system dialogs close. The static dialogShowing flag records whether the
 * custom-text dialog is up, so onResume can rebuild it, and every exit path clears the flag.
 */
package com.vivo.garrivik.local.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.dialog.d_2;
import com.torviria.widget.dialog.e_2;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.vivo.blur.BlurUtils;
import com.vivo.garrivik.local.common.IqooSecureToolbar;
import com.vivo.garrivik.local.common.R;
import com.vivo.garrivik.local.utils.DeviceUtils;
import com.vivo.garrivik.local.utils.ThemeColors;
import com.vivo.garrivik.local.utils.ToastUtils;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import app.guard.adapter.ProblemTipAdapter;

import java.util.ArrayList;

import app.compat.NightModeUtils;

public class SelectProblemTipActivity extends TimeManagerBaseActivity{
    private static final String TAG = "SelectProblemTipActivity";

    /**
     * Rows shown by the adapter, filled once by loadProblems in onCreate; the last element is
     * always the custom-text entry that the click handler and the preselection fallback depend on.
     */
    private ArrayList<String> problemList;
    private ProblemTipAdapter problemAdapter = null;
    private String[] problemOptions;
    private VRecyclerView selectRecyclerView;
    private NestedScrollLayout scrollLayout;
    /**
     * Text field of the most recently built custom-text dialog; it is replaced each time
     * showDefinedDialog runs.
     */
    private EditText definedEditText;
    private InputMethodManager inputManager = null;
    private d_2 definedDialog = null;
    private View clearButton;
    private IqooSecureToolbar titleToolbar;
    private Context activityContext;
    /**
     * Static, so its value outlives this instance; onResume reads it to decide whether to rebuild
     * the dialog.
     */
    private static boolean dialogShowing = false;
    /**
     * Fetched lazily by hideKeyboardAndDismiss on its first use.
     */
    private InputMethodManager imm;
    /**
     * Both actions end the screen without setting a result, so the caller keeps whatever result
     * was set before, if any.
     */
    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            GarriVikLog.debug(TAG, "onReceive action==" + intent.getAction());
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            switch(action) {
                case Intent.ACTION_SCREEN_OFF:
                case Intent.ACTION_CLOSE_SYSTEM_DIALOGS:
                    closeActivity();
                    break;
            }
        }
    };
    private String[] loadStringArray(int arrayId) {
        return getResources().getStringArray(arrayId);
    }

    /**
     * Does nothing unless a dialog and its field exist. The keyboard is hidden first and the
     * dismiss runs 100 ms later on the main thread; the delayed task checks isShowing again
     * because the dialog may already be gone by then.
     */
    private void hideKeyboardAndDismiss() {
        if (definedDialog != null && definedEditText != null) {
            if (imm == null) {
                imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            }
            // 隐藏输入法，传入 HIDE_NOT_ALWAYS
            imm.hideSoftInputFromWindow(definedEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            // 输入法隐藏后延时关闭对话框
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (definedDialog != null && definedDialog.isShowing()) {
                        definedDialog.dismiss();
                    }
                }
            }, 100);
        }
    }

    /**
     * Called with "" from onCreate, so it copies every resource entry except ones equal to that
     * argument. The last entry is always kept: when i is the last index, the first and third tests
     * contradict each other, and an argument equal to the last entry disables the skip entirely.
     * The list is not cleared first, so a second call would append duplicates.
     */
    private void loadProblems(String problem) {
        final int arrId = R.array.time_manager_problems;
        final int arrLen = loadStringArray(arrId).length;
        int tempLen = arrLen - 1;
        // The array is immediately replaced by the full resource array on the next line, so
        // tempLen is only used as the index of the last entry.
        problemOptions = new String[tempLen];
        problemOptions = loadStringArray(arrId);
        for (int i = 0; i < arrLen; ++i) {
            // 跳过与传入问题相同的非自定义项
            if (problem != null && !problem.equals(problemOptions[tempLen]) && problem.equals(problemOptions[i])) {
                continue;
            }
            problemList.add(problemOptions[i]);
            GarriVikLog.debug(TAG, "str[" +i + "] is " + problemOptions[i]);
        }

    }

    /**
     * Must run after titleToolbar, selectRecyclerView and scrollLayout are found, since it wires
     * all three.
     */
    private void initTitle() {
        GarriVikLog.info(TAG, "initTitle");
        titleToolbar.setCenterText(getResources().getString(R.string.time_manage_choose_problem));
        titleToolbar.setLeftButton(null, 3859, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });
        titleToolbar.setOnTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectRecyclerView.m(true);
            }
        });

        BlurUtils.setNestScrollLayoutBlur(this, titleToolbar, selectRecyclerView, scrollLayout, getResources().getDimensionPixelSize(R.dimen.torviria_card_offset_rom15_0));
        // The list is pushed below the toolbar and status bar. For example, a 56 px toolbar and a
        // 24 px status bar give 80 px of top padding, plus the card top margin in card style.
        int toolbarPaddingTop = getResources().getDimensionPixelSize(titleToolbar.getVToolbatHeightDimenResIdByUI()) + DeviceUtils.getStatusBarHeight(this);
        int paddingBottom = 0;
        if (DeviceUtils.isCardStyle()) {
            toolbarPaddingTop = toolbarPaddingTop + getResources().getDimensionPixelSize(R.dimen.torviria_card_margin_top_rom15_0);
            paddingBottom = DeviceUtils.dp2px(this, 48.0f);
        }
        VViewUtils.setPaddingRelative(selectRecyclerView, selectRecyclerView.getPaddingStart(), toolbarPaddingTop,
                selectRecyclerView.getPaddingEnd(), paddingBottom);
    }

    /**
     * Clears the flag before finishing so a later onResume cannot reopen the dialog.
     */
    private void closeActivity() {
        dialogShowing = false;
        finish();
    }

    /**
     * Each call builds a new dialog, so the watcher is attached to that dialog's fresh field. OK
     * starts disabled because the field starts empty, and afterTextChanged only enables it once
     * trimmed text exists.
     */
    private void showEditDialog() {
        showDefinedDialog(1);
        definedEditText.addTextChangedListener(textWatcher);
        // 未输入内容前禁用确定按钮
        if (definedDialog != null) {
            definedDialog.l(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
        }
        showKeyboard();
    }

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The trimmed text decides whether OK is enabled, so input made only of spaces keeps
            // OK disabled.
            String content = definedEditText.getText().toString().trim();

            // The cap is checked on the raw length. For example, 130 typed characters are cut to
            // the first 125 of the trimmed text. setText calls this method again with the shorter
            // text, which then passes the check, and the cursor is moved to the end.
            if (s.length() > 125) {
                content = content.substring(0, Math.min(content.length(), 125));
                definedEditText.setText(content);
                ToastUtils.show(activityContext, R.string.confirm_max_lenth, Toast.LENGTH_SHORT);
                definedEditText.setSelection(content.length());
            }

            if (clearButton != null) {
                // Uses the untrimmed length, so the clear button still shows when the field holds
                // only spaces.
                if (definedEditText.length() == 0) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
            if (definedDialog != null) {
                if (content.length() == 0) {
                    definedDialog.l(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
                } else {
                    definedDialog.l(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
                }
            }
        }
    };

    /**
     * The soft input mode asks the dialog window to resize for the keyboard and to keep the
     * keyboard visible, then focus moves to the field.
     */
    private void showKeyboard() {
        if (definedDialog != null && definedEditText != null) {
            Window window = definedDialog.getWindow();
            if (window != null) {
                View decorClipView = window.getDecorView();
                decorClipView.setTag("vivoadjustanimations:100");
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
            definedEditText.requestFocus();
        }
    }

    /**
     * Only id 1 builds anything; any other id leaves the dialog and the flag unchanged.
     */
    public void showDefinedDialog(int dialogId) {
        GarriVikLog.info(TAG, "onDefinedDialog");

        switch (dialogId) {
            case 1:
                LinearLayout editDialog = (LinearLayout) getLayoutInflater().inflate(R.layout.edit_text_dialog, null);
                clearButton = editDialog.findViewById(R.id.mIvClear);
                NightModeUtils.resetNightMode(clearButton);
                definedEditText = editDialog.findViewById(R.id.edit_defined_question);
                if (definedEditText != null) {
                    Drawable cursorDrawable = definedEditText.getTextCursorDrawable().mutate();
                    // The cursor drawable is mutated before tinting so the tint stays on this
                    // field's copy instead of a shared instance.
                    DrawableCompat.setTint(cursorDrawable, DeviceUtils.isNightMode(this).booleanValue() ? ThemeColors.themeColorDark : ThemeColors.themeColor);
                    definedEditText.setTextCursorDrawable(cursorDrawable);
                    clearButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            definedEditText.setText("");
                        }
                    });
                }
                e_2 builder = new e_2(this, -2);
                builder.z(R.string.defined_tip);
                builder.B(editDialog);
                builder.w(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The untrimmed field text is returned, so leading or trailing spaces
                        // reach the caller.
                        Intent intent = new Intent();
                        intent.putExtra("problem_text", definedEditText.getText().toString());
                        setResult(Activity.RESULT_OK, intent);
                        hideKeyboardAndDismiss();
                        closeActivity();
                    }
                });
                builder.q(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel only closes the dialog, and the dismiss listener below then
                        // clears dialogShowing, leaving the list open for another choice.
                        hideKeyboardAndDismiss();
                    }
                });
                definedDialog = builder.c();
                definedDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        dialogShowing = false;
                    }
                });
                definedDialog.show();
                // The 100 ms delayed accessibility event checks for null because onDestroy clears
                // definedDialog.
                definedEditText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (definedDialog != null) {
                            definedDialog.n().sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
                        }
                    }
                }, 100);
                // Set only after show(), so the flag is true just while a dialog built here is up.
                dialogShowing = true;
                break;
            default:
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        GarriVikLog.info(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_problem_tip);
        titleToolbar = findViewById(R.id.time_manager_title);
        selectRecyclerView = findViewById(R.id.mSelectRecyclerView);
        // Card style uses the full-column grid; otherwise the horizontal padding is zeroed and the
        // vertical padding kept.
        if (DeviceUtils.isCardStyle()) {
            applyFullColumn(selectRecyclerView.getGridContainer());
        } else {
            selectRecyclerView.setPadding(0, selectRecyclerView.getPaddingTop(), 0, selectRecyclerView.getPaddingBottom());
        }
        selectRecyclerView.getGridContainer().setGridIndent(DeviceUtils.isCardStyle() && selectRecyclerView.getGridContainer().d());
        scrollLayout = findViewById(R.id.mSelectScrollLayout);
        activityContext = this;
        initTitle();
        checkEdgeToEdge();
        problemList = new ArrayList<>();
        String problemText = "";
        Intent i = getIntent();
        // problemText stays "" when there is no intent, and becomes null if the extra is absent.
        // Either way the lookup below usually finds no row.
        if(i != null){
            try {
                problemText = i.getStringExtra("current_problem_text");
            } catch (Exception e) {
                GarriVikLog.error(TAG, "getStringExtra e:" + e);
            }
        }
        loadProblems("");
        problemAdapter = new ProblemTipAdapter(problemList, activityContext);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        selectRecyclerView.setLayoutManager(layoutManager);
        problemAdapter.setList(problemList);
        selectRecyclerView.setAdapter(problemAdapter);
        // A text that is not a fixed row selects the custom-text row. For example, with five rows,
        // an unknown text gives -1 and then position 4.
        int position = problemList.indexOf(problemText);
        if (position == -1) {
            position = problemList.size() - 1;
        }
        problemAdapter.setSelectedPosition(position);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // From API level 34, the overload with an export flag is used for this context-registered
        // receiver.
        if (Build.VERSION.SDK_INT > 33) {
            registerReceiver(screenReceiver, intentFilter, RECEIVER_EXPORTED);
        } else {
            registerReceiver(screenReceiver, intentFilter);
        }
        problemAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                GarriVikLog.debug(TAG, "onListItemClick : " + position + " mData.size() = " + problemList.size());
                // The last row opens the custom-text dialog instead of returning a result; every
                // other row returns its text and finishes at once.
                if (position == problemList.size() - 1) {
                    showEditDialog();
                    definedEditText.requestFocus();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("problem_text", problemList.get(position));
                    setResult(Activity.RESULT_OK, intent);
                    closeActivity();
                }
            }

        });
        // definedDialog is always null this early in a new instance, so this always resets the
        // static flag left by an earlier instance.
        if (definedDialog == null || !definedDialog.isShowing()) {
            dialogShowing = false;
        }
    }


    @Override
    public void onDestroy() {
        GarriVikLog.info(TAG, "ProblemTipPicker.onDestroy()");
        // Cleared before super.onDestroy, so the dialog's delayed accessibility task sees null and
        // skips its work.
        definedDialog = null;
        super.onDestroy();
        // Wrapped in try because unregisterReceiver throws IllegalArgumentException when the
        // receiver is not registered.
        try {
            unregisterReceiver(screenReceiver);
        } catch (Exception e) {
            GarriVikLog.error(TAG, "Exception: " + e.getMessage());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        GarriVikLog.info(TAG, "keyCode: " + keyCode);
        // Back, Home and Menu clear the flag so the dialog is not rebuilt on return. The key is
        // still passed to super, so Back keeps its default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            GarriVikLog.info(TAG, "on key down keycode_bakc");
            dialogShowing = false;
        } else if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_MENU) {
            dialogShowing = false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause(){
        GarriVikLog.info(TAG, "ProblemTipPicker.onPause()");
        super.onPause();
    }

    @Override
    public void onResume(){
        super.onResume();
        GarriVikLog.info(TAG, "ProblemTipPicker.onResume()");
        // Rebuilds the dialog only when the flag says one should be up but none is showing; the
        // typed text is not restored.
        if (dialogShowing && (definedDialog == null || !definedDialog.isShowing())) {
            showEditDialog();
        }
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        GarriVikLog.info(TAG, "onUserLeaveHint and need to leaveActivity ");
        // Leaving through the user-leave hint reports result code 99 rather than RESULT_OK, then
        // finishes.
        setResult(99);
        closeActivity();
    }

}
