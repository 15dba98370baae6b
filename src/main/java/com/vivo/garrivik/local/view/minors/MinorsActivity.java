/*
 * Lets the user switch the device between normal mode and minors mode through two radio rows kept
 * mutually exclusive, and shows and edits the child's birthday in a row that animates in and out.
 * Switching routes through password dialogs, password checks and birthday screens started for a
 * result; onActivityResult then sets the radio pair from the request code and whether the result
 * was OK. The birth fields, the pending date fields, one shared DialogHelper and the actionTaken
 * flag are shared between the dialogs, the date picker callback and the result handler. Mode state
 * is read from and written to guideManager, and this activity registers as its guide listener
 * between onCreate and onDestroy.
 */
package com.vivo.garrivik.local.view.minors;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.PathInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import app.model2.CounterHolder;
import app.timelimit.ui.DialogHelper;
import app.ui.BirthdayPickerDialog;

import babycare2.MinorsModeManager;

import com.torviria.widget.timepicker.VDatePicker;
import com.vivo.blur.BlurUtils;
import com.vivo.garrivik.local.common.BaseReportActivity;
import com.vivo.garrivik.local.common.IqooSecureToolbar;
import com.vivo.garrivik.local.heath.R;
import com.vivo.garrivik.local.utils.ColorAnimUtils;
import com.vivo.garrivik.local.utils.CommonUtils;
import com.vivo.garrivik.local.utils.AccountUtils;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.TimeManagerDataReportUtils;
import com.vivo.garrivik.local.utils.TimeManagerDateUtils;
import com.vivo.garrivik.local.utils.TimeManageCommonUtils;
import com.vivo.garrivik.local.utils.ToastUtils;
import com.vivo.garrivik.local.utils.TimeManagerPrefs;
import com.vivo.garrivik.local.view.ChangeToNormalModeActivity;
import com.vivo.garrivik.local.view.SetTimeManagePasswordActivity;
import com.vivo.garrivik.local.view.VertifyPasswordActivity;
import com.vivo.garrivik.local.widget.ListContent;
import com.vivo.garrivik.local.widget.VRadioButtonListContent;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;

import ui.accessibility.AccessibilityUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MinorsActivity extends MinorGuideBaseActivity {
    private static final String TAG = "FCL.MinorsActivity";
    private Context context;
    private IqooSecureToolbar secureToolbar;
    private VRadioButtonListContent normalModeSwitch;
    private VRadioButtonListContent minorsModeSwitch;
    private NestedScrollLayout scrollLayout;
    private NestedScrollView scrollView;
    /**
     * Set from the launching intent's ":settings:fragment_args_key" extra; the delayed highlight
     * reads it when it runs, not when it is posted.
     */
    private String settingKey;
    private ListContent birthdayItem;
    private BirthdayPickerDialog birthdayPickerDialog;
    private AnimationSet showAnimation;
    private AnimationSet hideAnimation;
    private DialogHelper commonDialog;
    /**
     * The birth fields hold the stored birthday, or today when none is stored; birthMonth is
     * 1-based (LocalDate.getMonthValue), so every call to formatYmd or the picker passes
     * birthMonth - 1, e.g. June is held as 6 and passed as 5.
     */
    private int birthYear;
    private int birthMonth;
    private int birthDay;
    private Handler handler;
    /**
     * Request codes sent with navigateForResult calls; onActivityResult branches on them, so each
     * must stay distinct from the others.
     */
    private final int reqChangeToNormal = 22;
    private final int reqVerifyPassword = 21;
    private final int reqSetPassword = 31;
    private final int reqModifyPassword = 32;
    private final int reqBirthdayVerify = 4;
    private final int reqChildBirthdayActivity = 6;
    private final int reqVerifyForMinors = 5;
    /**
     * Date chosen in the picker but not yet confirmed; pendingYear stays -1 until the picker
     * callback fills all three, and pendingMonth is 1-based like birthMonth.
     */
    private int pendingYear = -1;
    private int pendingMonth = 1;
    private int pendingDay = 1;
    private final PathInterpolator scaleInterpolator = new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f);
    private final PathInterpolator fadeInInterpolator = new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f);
    private final PathInterpolator fadeOutInterpolator = new PathInterpolator(0.15f, 0.22f, 0.57f, 1.0f);
    /**
     * Reset to false when the set-password or update-password dialog is shown and set true by
     * either of its buttons, so the dismiss callback can tell a button press from a dismissal with
     * no choice.
     */
    boolean actionTaken = false;

    /**
     * Resets guide data and the mode override before opening the birthday screen with "from" = 1;
     * its result comes back under reqChildBirthdayActivity.
     */
    private void startChildBirthdayActivity() {
        guideManager.initMinorModeGuideData();
        MinorsModeManager.resetMinorModeOverride();
        Bundle bundle = new Bundle();
        bundle.putInt("from", 1);
        navigateForResult(MinorsChildBirthdayActivity.class, bundle, reqChildBirthdayActivity);
    }

    /**
     * Acts only while minors mode is on; if the user earlier ticked the "no longer show" option,
     * the confirmation screen is skipped and password verification opens directly, otherwise
     * ChangeToNormalModeActivity opens, each under its own request code.
     */
    private void startNormalModeFlow() {
        if (guideManager.isMinorsModeEnabled()) {
            boolean noLongerShowChangeDialog = TimeManagerPrefs.isHadCheckedNoLongerShow(this);
            GarriVikLog.verbose(TAG, "chooseNormalMode noLongerShowChangeDialog = " + noLongerShowChangeDialog);
            if (noLongerShowChangeDialog) {
                navigateForResultNoAnim(VertifyPasswordActivity.class, null, reqVerifyPassword);
            } else {
                navigateForResultNoAnim(ChangeToNormalModeActivity.class, null, reqChangeToNormal);
            }
        }
    }

    /**
     * A null intent does nothing; if reading the extra throws, the error is logged and settingKey
     * keeps its earlier value. The handler is created once and kept so onDestroy can remove the
     * pending 300 ms highlight.
     */
    private void highlightSearchView(Intent intent) {
        if (intent != null) {
            try {
                settingKey = intent.getStringExtra(":settings:fragment_args_key");
                GarriVikLog.verbose(TAG, "highLightSearchView mSettingKey = " + settingKey);
            } catch (Throwable e) {
                GarriVikLog.errorWithThrowable(TAG, "", e);
            }
            if (handler == null) {
                handler = new Handler();
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // "normal_mode" flashes the normal row, "juvenile_mode" the minors row; any
                    // other key, or null, flashes nothing.
                    VRadioButtonListContent item = "normal_mode".equals(settingKey) ? normalModeSwitch :
                            ("juvenile_mode".equals(settingKey) ? minorsModeSwitch : null);
                    if (item != null) {
                        ColorAnimUtils.animateBackgroundColor(item, true);
                    }
                }
            }, 300);
        }
    }

    /**
     * Both sets are built with shareInterpolator false so each child keeps its own curve: showing
     * fades in over 150 ms while scaling from 0.9 to 1.0 about the center over 350 ms, and hiding
     * mirrors it from 1.0 to 0.9.
     */
    private void initAnimations() {
        showAnimation = new AnimationSet(false);
        ScaleAnimation expandAnimation = new ScaleAnimation(
                0.9f,
                1.0f,
                0.9f,
                1.0f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
        );
        expandAnimation.setDuration(350);
        expandAnimation.setInterpolator(scaleInterpolator);
        AlphaAnimation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnimation.setDuration(150);
        fadeInAnimation.setInterpolator(fadeInInterpolator);
        showAnimation.addAnimation(fadeInAnimation);
        showAnimation.addAnimation(expandAnimation);
        hideAnimation = new AnimationSet(false);
        ScaleAnimation shrinkAnimation = new ScaleAnimation(
                1.0f,
                0.9f,
                1.0f,
                0.9f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
        );
        shrinkAnimation.setDuration(350);
        shrinkAnimation.setInterpolator(scaleInterpolator);
        AlphaAnimation fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeOutAnimation.setDuration(150);
        fadeOutAnimation.setInterpolator(fadeOutInterpolator);
        hideAnimation.addAnimation(fadeOutAnimation);
        hideAnimation.addAnimation(shrinkAnimation);
    }

    private void initBirthday() {
        // The stored birthday must match the pattern from the string resource, or LocalDate.parse
        // throws DateTimeParseException; an empty string falls back to today's date.
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern(getString(R.string.child_birthday_formatter));
        LocalDate date;
        String childBirthday = guideManager.getChildBirthday();
        if (!childBirthday.isEmpty()) {
            date = LocalDate.parse(childBirthday, formatter);
        } else {
            date = LocalDate.now();
        }
        birthYear = date.getYear();
        birthMonth = date.getMonthValue();
        birthDay = date.getDayOfMonth();
        // Every initBirthday call (onCreate and onGuideDone) rebuilds the animation sets, so
        // setBirthdayVisible must not run before the first call.
        initAnimations();
    }

    private void initToolbar() {
        secureToolbar = findViewById(R.id.time_manager_title);
        secureToolbar.setCenterText(getResources().getString(R.string.device_mode));
        // The back button finishes with the closing transition from BaseReportActivity.
        secureToolbar.setLeftButton(null, 3859, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MinorsActivity.this.finish();
                MinorsActivity.this.overridePendingTransition(BaseReportActivity.closeEnterAnim, BaseReportActivity.closeExitAnim);
            }
        });
        // Ties the toolbar's blur to the scroll views, which initViews assigns; this is why
        // onCreate calls initToolbar after initViews.
        BlurUtils.setNestScrollLayoutBlur(
                this,
                secureToolbar,
                scrollView,
                scrollLayout,
                getResources().getDimensionPixelSize(R.dimen.torviria_card_offset_rom15_0)
        );
    }

    /**
     * Runs from onCreate and again from every onResume, looking the views up again, replacing
     * their listeners and ending with refreshViews to sync the rows with guideManager.
     */
    private void initViews() {
        this.scrollLayout = findViewById(R.id.minor_scroll_layout);
        this.scrollView = findViewById(R.id.minor_scrollview);
        minorsModeSwitch = findViewById(R.id.minors_mode_switch_view);
        normalModeSwitch = findViewById(R.id.norma_mode);
        birthdayItem = findViewById(R.id.child_birthday);
        AccessibilityUtils.makeNotClickable(minorsModeSwitch);
        AccessibilityUtils.makeNotClickable(normalModeSwitch);
        minorsModeSwitch.setOnRadioButtonChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isEnabled) {
                // Only a row becoming checked acts: it unchecks the other row to keep the pair
                // exclusive, then starts the mode flow; the click is reported only while
                // isResumed() returns true.
                if (isEnabled) {
                    normalModeSwitch.setChecked(false);
                    MinorsActivity.this.chooseMinorMode();
                    if (isResumed()) {
                        TimeManagerDataReportUtils.reportClickJ(2);
                    }
                }
            }
        });
        normalModeSwitch.setOnRadioButtonChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isEnabled) {
                if (isEnabled) {
                    minorsModeSwitch.setChecked(false);
                    startNormalModeFlow();
                    if (isResumed()) {
                        TimeManagerDataReportUtils.reportClickJ(1);
                    }
                }
            }
        });
        // Editing the birthday always asks for the password first; a successful check returns
        // under reqBirthdayVerify, which opens the picker.
        birthdayItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MinorsActivity.this.navigateForResultNoAnim(VertifyPasswordActivity.class, null, reqBirthdayVerify);
                TimeManagerDataReportUtils.reportClickJ(3);
            }
        });
        refreshViews();
    }

    /**
     * Animates only on a real change: showing starts only from GONE and hiding only from VISIBLE,
     * so repeated calls do nothing and an INVISIBLE row matches neither branch.
     */
    private void setBirthdayVisible(boolean visible) {
        if (visible) {
            if (birthdayItem.getVisibility() == View.GONE) {
                birthdayItem.startAnimation(showAnimation);
                // The item becomes VISIBLE only through this listener, which is attached just
                // after startAnimation and replaces any listener left on the shared set.
                showAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        birthdayItem.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        birthdayItem.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                minorsModeSwitch.setExpandedStyle(true);
            }
        } else if (birthdayItem.getVisibility() == View.VISIBLE) {
            // While hiding, the row stays visible during the fade and shrink and is set to GONE
            // only when the animation ends.
            birthdayItem.startAnimation(hideAnimation);
            hideAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    birthdayItem.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            minorsModeSwitch.setExpandedStyle(false);
        }
    }

    /**
     * Shows the birthday row whenever a birthday is stored but enables it only in minors mode, so
     * a birthday kept after switching to normal mode shows as disabled. The summary is formatted
     * from the birth fields, so initBirthday must already have parsed the stored value.
     */
    private void refreshViews() {
        GarriVikLog.verbose(TAG, "setViews");
        if (!guideManager.getChildBirthday().isEmpty()) {
            birthdayItem.setEnabled(guideManager.isMinorsModeEnabled());
            setBirthdayVisible(true);
            birthdayItem.setSummary(TimeManagerDateUtils.formatYmd(birthYear, birthMonth - 1, birthDay));
        } else {
            setBirthdayVisible(false);
        }
        if (guideManager.isMinorsModeEnabled()) {
            minorsModeSwitch.setChecked(true);
            normalModeSwitch.setChecked(false);
        } else {
            minorsModeSwitch.setChecked(false);
            normalModeSwitch.setChecked(true);
        }
    }

    // 修改出生日期
    private void showChangeBirthdayDialog() {
        // Every dialog in this class reuses one DialogHelper; an existing one is dismissed before
        // the new message is shown, so only one dialog is open at a time.
        GarriVikLog.verbose(TAG, "showChangeBirthdayDialog");
        if (commonDialog == null) {
            commonDialog = new DialogHelper();
        } else {
            commonDialog.dismiss();
        }
        commonDialog.showMessageDialog(
                this,
                getString(R.string.change_birthday_dialog_title),
                getString(R.string.change_birthday_dialog_message),
                getString(R.string.modify),
                "",
                false,
                getString(R.string.cancel)

        );
        // This listener is attached to the cancel button, which reopens the picker so the user can
        // choose another date.
        commonDialog.setCancelListener(new DialogHelper.ButtonListener() {
            @Override
            public void onConfirm() {
                // 显示选择日期界面
                MinorsActivity.this.showBirthdayPicker();
            }
        });

        commonDialog.setConfirmListener(new DialogHelper.ButtonListener() {
            @Override
            public void onConfirm() {
                // Confirming commits the pending date: it updates the birth fields and summary,
                // then saves the date as LocalDate.toString() gives it (ISO form, e.g. 2015-06-01
                // from pending 2015, 6, 1) together with the age group from getAgeGroup.
                birthYear = pendingYear;
                birthMonth = pendingMonth;
                birthDay = pendingDay;
                birthdayItem.setSummary(
                        TimeManagerDateUtils.formatYmd(
                                pendingYear,
                                pendingMonth - 1,
                                pendingDay
                        )
                );
                LocalDate date = LocalDate.of(pendingYear, pendingMonth, pendingDay);
                int ageRange = TimeManagerDateUtils.getAgeGroup(date);
                guideManager.updateAndSaveMinorChildBirthday(date.toString(), ageRange);
                TimeManageCommonUtils.setMinorModeAgeRange(context, ageRange);
                ToastUtils.showToast(context, getString(R.string.modify_success));
            }
        });
        commonDialog.setCancelableOnTouchOutside(false);
    }

    // 儿童青少年模式到法定成年年龄
    private void showChildAdulthoodDialog() {
        // Shown after a successful password check under reqVerifyForMinors; both buttons dismiss
        // and leave the normal row checked, and only the confirm button goes on to the picker.
        GarriVikLog.verbose(TAG, "showChildAlreadyAdulthoodDialog");
        if (commonDialog == null) {
            commonDialog = new DialogHelper();
        } else {
            commonDialog.dismiss();
        }
        commonDialog.showMessageDialog(
                context,
                getString(R.string.child_has_reached_adulthood),
                getString(R.string.child_has_reached_adulthood_message),
                getString(R.string.child_has_reached_adulthood_sure_button),
                "",
                false,
                getString(R.string.cancel)

        );
        commonDialog.setCancelListener(new DialogHelper.ButtonListener() {
            @Override
            public void onConfirm() {
                commonDialog.dismiss();
                minorsModeSwitch.setChecked(false);
                normalModeSwitch.setChecked(true);
            }
        });

        commonDialog.setConfirmListener(new DialogHelper.ButtonListener() {
            @Override
            public void onConfirm() {
                commonDialog.dismiss();
                minorsModeSwitch.setChecked(false);
                normalModeSwitch.setChecked(true);
                // 显示选择日期界面
                showBirthdayPicker();
            }
        });
        commonDialog.setCancelableOnTouchOutside(false);
    }

    private void showBirthdayPicker() {
        // The picker and its callback are created once with the birth fields at that moment; later
        // calls only reset its date and subtitle, and show it only if neither the dialog nor its
        // date picker is already visible.
        if (birthdayPickerDialog == null) {
            birthdayPickerDialog = new BirthdayPickerDialog(this, new com.torviria.widget.timepicker.a_2.b_2() {
                @Override
                public void a(VDatePicker datePicker, int year, int month, int day) {
                    // The picker reports a 0-based month, so one is added here and when stored in
                    // pendingMonth.
                    LocalDate chooseDate = LocalDate.of(year, month + 1, day);
                    GarriVikLog.verbose(TAG, "onDateSet chooseDate = " + chooseDate);
                    LocalDate selectedDate = LocalDate.now();
                    int compareResult = chooseDate.compareTo(selectedDate);
                    // getYears() counts whole years, so a date exactly 18 years before today gives
                    // 18 and is ignored, a date one day later gives 17 and is accepted, and any
                    // future date fails compareResult <= 0 and is also ignored.
                    Period betweenDays = Period.between(chooseDate, selectedDate);
                    int days = betweenDays.getYears();
                    if (compareResult <= 0 && days < 18) {
                        LocalDate originalDate = LocalDate.of(birthYear, birthMonth, birthDay);
                        // Picking the same date as the current birthday asks for no confirmation;
                        // when no birthday is stored, the birth fields hold today, which fails the
                        // 18-year rule only if today's date is picked, and that is ignored here
                        // too.
                        if (originalDate.equals(chooseDate)) {
                            return;
                        }
                        pendingYear = year;
                        pendingMonth = month + 1;
                        pendingDay = day;
                        showChangeBirthdayDialog();
                    }

                }
            }, birthYear, birthMonth - 1, birthDay);
        }
        birthdayPickerDialog.setDate(birthYear, birthMonth - 1, birthDay);
        birthdayPickerDialog.setSubtitle(getString(R.string.birthday_date_dialog_subtitle));
        if (!birthdayPickerDialog.isShowing() && !birthdayPickerDialog.isDatePickerVisible()) {
            birthdayPickerDialog.show();
        }
    }

    // 显示修改密码提示
    public void showUpdatePasswordDialog() {
        // Asks the user to change to a six-digit password; chooseMinorMode shows it when
        // AccountUtils reports a supported logout version and hasSixDigitPassword is false.
        GarriVikLog.verbose(TAG, "showUpdatePasswordDialog");
        if (commonDialog == null) {
            commonDialog = new DialogHelper();
        } else {
            commonDialog.dismiss();
        }
        actionTaken = false;
        commonDialog.showMessageDialog(
                this,
                getString(R.string.update_time_manage_password),
                getString(R.string.update_time_manage_password_dialog_message),
                getString(R.string.update_password),
                "",
                false,
                getString(R.string.cancel)
        );
        commonDialog.setCancelListener(new DialogHelper.ButtonListener() {
            @Override
            public void onConfirm() {
                // Both buttons clear commonDialog, so the next dialog starts with a new
                // DialogHelper instead of dismissing this one.
                commonDialog = null;
                minorsModeSwitch.setChecked(false);
                normalModeSwitch.setChecked(true);
                actionTaken = true;
            }
        });

        commonDialog.setConfirmListener(new DialogHelper.ButtonListener() {
            @Override
            public void onConfirm() {
                commonDialog = null;
                Bundle bundle = new Bundle();
                // modify_password = 1 opens the password screen to change the password; its result
                // is handled under reqModifyPassword.
                bundle.putInt("modify_password", 1);
                navigateForResultNoAnim(SetTimeManagePasswordActivity.class, bundle, reqModifyPassword);
                actionTaken = true;
            }
        });
        commonDialog.setDismissListener(new DialogHelper.DismissCallback() {
            @Override
            public void onDismiss() {
                // If the dialog closes with no button pressed and no password set, the normal row
                // is checked again so the radios don't show minors mode.
                if (!TimeManagerPrefs.isTimeManagerPasswordSet(context)) {
                    if (!actionTaken) {
                        minorsModeSwitch.setChecked(false);
                        normalModeSwitch.setChecked(true);
                    }
                }
            }
        });
        commonDialog.setCancelableOnTouchOutside(false);
    }

    @Override
    public void onGuideDone() {
        GarriVikLog.verbose(TAG, "minorsGuideDone");
        ToastUtils.showToast(context, getString(R.string.minors_mode_open));
        initBirthday();
        birthdayItem.setSummary(TimeManagerDateUtils.formatYmd(birthYear, birthMonth - 1, birthDay));
        birthdayItem.setEnabled(true);
        setBirthdayVisible(true);
        minorsModeSwitch.setChecked(true);
        normalModeSwitch.setChecked(false);

    }

    @Override
    protected void onSafeNewIntent(Intent intent) {
        super.onSafeNewIntent(intent);
        GarriVikLog.verbose(TAG, "onNewIntentSafe");
        highlightSearchView(intent);
    }

    /**
     * The checks run in a fixed order and each one stops the flow: already in minors mode, no
     * password at all, a supported version without a six-digit password, and no minors data or no
     * birthday, which opens the birthday screen. Only when all of these pass is the stored
     * birthday applied.
     */
    public void chooseMinorMode() {
        GarriVikLog.verbose(TAG, "chooseMinorMode");
        // 根据设置里的设备模式判断，如果已经是儿童模式不用下一步操作了。
        if (guideManager.isMinorsModeEnabled()) {
            return;
        }
        if (!TimeManagerPrefs.hasAnyPassword(context)) {
            // 首次弹出密码设置提示
            showSetPasswordDialog();
            return;
        }

        if (AccountUtils.isSupportLogoutVersion(context) && !TimeManagerPrefs.hasSixDigitPassword(context)) {
            // 显示修改密码提示
            showUpdatePasswordDialog();
            return;
        }

        if (guideManager.hasMinorsModeData()) {
            if (guideManager.getChildBirthday().isEmpty()) {
                startChildBirthdayActivity();
            } else {
                // An age range of 0 leads to the password check under reqVerifyForMinors, whose
                // success shows the adulthood dialog; any other value turns minors mode on right
                // away.
                int ageRange = MinorsModeManager.saveChildBirthdayToSettings(
                        context,
                        guideManager.getChildBirthday(),
                        false

                );
                if (ageRange == 0) {
                    navigateForResultNoAnim(VertifyPasswordActivity.class, null, reqVerifyForMinors);
                } else {
                    ToastUtils.showToast(context, getString(R.string.minors_mode_open));
                    birthdayItem.setEnabled(true);
                    setBirthdayVisible(true);
                    // The summary uses the birth fields from the last initBirthday, which match
                    // the birthday read from guideManager as long as that was parsed in onCreate
                    // or onGuideDone.
                    birthdayItem.setSummary(
                            TimeManagerDateUtils.formatYmd(
                                    birthYear,
                                    birthMonth - 1,
                                    birthDay
                            )
                    );
                    TimeManagerDataReportUtils.reportFromType(1, 2);
                    guideManager.switchMode(1, true);
                }
            }
        } else {
            startChildBirthdayActivity();

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GarriVikLog.verbose(TAG, "onActivityResult requestCode = " + requestCode + ", resultCode = " + resultCode);
        // On RESULT_OK each request code finishes its flow; on any other result the radios go back
        // to how they were before the attempt, so cancelling a switch to normal mode checks the
        // minors row again, and every other cancel checks the normal row.
        if (resultCode == RESULT_OK) {
            if (requestCode == reqSetPassword) {
                // 点击弹出设置密码弹框中的 " 设置密码 "
                if (!guideManager.isMinorsModeEnabled()) {
                    minorsModeSwitch.setChecked(false);
                    normalModeSwitch.setChecked(true);
                }
            } else if (requestCode == reqModifyPassword) {
                minorsModeSwitch.setChecked(false);
                normalModeSwitch.setChecked(true);
            } else if (requestCode == reqChildBirthdayActivity) {
                // Only unregisters the guide listener; this branch leaves the radios as they are.
                guideManager.removeGuideListener(this);
            } else if (requestCode == reqVerifyPassword) {
                ToastUtils.showToast(context, getString(R.string.had_change_to_normal_mode));
                // The password check came straight from startNormalModeFlow, so minors data is
                // kept (true) and the rows are refreshed from the new mode.
                guideManager.switchMode(0, true);
                refreshViews();
                minorsModeSwitch.setChecked(false);
                normalModeSwitch.setChecked(true);
                TimeManagerDataReportUtils.reportFromType(1, 1);
                TimeManagerDataReportUtils.reportCauseAccount(1, 0);
            } else if (requestCode == reqBirthdayVerify) {
                // 从儿童生日处点击进去，需要验证完密码回来之后弹出修改生日弹框
                showBirthdayPicker();
            } else if (requestCode == reqChangeToNormal) {
                // 进入普通模式
                boolean checkedSave = false, checkedNoLongShow = false;
                if (data != null) {
                    checkedSave = data.getBooleanExtra("key_checked_save_minors_settings", false);
                    checkedNoLongShow = data.getBooleanExtra("key_checked_no_longer_show", false);
                }
                GarriVikLog.verbose(TAG, "onActivityResult checkedSaveMinorsSettings = " + checkedSave + ",checkedNoLongerShow = " + checkedNoLongShow);
                // The save choice is always stored, but the "no longer show" choice is stored only
                // when saving was ticked, so an earlier value stays otherwise.
                TimeManagerPrefs.setHadCheckedSaveMinorModeData(context, checkedSave);
                if (checkedSave) {
                    TimeManagerPrefs.setHadCheckedNoLongerShow(context, checkedNoLongShow);
                }
                ToastUtils.showToast(context, getString(R.string.had_change_to_normal_mode));
                // Whether minors data is kept follows the user's tick; when kept, the birthday row
                // stays visible but disabled, otherwise it is hidden.
                guideManager.switchMode(0, checkedSave);
                if (checkedSave) {
                    birthdayItem.setEnabled(false);
                    setBirthdayVisible(true);
                } else {
                    setBirthdayVisible(false);
                }
                minorsModeSwitch.setChecked(false);
                normalModeSwitch.setChecked(true);
                TimeManagerDataReportUtils.reportFromType(1, 1);
                TimeManagerDataReportUtils.reportCauseAccount(1, 0);
            } else if (requestCode == reqVerifyForMinors) {
                minorsModeSwitch.setChecked(false);
                normalModeSwitch.setChecked(true);
                // Success here follows chooseMinorMode's age range of 0, so minors mode is not
                // turned on; the normal row is checked and the adulthood dialog offers a new
                // birthday.
                showChildAdulthoodDialog();
            }
        } else {
            if (requestCode == reqVerifyPassword) {
                minorsModeSwitch.setChecked(true);
                normalModeSwitch.setChecked(false);
            } else if (requestCode == reqSetPassword) {
                // 点击弹出设置密码弹框中的 " 取消 "
                minorsModeSwitch.setChecked(false);
                normalModeSwitch.setChecked(true);
            } else if (requestCode == reqModifyPassword) {
                minorsModeSwitch.setChecked(false);
                normalModeSwitch.setChecked(true);
            } else if (requestCode == reqChildBirthdayActivity) {
                minorsModeSwitch.setChecked(false);
                normalModeSwitch.setChecked(true);
            } else if (requestCode == reqChangeToNormal) {
                minorsModeSwitch.setChecked(true);
                normalModeSwitch.setChecked(false);
            } else if (requestCode == reqVerifyForMinors) {
                minorsModeSwitch.setChecked(false);
                normalModeSwitch.setChecked(true);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GarriVikLog.verbose(TAG, "onCreate");
        this.finishOnHome = false;
        // The layout depends on the OS version; the view ids used later must exist in both
        // layouts.
        if (CommonUtils.isOsVersionAtLeast15()) {
            setContentView(R.layout.activity_minors_rom15_0);
        } else {
            setContentView(R.layout.activity_minors);
        }
        context = this;
        // Order matters: initBirthday builds the animations and birth fields that refreshViews in
        // initViews uses, and initToolbar needs the scroll views that initViews finds.
        initBirthday();
        initViews();
        initToolbar();
        checkEdgeToEdge();
        highlightSearchView(getIntent());
        TimeManagerDataReportUtils.reportExposureM();
        // Registration is undone in onDestroy and also after a successful reqChildBirthdayActivity
        // result.
        guideManager.addGuideListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GarriVikLog.verbose(TAG, "onDestroy");
        // The dialogs are dismissed and cleared only if they are showing; otherwise the reference
        // is kept.
        if (commonDialog != null) {
            if (commonDialog.isShowing()) {
                commonDialog.dismiss();
                commonDialog = null;
            }
        }
        if (handler != null) {
            // Removes the pending 300 ms highlight so it can't run against views of a destroyed
            // activity.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (birthdayPickerDialog != null) {
            if (birthdayPickerDialog.isShowing()) {
                birthdayPickerDialog.dismiss();
                birthdayPickerDialog = null;
            }
        }
        guideManager.removeGuideListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs the whole view setup again so the rows match guideManager after returning from any
        // of the launched screens.
        initViews();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSwitchDeviceModeSuccess(CounterHolder event) {
        GarriVikLog.verbose(TAG, "onSwitchDeviceModeSuccess event.getFrom() = " + event.getCount());
        if (event.getCount() == 2) {
            setBirthdayVisible(false);
            minorsModeSwitch.setChecked(false);
            normalModeSwitch.setChecked(true);
        } else {
            refreshViews();
        }
    }

    // 首次弹出设置密码弹框
    public void showSetPasswordDialog() {
        GarriVikLog.verbose(TAG, "showSetPasswordDialog");
        if (commonDialog == null) {
            commonDialog = new DialogHelper();
        } else {
            commonDialog.dismiss();
        }
        actionTaken = false;
        commonDialog.showMessageDialog(
                this,
                getString(R.string.time_manage_pass_new_tips),
                getString(R.string.set_time_manage_password_dialog_message),
                getString(R.string.set_password),
                "",
                false,
                getString(R.string.cancel)
        );
        commonDialog.setCancelListener(new DialogHelper.ButtonListener() {
            @Override
            public void onConfirm() {
                commonDialog = null;
                minorsModeSwitch.setChecked(false);
                normalModeSwitch.setChecked(true);
                actionTaken = true;
            }
        });

        commonDialog.setConfirmListener(new DialogHelper.ButtonListener() {
            @Override
            public void onConfirm() {
                commonDialog = null;
                Bundle bundle = new Bundle();
                bundle.putBoolean("from_minor_guide", true);
                bundle.putInt("modify_password", 0);
                navigateForResultNoAnim(SetTimeManagePasswordActivity.class, bundle, reqSetPassword);
                actionTaken = true;
            }
        });
        commonDialog.setDismissListener(new DialogHelper.DismissCallback() {
            @Override
            public void onDismiss() {
                // Only a dismissal with no button pressed, while still no password is set, puts
                // the radios back on normal mode.
                if (!TimeManagerPrefs.isTimeManagerPasswordSet(context)) {
                    if (!actionTaken) {
                        GarriVikLog.verbose(TAG, "onDismiss no click!");
                        minorsModeSwitch.setChecked(false);
                        normalModeSwitch.setChecked(true);
                    }
                }
            }
        });
        commonDialog.setCancelableOnTouchOutside(false);
    }
}
