/*
 * Lets the user pick a child's birthday during the minor-mode guide and shows it as the summary of
 * a list item. Tapping next hands the date to the guide manager and moves on to
 * DeviceLimitActivity. The chosen date lives in the current year, month and day fields, with a
 * 1-based month. Those fields are filled by restoreDate in onCreate, written in
 * onSaveInstanceState and read back in onRestoreInstanceState. The picker dialog filters out some
 * dates, and once next has been tapped a later change waits in the pending fields until the change
 * dialog's confirm listener copies it over.
 */
package com.vivo.garrivik.local.view.minors;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.widget.components.divider.VDivider;
import com.torviria.widget.timepicker.VDatePicker;
import com.vivo.blur.BlurNestScrollLayoutListener;
import com.vivo.blur.BlurUtils;
import com.vivo.garrivik.local.common.BaseReportActivity;
import com.vivo.garrivik.local.common.IqooSecureToolbar;
import com.vivo.garrivik.local.heath.R;
import com.vivo.garrivik.local.utils.DeviceUtils;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.TimeManageCommonUtils;
import com.vivo.garrivik.local.utils.TimeManagerDataReportUtils;
import com.vivo.garrivik.local.utils.TimeManagerDateUtils;
import com.vivo.garrivik.local.utils.ToastUtils;
import com.vivo.garrivik.local.view.DeviceLimitActivity;
import com.vivo.garrivik.local.widget.CustomVButton;
import com.vivo.garrivik.local.widget.ListContent;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

import java.time.LocalDate;
import java.time.Period;

import app.ui.BirthdayPickerDialog;

import app.timelimit.ui.DialogHelper;

/**
 * 孩子生日选择页面
 *
 */
public class MinorsChildBirthdayActivity extends MinorGuideBaseActivity {

    private static final String TAG = "FCL." + MinorsChildBirthdayActivity.class.getSimpleName();

    private VBlurLinearLayout blurLayout;
    private IqooSecureToolbar toolbar;
    private NestedScrollLayout scrollLayout;
    private NestedScrollView scrollView;
    private BlurNestScrollLayoutListener blurListener;
    private VDivider divider;

    private ListContent birthdayItem;
    private TextView invalidTip;
    private CustomVButton nextButton;

    /**
     * Selected birthday with a 1-based month; the year is -1 only until restoreDate runs in
     * onCreate, which always gives it a value.
     */
    private int currentYear = -1;
    private int currentMonth = 1;
    private int currentDay = 1;
    private Context activityContext;

    private BirthdayPickerDialog birthdayPicker;
    private DialogHelper changeDialog;

    /**
     * Becomes true once next has been tapped; from then on a picked date goes to the pending
     * fields and the change dialog instead of applying at once.
     */
    private boolean changingBirthday = false;
    /**
     * Date waiting in the change dialog, with a 1-based month like the current fields.
     */
    private int pendingYear = -1;
    private int pendingMonth = 1;
    private int pendingDay = 1;

    /**
     * A fresh launch starts at January 1 of the current year. A saved bundle supplies each field
     * it holds; a missing year falls back to the current one, while a missing month or day keeps
     * its field default of 1.
     */
    private void restoreDate(Bundle savedInstanceState) {
        LocalDate today = LocalDate.now();
        if (savedInstanceState == null) {
            currentDay = 1;
            currentMonth = 1;
            currentYear = today.getYear();
        } else {
            if (savedInstanceState.containsKey("currentDay")) {
                currentDay = savedInstanceState.getInt("currentDay");
            }
            if (savedInstanceState.containsKey("currentMonth")) {
                currentMonth = savedInstanceState.getInt("currentMonth");
            }
            if (savedInstanceState.containsKey("currentYear")) {
                currentYear = savedInstanceState.getInt("currentYear");
            } else {
                currentYear = today.getYear();
            }
        }
    }

    private void initToolbar() {
        toolbar = findViewById(R.id.time_manager_title);
        toolbar.setCenterText(getResources().getString(R.string.child_birthday));

        // The left button clears the guide's whitelist and data before closing with the close
        // animation, the same cleanup and report that onBackPressed runs.
        toolbar.setLeftButton(null, 3859, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guideManager.clearRelieveWhiteListApps();
                guideManager.clearGuideData();
                finish();
                overridePendingTransition(BaseReportActivity.closeEnterAnim, BaseReportActivity.closeExitAnim);
                TimeManagerDataReportUtils.reportTypeClick(1, 18);
            }
        });

        // The listener is handed toolbar, blurLayout, scrollView and divider, so initViews must
        // run first or these would still be null.
        blurListener = new BlurNestScrollLayoutListener();
        blurListener.setView(
                toolbar,
                blurLayout,
                scrollView,
                divider,
                getResources().getDimensionPixelSize(R.dimen.torviria_card_offset_rom15_0),
                getResources().getDimensionPixelSize(R.dimen.torviria_card_bottom_offset_rom15_0)
        );
        BlurUtils.setNestScrollLayoutTopAndBottomBlur(this, toolbar, blurLayout, scrollView, scrollLayout, blurListener);
        // Posted so the padding is computed after layout, once blurLayout has a measured height;
        // read during onCreate that height would still be 0.
        blurLayout.post(() -> adjustScrollPadding());
        BlurUtils.calculateScroll(scrollView, blurListener);
    }

    private void initViews() {
        divider = findViewById(R.id.birthday_button_divider);
        scrollLayout = findViewById(R.id.minor_birthday_scroll_layout);
        scrollView = findViewById(R.id.minor_birthday_scrollview);

        birthdayItem = findViewById(R.id.child_birthday);
        invalidTip = findViewById(R.id.child_birthday_invalid);
        nextButton = findViewById(R.id.birthday_next);

        blurLayout = findViewById(R.id.birthday_blur_layout);

        applyBlurBackground(blurLayout);

        birthdayItem.setVisibility(View.VISIBLE);
        // The formatter is given a 0-based month, hence currentMonth - 1.
        birthdayItem.setSummary(TimeManagerDateUtils.formatYmd(currentYear, currentMonth - 1, currentDay));
        invalidTip.setVisibility(View.GONE);

        birthdayItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBirthdayPicker();
                TimeManagerDataReportUtils.reportTypeClick(1, 1);
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalDate localDate = LocalDate.of(currentYear, currentMonth, currentDay);
                // The stored string is the ISO form from LocalDate.toString, and the age group
                // comes from the same date.
                guideManager.updateMinorChildBirthday(localDate.toString(), TimeManagerDateUtils.getAgeGroup(localDate));
                guideManager.initSleepTime();

                Bundle bundle = new Bundle();
                bundle.putInt("from", 1);
                navigateToWithBundle(DeviceLimitActivity.class, bundle);

                // Set after navigating away, so a birthday picked after coming back to this page
                // has to pass through the change dialog.
                changingBirthday = true;
                TimeManagerDataReportUtils.reportTypeClick(1, 16);
            }
        });

        // When the guide is not enabled the page closes right after its views are set up.
        if (!isGuideEnabled()) {
            finish();
        }
    }

    /**
     * Reserves room at the bottom of the scroll view for the blurred button bar, so the last
     * content can scroll clear of it. For example, a 120 px bar and a 24 px offset give 144 px of
     * bottom padding, while start, top and end padding are kept.
     */
    private void adjustScrollPadding() {
        int blurHeight = blurLayout.getMeasuredHeight();
        int bottomOffset = getResources().getDimensionPixelSize(R.dimen.torviria_card_bottom_offset_rom15_0);
        int targetPadding = blurHeight + bottomOffset;
        int paddingStart = scrollView.getPaddingStart();
        int paddingTop = scrollView.getPaddingTop();
        int paddingEnd = scrollView.getPaddingEnd();
        scrollView.setPaddingRelative(paddingStart, paddingTop, paddingEnd, targetPadding);
    }

    /**
     * One DialogHelper is reused, and any dialog it already shows is dismissed first so two never
     * stack.
     */
    private void showChangeBirthdayDialog() {
        GarriVikLog.verbose(TAG, "showChangeBirthdayDialog");
        if (changeDialog == null) {
            changeDialog = new DialogHelper();
        } else {
            changeDialog.dismiss();
        }

        changeDialog.showMessageDialog(this,
            getString(R.string.change_birthday_dialog_title),
            getString(R.string.change_birthday_dialog_message),
            getString(R.string.modify),
            getString(R.string.cancel),
            Boolean.FALSE,
            "");

        // The listener registered as the cancel listener reopens the picker so another date can be
        // chosen.
        changeDialog.setCancelListener(new DialogHelper.ButtonListener() {
            @Override
            public void onConfirm() {
                showBirthdayPicker();
            }
        });

        // Only here do the pending fields replace the current date. The summary, next button and
        // invalid tip then follow the same rule as a direct pick.
        changeDialog.setConfirmListener(new DialogHelper.ButtonListener() {
            @Override
            public void onConfirm() {
                currentYear = pendingYear;
                currentMonth = pendingMonth;
                currentDay = pendingDay;

                birthdayItem.setSummary(TimeManagerDateUtils.formatYmd(pendingYear, pendingMonth - 1, pendingDay));

                LocalDate selectedDate = LocalDate.of(pendingYear, pendingMonth, pendingDay);
                if (TimeManagerDateUtils.getAgeGroup(selectedDate) == 0) {
                    nextButton.setEnabled(false);
                    invalidTip.setVisibility(View.VISIBLE);
                } else {
                    nextButton.setEnabled(true);
                    invalidTip.setVisibility(View.GONE);
                }

                ToastUtils.showToast(activityContext, getString(R.string.modify_success));
            }
        });

        changeDialog.setCancelableOnTouchOutside(false);
    }

    /**
     * Stores the age group of the chosen birthday as the minor-mode age range before the base
     * class completes the guide.
     */
    @Override
    public void onGuideDone() {
        LocalDate localDate = LocalDate.of(currentYear, currentMonth, currentDay);
        TimeManageCommonUtils.setMinorModeAgeRange(activityContext, TimeManagerDateUtils.getAgeGroup(localDate));
        super.onGuideDone();
    }

    /**
     * The picker is built once and reused, and each call resets it to the current date, so an
     * unconfirmed pending date is not what it shows. It is shown only if it is not showing already
     * and the r() check on it is false.
     */
    public void showBirthdayPicker() {
        GarriVikLog.verbose(TAG, "showBirthdayDataPickerDialog");

        if (birthdayPicker == null) {
            birthdayPicker = new BirthdayPickerDialog(activityContext, new com.torviria.widget.timepicker.a_2.b_2() {
                @Override
                public void a(VDatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                    // The callback's month is 0-based, while LocalDate expects 1 to 12.
                    int month = monthOfYear + 1;
                    LocalDate chooseDate = LocalDate.of(year, month, dayOfMonth);
                    GarriVikLog.verbose(TAG, "onDateSet chooseDate = " + chooseDate);
                    LocalDate today = LocalDate.now();
                    int compareTo = chooseDate.compareTo(today);
                    // Period counts whole years, so a birthday exactly 18 years before today gives
                    // 18 and is ignored, while one a day later gives 17 and passes. Future dates
                    // are ignored too, and in both cases the old selection stays.
                    int age = Period.between(chooseDate, today).getYears();
                    if (compareTo > 0 || age >= 18) {
                        return;
                    }
                    LocalDate currentDate = LocalDate.of(currentYear, currentMonth, currentDay);
                    // Picking the date that is already selected changes nothing and opens no
                    // dialog.
                    if (!currentDate.equals(chooseDate)) {
                        if (changingBirthday) {
                            pendingYear = year;
                            pendingMonth = month;
                            pendingDay = dayOfMonth;
                            showChangeBirthdayDialog();
                        } else {
                            currentYear = year;
                            currentMonth = month;
                            currentDay = dayOfMonth;
                            birthdayItem.setSummary(TimeManagerDateUtils.formatYmd(currentYear, currentMonth - 1, currentDay));

                            // Age group 0 disables next and shows the invalid tip; any other group
                            // re-enables next and hides the tip.
                            if (TimeManagerDateUtils.getAgeGroup(chooseDate) == 0) {
                                nextButton.setEnabled(false);
                                invalidTip.setVisibility(View.VISIBLE);
                            } else {
                                nextButton.setEnabled(true);
                                invalidTip.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }, currentYear, currentMonth - 1, currentDay);
        }

        birthdayPicker.G(currentYear, currentMonth - 1, currentDay);
        birthdayPicker.y(getString(R.string.birthday_date_dialog_subtitle));

        if (!birthdayPicker.isShowing() && !birthdayPicker.r()) {
            birthdayPicker.show();
        }
    }

    @Override
    public void onBackPressed() {
        // Runs the same guide cleanup and report as the toolbar's left button.
        super.onBackPressed();
        GarriVikLog.verbose(TAG, "onBackPressed");
        guideManager.clearRelieveWhiteListApps();
        guideManager.clearGuideData();
        TimeManagerDataReportUtils.reportTypeClick(1, 18);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The blur state is recalculated for the new configuration.
        BlurUtils.calculateScroll(scrollView, blurListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GarriVikLog.verbose(TAG, "onCreate");
        finishOnHome = false;

        // The layout is chosen by OS version.
        if (DeviceUtils.isOsVersionAtLeast15()) {
            setContentView(R.layout.activity_minors_child_birthday_rom15_0);
        } else {
            setContentView(R.layout.activity_minors_child_birthday);
        }

        activityContext = this;

        // Reading the intent extra is guarded, so a failure only logs and the page still opens.
        try {
            if (getIntent().getBooleanExtra("password_set_success_tip", false)) {
                ToastUtils.showToastByResId(activityContext, R.string.password_set_success_tip, 1);
            }
        } catch (Exception e) {
            GarriVikLog.error(TAG, "getIntent exception = " + e);
        }

        // Order matters: restoreDate fills the date that initViews displays, and initViews finds
        // the views that initToolbar passes to the blur listener.
        restoreDate(savedInstanceState);

        initViews();
        initToolbar();
        checkEdgeToEdge();
        showProgress(5, 1);
        TimeManagerDataReportUtils.reportTypeSelected(1);
    }

    /**
     * 页面销毁
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        GarriVikLog.verbose(TAG, "onDestroy");

        // Dismisses whichever dialog is still on screen so it does not outlive the activity.
        if (changeDialog != null && changeDialog.isShowing()) {
            changeDialog.dismiss();
            changeDialog = null;
        }

        Dialog pickerDialog = birthdayPicker;
        if (pickerDialog != null && pickerDialog.isShowing()) {
            birthdayPicker.dismiss();
            birthdayPicker = null;
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reads the same three keys that onSaveInstanceState writes.
        currentYear = savedInstanceState.getInt("currentYear");
        currentDay = savedInstanceState.getInt("currentDay");
        currentMonth = savedInstanceState.getInt("currentMonth");

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records this class as the guide's current step while the guide is active.
        if (guideEnabled && guideManager != null) {
            guideManager.setGuideSetting(getClass().getName());
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys match the ones read by restoreDate and onRestoreInstanceState.
        outState.putInt("currentDay", currentDay);
        outState.putInt("currentMonth", currentMonth);
        outState.putInt("currentYear", currentYear);
    }

    /**
     * 底部navigationBar样式切换
     */
    @Override
    protected void onNavigationBarStyle(int isShowButton) {
        super.onNavigationBarStyle(isShowButton);
        applyBottomPadding(blurLayout, isShowButton);
    }

}
