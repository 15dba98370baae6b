/*
 * Shows a time-selection dialog around a VTimePicker. The public constructor inflates the picker
 * layout, sets column weights and padding by device type and 12/24-hour mode, seeds the time, and
 * registers the dialog as the picker's change listener so the title follows the selection.
 * Pressing the positive button reports the picker's current hour and minute to the
 * OnTimeSetListener. On overseas systems whose merged ROM version is below 7, the constructor
 * instead creates a LegacyTimePickerDialog, and the lifecycle, click and time methods forward to
 * it. A layout listener is added to the root view on attach and removed on detach, and the
 * TimePickerStateListener callbacks switch compact layout and slide position.
 */
package com.torviria.widget.timepicker;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VNightModeUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.widget.dialog.OriginDialog;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TimePickerDialog extends OriginDialog implements DialogInterface.OnClickListener, VTimePicker.OnTimeChangedListener, TimePickerUtils.TimePickerStateListener {
    /**
     * Set only on the non-legacy path; used for dp conversions and window styling.
     */
    private Context context;
    /**
     * Null in legacy mode and when built through the protected constructor.
     */
    private VTimePicker timePicker = null;
    private OnTimeSetListener listener = null;
    /**
     * Initial hour and minute from the constructor; afterwards the picker holds the live values,
     * which save and click handling read.
     */
    private int hour;
    private int minute;
    private boolean is24Hour;
    /**
     * Calendar and format are used only by updateTitle, so they must be assigned before its first
     * call.
     */
    private Calendar calendar = null;
    private DateFormat timeFormat = null;
    /**
     * Result of getRomVersionForDialog; it is Float.MAX_VALUE when that method's device check
     * fails, which makes every "at least" version check pass.
     */
    private float romVersion;

    // 添加按钮字体变化
    private boolean applyBoldButtons = true;
    /**
     * When true, each picker change rewrites the dialog title.
     */
    private boolean updateTitleOnChange = true;
    
    /**
     * Last compact state applied; setCompactLayout skips calls that repeat it.
     */
    private boolean compactLayout = false;
    /**
     * Created on first attach and reused, so detach removes the same instance that attach added.
     */
    private TimePickerLayoutListener layoutListener = null;

    /**
     * Decided once in the constructor and checked first by the forwarding methods.
     */
    private boolean useLegacyDialog = false;
    private LegacyTimePickerDialog legacyDialog;

    public interface OnTimeSetListener {
        void onTimeSet(VTimePicker timePicker, int hour, int minute);
    }

    /**
     * 调整时间选择器各列的宽度比例与边距
     *
     * @param is24Hour 是否为24小时制
     */
    private void adjustPickerLayout(boolean is24Hour, int twoPickerSidePadding, float twoHourWeight, float twoMinuteWeight, int twoStartPadding, int twoEndPadding, float threeAmPmWeight, float threeHourWeight, float threeMinuteWeight, int threeStartPadding, int threeEndPadding) {
        // Because && binds tighter than ||, this reads: not overseas and (ROM below 14 or language
        // not "zh"). Overseas builds always continue. Example: domestic build, ROM 14.0, English
        // locale returns here with the layout untouched.
        if (!VReflectionUtils.isOverSeas() && romVersion < 14.0f || !VReflectionUtils.isOverSeas() && !"zh".equals(Locale.getDefault().getLanguage())) {
            return;
        }
        FrameLayout.LayoutParams timePickerLP = (FrameLayout.LayoutParams) timePicker.getLayoutParams();
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the margin is 26dp in pixels.
        timePickerLP.topMargin = (int) TypedValue.applyDimension(1, 26f, context.getResources().getDisplayMetrics());
        timePicker.setLayoutParams(timePickerLP);
        LinearLayout ampmParent = (LinearLayout) timePicker.findViewById(R.id.ampm_parent);
        LinearLayout hourParent = (LinearLayout) timePicker.findViewById(R.id.hour_parent);
        LinearLayout minuteParent = (LinearLayout) timePicker.findViewById(R.id.minute_parent);
        LinearLayout vTimePickerParent = (LinearLayout) timePicker.findViewById(R.id.vtimepicker_parent);
        LinearLayout.LayoutParams amPmParentLayoutParams = (LinearLayout.LayoutParams) ampmParent.getLayoutParams();
        LinearLayout.LayoutParams hourParentLayoutParams = (LinearLayout.LayoutParams) hourParent.getLayoutParams();
        LinearLayout.LayoutParams minuteParentLayoutParams = (LinearLayout.LayoutParams) minuteParent.getLayoutParams();
        int numberPickerTopPadding = 0;
        // On domestic ROM 15 and later the top margin moves into the columns' vertical padding.
        // Example: 26dp at density 3 is 78px, giving 39px above and below each column and a margin
        // of 0.
        if (!VReflectionUtils.isOverSeas() && romVersion >= 15.0f) {
            numberPickerTopPadding = timePickerLP.topMargin / 2;
            timePickerLP.topMargin = 0;
            timePicker.setLayoutParams(timePickerLP);
        }
        // Overseas builds above dialog ROM 6 use fixed dp margins and weights, ignore every size
        // argument, and return early.
        if (VReflectionUtils.isOverSeas() && TimePickerUtils.getRomVersionForDialog(getContext()) > 6.0f) {
            LinearLayout separatorParent = (LinearLayout) timePicker.findViewById(R.id.separator_parent);
            LinearLayout.LayoutParams separatorParentLayoutParams = (LinearLayout.LayoutParams) separatorParent.getLayoutParams();
            if (is24Hour) {
                // 隐藏上下午选择器，调整两个时间选择器的样式
                timePickerLP.topMargin = TimePickerUtils.dpToPx(getContext(), 10);
                timePickerLP.bottomMargin = TimePickerUtils.dpToPx(getContext(), 12);
                timePicker.setLayoutParams(timePickerLP);
                ampmParent.setVisibility(View.GONE);
                vTimePickerParent.setPaddingRelative(TimePickerUtils.dpToPx(getContext(), 54), 0, TimePickerUtils.dpToPx(getContext(), 54), 0);
                // Hour and minute get 0.368421 each and the separator 0.263158, which sum to 1.0.
                hourParentLayoutParams.weight = 0.368421f;
                separatorParentLayoutParams.weight = 0.263158f;
                minuteParentLayoutParams.weight = 0.368421f;
            } else {
                timePickerLP.topMargin = TimePickerUtils.dpToPx(getContext(), 11);
                timePickerLP.bottomMargin = TimePickerUtils.dpToPx(getContext(), 11);
                timePicker.setLayoutParams(timePickerLP);
                ampmParent.setVisibility(View.VISIBLE);
                vTimePickerParent.setPaddingRelative(TimePickerUtils.dpToPx(getContext(), 14), 0, TimePickerUtils.dpToPx(getContext(), 26), 0);
                // 0.3307 + 0.301 + 0.0411 + 0.3272 = 1.0 across am/pm, hour, separator and minute.
                amPmParentLayoutParams.weight = 0.3307f;
                hourParentLayoutParams.weight = 0.301f;
                separatorParentLayoutParams.weight = 0.0411f;
                minuteParentLayoutParams.weight = 0.3272f;
            }
            return;
        }
        // Caller-supplied path. Widths are set to 0 so LinearLayout shares space by weight alone.
        // In 24-hour mode the side padding sits only on the outer edges, at the hour's start and
        // the minute's end.
        if (is24Hour) {
            timePicker.getHourPicker().setPaddingRelative(twoPickerSidePadding, numberPickerTopPadding, 0, numberPickerTopPadding);
            timePicker.getMinutePicker().setPaddingRelative(0, numberPickerTopPadding, twoPickerSidePadding, numberPickerTopPadding);
            hourParentLayoutParams.width = 0;
            minuteParentLayoutParams.width = 0;
            hourParentLayoutParams.weight = twoHourWeight;
            minuteParentLayoutParams.weight = twoMinuteWeight;
            vTimePickerParent.setPaddingRelative(twoStartPadding, 0, twoEndPadding, 0);
            hourParent.setLayoutParams(hourParentLayoutParams);
            minuteParent.setLayoutParams(minuteParentLayoutParams);
        } else {
            // In 12-hour mode each of the three columns gets only the vertical padding; horizontal
            // spacing comes from the parent's start and end padding.
            timePicker.getAmPmPicker().setPaddingRelative(0, numberPickerTopPadding, 0, numberPickerTopPadding);
            timePicker.getHourPicker().setPaddingRelative(0, numberPickerTopPadding, 0, numberPickerTopPadding);
            timePicker.getMinutePicker().setPaddingRelative(0, numberPickerTopPadding, 0, numberPickerTopPadding);
            amPmParentLayoutParams.width = 0;
            hourParentLayoutParams.width = 0;
            minuteParentLayoutParams.width = 0;
            amPmParentLayoutParams.weight = threeAmPmWeight;
            hourParentLayoutParams.weight = threeHourWeight;
            minuteParentLayoutParams.weight = threeMinuteWeight;
            vTimePickerParent.setPaddingRelative(threeStartPadding, 0, threeEndPadding, 0);
            ampmParent.setLayoutParams(amPmParentLayoutParams);
            hourParent.setLayoutParams(hourParentLayoutParams);
            minuteParent.setLayoutParams(minuteParentLayoutParams);
        }
    }

    /**
     * 弹窗统一风格设置
     */
    private void applyWindowStyle(Window dialogWindow, Context context) {
        // Stronger dimming behind the dialog in night mode, 0.6 against 0.3.
        dialogWindow.setDimAmount(VNightModeUtils.isNightMode(context) ? 0.6f : 0.3f);
        // 平板分辨率
        if (VDeviceUtils.isPad()) {
            // 动画
            dialogWindow.setWindowAnimations(com.torviria.widget.dialog.R.style.VAnimation_Dialog_Center);
            dialogWindow.setGravity(Gravity.CENTER);
        } else {
            // 手机分辨率
            dialogWindow.setGravity(Gravity.BOTTOM);
            // 动画，OS14 和 以上走14新动效
            if (TimePickerUtils.getRomVersionForDialog(context) >= 14.0f) {
                dialogWindow.setWindowAnimations(com.torviria.widget.dialog.R.style.VAnimation_Dialog_Menu_Rom14);
            }
        }
    }

    /**
     * Sets only hour and minute on the shared calendar, so its other fields stay as they were when
     * it was created. The text follows the system's time format, not is24Hour; for example 14 and
     * 5 give "14:05" under a 24-hour system setting.
     */
    private void updateTitle(final int hour, final int minute) {
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        final String title = timeFormat.format(calendar.getTime());
        setTitle(title);
        this.getWindow().setTitle(" "); // 清空背景窗口的标题
    }

    public TimePickerDialog(Context context, OnTimeSetListener callBack, int hourOfDay, int minute, boolean is24HourView) {
        // Uses the theme chosen by TimePickerUtils.getDialogStyle.
        this(context, TimePickerUtils.getDialogStyle(context), callBack, hourOfDay, minute, is24HourView);
    }

    public TimePickerDialog(Context context, int theme, OnTimeSetListener callBack, int hourOfDay, int minute, boolean is24HourView) {
        super(context, theme);

        // 海外低版本系统使用旧版弹窗
        useLegacyDialog = VReflectionUtils.isOverSeas() && VRomVersionUtils.getMergedRomVersion(context) < 7.0f;
        // Both buttons route their clicks to this dialog's onClick, and they are set before the
        // legacy branch, so they exist on either path.
        setButton(BUTTON_POSITIVE, context.getText(android.R.string.ok), this);
        setButton(BUTTON_NEGATIVE, context.getText(android.R.string.cancel), this);
        setButtonLayoutMode(0);

        if (useLegacyDialog) {
            // The early return leaves context, calendar, format and timePicker null; the methods
            // below check useLegacyDialog before touching them.
            legacyDialog = new LegacyTimePickerDialog(context, callBack, hourOfDay, minute, is24HourView);
            return;
        }

        // Fields are assigned before updateTitle because it reads calendar and timeFormat.
        romVersion = TimePickerUtils.getRomVersionForDialog(context);
        this.context = context;
        this.listener = callBack;
        this.hour = hourOfDay;
        this.minute = minute;
        this.is24Hour = is24HourView;
        this.timeFormat = android.text.format.DateFormat.getTimeFormat(context);
        this.calendar = Calendar.getInstance();
        updateTitle(hour, minute);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.torviria_timepicker_time_picker_dialog_rom13_5, null);
        setView(view);
        timePicker = (VTimePicker) view.findViewById(R.id.bbktimePicker);
        // 24-hour mode must be set before adjustPickerLayout, which reads is24HourView() to choose
        // between the two-column and three-column layouts.
        timePicker.setIs24HourView(this.is24Hour);

        if (VDeviceUtils.isPad()) {
            // Tablet proportions: in 24-hour mode hour 0.507 and minute 0.493; in 12-hour mode
            // am/pm 0.22, hour 0.44 and minute 0.34.
            adjustPickerLayout(timePicker.is24HourView(), 0, 0.507f, 0.493f, TimePickerUtils.dpToPx(this.context, 15), TimePickerUtils.dpToPx(this.context, 42), 0.22f, 0.44f, 0.34f, TimePickerUtils.dpToPx(this.context, 29), TimePickerUtils.dpToPx(this.context, 39));
        } else {
            adjustPickerLayout(timePicker.is24HourView(), 0, 0.485f, 0.515f, TimePickerUtils.dpToPx(this.context, 27), TimePickerUtils.dpToPx(this.context, 46), 0.26f, 0.41f, 0.33f, TimePickerUtils.dpToPx(this.context, 33), TimePickerUtils.dpToPx(this.context, 44));
        }

        // The time is set before the listener is registered, so these two calls do not reach this
        // dialog's onTimeChanged.
        timePicker.setCurrentHour(hour);
        timePicker.setCurrentMinute(minute);
        // 本对话框实现了OnTimeChangedListener接口,因此相应的方法被重写
        timePicker.setOnTimeChangedListener(this);
    }

    /**
     * Passes only the context to the base dialog. It stores no argument and creates no picker, and
     * useLegacyDialog stays false.
     */
    protected TimePickerDialog(Context context, OnTimeSetListener listener, int hour, int minute, boolean is24Hour, int localParam) {
        super(context);
    }

    public VTimePicker getTimePicker() {
        return timePicker;
    }

    /**
     * Also used on the non-legacy path after construction; no null check guards timePicker here.
     */
    public void setTime(int hour, int minute) {
        if(useLegacyDialog){
            legacyDialog.setTime(hour, minute);
            return;
        }
        timePicker.setCurrentHour(hour);
        timePicker.setCurrentMinute(minute);
    }

    // 本对话框实现了OnTimeChangedListener接口,因此相应的方法被重写
    @Override
    public void onTimeChanged(VTimePicker view, int hourOfDay, int minutes) {
        if(useLegacyDialog){
            legacyDialog.onTimeChanged(view, hourOfDay, minutes);
            return;
        }
        // The title is rewritten on every change while updateTitleOnChange is true.
        if (updateTitleOnChange) {
            updateTitle(hourOfDay, minutes);
        }
    }

    @Override
    public void setSlidePosition2(boolean isClose) {
        if(useLegacyDialog) {
            return;
        }
        timePicker.getAmPmPicker().setSlidePosition(isClose);
        timePicker.getHourPicker().setSlidePosition(isClose);
        timePicker.getMinutePicker().setSlidePosition(isClose);
    }

    @Override
    public void setCompactLayout(boolean isCompact) {
        if (useLegacyDialog) {
            return;
        }
        if (compactLayout == isCompact) {
            return;
        }
        compactLayout = isCompact;
        if (compactLayout) {
            adjustPickerLayout(timePicker.is24HourView(), TimePickerUtils.dpToPx(context, 11), 1f, 1f, TimePickerUtils.dpToPx(context, 11), TimePickerUtils.dpToPx(context, 11), 1f, 1f, 1f, TimePickerUtils.dpToPx(context, 6), TimePickerUtils.dpToPx(context, 6));
        } else {
            if (VDeviceUtils.isPad()) {
                adjustPickerLayout(timePicker.is24HourView(), 0, 0.507f, 0.493f, TimePickerUtils.dpToPx(context, 15), TimePickerUtils.dpToPx(context, 42), 0.22f, 0.44f, 0.34f, TimePickerUtils.dpToPx(context, 29), TimePickerUtils.dpToPx(context, 39));
            } else {
                adjustPickerLayout(timePicker.is24HourView(), 0, 0.485f, 0.515f, TimePickerUtils.dpToPx(context, 27), TimePickerUtils.dpToPx(context, 46), 0.26f, 0.41f, 0.33f, TimePickerUtils.dpToPx(context, 33), TimePickerUtils.dpToPx(context, 44));
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        if(useLegacyDialog){
            legacyDialog.onAttachedToWindow();
            return;
        }
        super.onAttachedToWindow();
        if (layoutListener == null) {
            layoutListener = new TimePickerLayoutListener(this, timePicker);
        }
        TimePickerUtils.addLayoutListener(getDialogRootView(), layoutListener);
        TimePickerUtils.applyFontSizeLimit(getContext(), getTitleView());
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if(useLegacyDialog){
            legacyDialog.onClick(dialogInterface, which);
            return;
        }
        if (listener != null && which == BUTTON_POSITIVE) {
            timePicker.clearFocus();
            listener.onTimeSet(timePicker, timePicker.getCurrentHour(), timePicker.getCurrentMinute());
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if(useLegacyDialog){
            legacyDialog.onDetachedFromWindow();
            return;
        }
        super.onDetachedFromWindow();
        TimePickerUtils.removeLayoutListener(getDialogRootView(), layoutListener);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if(useLegacyDialog){
            legacyDialog.onRestoreInstanceState(savedInstanceState);
            return;
        }
        super.onRestoreInstanceState(savedInstanceState);
        final int hour = savedInstanceState.getInt("hour");
        final int minute = savedInstanceState.getInt("minute");
        timePicker.setIs24HourView(savedInstanceState.getBoolean("is24hour"));
        timePicker.setCurrentHour(hour);
        timePicker.setCurrentMinute(minute);
    }

    @Override
    public Bundle onSaveInstanceState() {
        if(useLegacyDialog){
            return legacyDialog.onSaveInstanceState();
        }
        Bundle state = super.onSaveInstanceState();
        state.putInt("hour", timePicker.getCurrentHour());
        state.putInt("minute", timePicker.getCurrentMinute());
        state.putBoolean("is24hour", timePicker.is24HourView());
        return state;
    }

    @Override
    public void show() {
        if(useLegacyDialog){
            legacyDialog.show();
            return;
        }
        if (romVersion >= 13.0f && applyBoldButtons) {
            super.create();
            // 设置按钮字重
            getButton(DialogInterface.BUTTON_POSITIVE).setFontWeight(70);
            getButton(DialogInterface.BUTTON_NEGATIVE).setFontWeight(60);
        }
        applyWindowStyle(this.getWindow(), context);
        setCanceledOnTouchOutside(true);
        super.show();
    }


}
