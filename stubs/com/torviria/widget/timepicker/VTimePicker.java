// Stand-in for the vendor UI kit's time picker (not served): an AM/PM, an hour and a minute
// VScrollNumberPicker side by side; it returns the time it shows and reports changes.
package com.torviria.widget.timepicker;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;

public class VTimePicker extends LinearLayout {
    public interface OnTimeChangedListener {
        void onTimeChanged(VTimePicker timePicker, int hour, int minute);
    }

    /** Short form of the time listener. */
    public interface g_2 extends OnTimeChangedListener {
        void a(VTimePicker timePicker, int hour, int minute);

        @Override
        default void onTimeChanged(VTimePicker timePicker, int hour, int minute) {
            a(timePicker, hour, minute);
        }
    }

    private final VScrollNumberPicker amPmPicker;
    private final VScrollNumberPicker hourPicker;
    private final VScrollNumberPicker minutePicker;
    private final LinearLayout ampmParent;
    private boolean is24HourView;
    private OnTimeChangedListener listener;

    public VTimePicker(Context context) {
        this(context, null);
    }

    public VTimePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VTimePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VTimePicker(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context, attrs, defStyleAttr, defStyleRes, 0);
    }

    protected VTimePicker(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, int mode) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        LinearLayout parent = new LinearLayout(context);
        parent.setId(R.id.vtimepicker_parent);
        parent.setGravity(Gravity.CENTER);
        addView(parent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        ampmParent = column(parent, R.id.ampm_parent);
        amPmPicker = new VScrollNumberPicker(context);
        DateFormatSymbols symbols = DateFormatSymbols.getInstance();
        amPmPicker.setData(Arrays.asList((Object[]) symbols.getAmPmStrings()));
        ampmParent.addView(amPmPicker);

        LinearLayout hourParent = column(parent, R.id.hour_parent);
        hourPicker = new VScrollNumberPicker(context);
        hourParent.addView(hourPicker);

        LinearLayout separatorParent = column(parent, R.id.separator_parent);
        TextView separator = new TextView(context);
        separator.setText(":");
        separatorParent.addView(separator);

        LinearLayout minuteParent = column(parent, R.id.minute_parent);
        minutePicker = new VScrollNumberPicker(context);
        minutePicker.S(0, 59, 5);
        minuteParent.addView(minutePicker);

        setIs24HourView(DateFormat.is24HourFormat(context));
        Calendar now = Calendar.getInstance();
        setCurrentHour(now.get(Calendar.HOUR_OF_DAY));
        setCurrentMinute(now.get(Calendar.MINUTE));

        amPmPicker.setChangeCallback(this::notifyChanged);
        hourPicker.setChangeCallback(this::notifyChanged);
        minutePicker.setChangeCallback(this::notifyChanged);
    }

    private static LinearLayout column(LinearLayout parent, int id) {
        LinearLayout column = new LinearLayout(parent.getContext());
        column.setId(id);
        column.setGravity(Gravity.CENTER);
        parent.addView(column, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return column;
    }

    private void notifyChanged() {
        if (listener != null) {
            listener.onTimeChanged(this, getCurrentHour(), getCurrentMinute());
        }
    }

    public void setOnTimeChangedListener(OnTimeChangedListener listener) {
        this.listener = listener;
    }

    public void setIs24HourView(Boolean is24) {
        int hour = hourPicker.getData().isEmpty() ? 0 : getCurrentHour();
        is24HourView = is24 != null && is24;
        if (is24HourView) {
            hourPicker.S(0, 23, 5);
        } else {
            hourPicker.S(1, 12, 5);
        }
        ampmParent.setVisibility(is24HourView ? View.GONE : View.VISIBLE);
        setCurrentHour(hour);
    }

    public boolean is24HourView() {
        return is24HourView;
    }

    public Integer getCurrentHour() {
        int value = hourPicker.getRangeValue();
        if (is24HourView) {
            return value;
        }
        int hour = value % 12;
        return amPmPicker.getValue() == 1 ? hour + 12 : hour;
    }

    public void setCurrentHour(Integer hour) {
        if (hour == null) {
            return;
        }
        if (is24HourView) {
            hourPicker.setScrollItemPositionByRange(hour);
        } else {
            int h12 = hour % 12 == 0 ? 12 : hour % 12;
            hourPicker.setScrollItemPositionByRange(h12);
            amPmPicker.setValue(hour >= 12 ? 1 : 0);
        }
    }

    public Integer getCurrentMinute() {
        return minutePicker.getRangeValue();
    }

    public void setCurrentMinute(Integer minute) {
        if (minute != null) {
            minutePicker.setScrollItemPositionByRange(minute);
        }
    }

    public VScrollNumberPicker getHourPicker() {
        return hourPicker;
    }

    public VScrollNumberPicker getMinutePicker() {
        return minutePicker;
    }

    public VScrollNumberPicker getAmPmPicker() {
        return amPmPicker;
    }

    public void setVisibleItemCount(int count) {
        amPmPicker.setVisibleItemCount(count);
        hourPicker.setVisibleItemCount(count);
        minutePicker.setVisibleItemCount(count);
    }
}
