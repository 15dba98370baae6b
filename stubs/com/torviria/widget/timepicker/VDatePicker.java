// Stand-in for the vendor UI kit's date picker (not served): year, month and day VScrollNumberPicker
// side by side; it returns the date it shows (month zero-based) and reports changes.
package com.torviria.widget.timepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import java.util.Calendar;

public class VDatePicker extends LinearLayout {
    public interface OnDateChangedListener {
        void onDateChanged(VDatePicker picker, int year, int month, int dayOfMonth);
    }

    private final VScrollNumberPicker yearPicker;
    private final VScrollNumberPicker monthPicker;
    private final VScrollNumberPicker dayPicker;
    private OnDateChangedListener listener;

    public VDatePicker(Context context) {
        this(context, null);
    }

    public VDatePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VDatePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        Calendar now = Calendar.getInstance();
        yearPicker = new VScrollNumberPicker(context);
        yearPicker.S(1900, now.get(Calendar.YEAR) + 100, 5);
        monthPicker = new VScrollNumberPicker(context);
        monthPicker.S(1, 12, 5);
        dayPicker = new VScrollNumberPicker(context);
        addView(yearPicker);
        addView(monthPicker);
        addView(dayPicker);
        Runnable onChange = () -> {
            updateDays();
            if (listener != null) {
                listener.onDateChanged(this, getYear(), getMonth(), getDayOfMonth());
            }
        };
        yearPicker.setChangeCallback(onChange);
        monthPicker.setChangeCallback(onChange);
        dayPicker.setChangeCallback(onChange);
        updateDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
    }

    private void updateDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(getYear(), getMonth(), 1);
        int day = dayPicker.getData().isEmpty() ? 1 : dayPicker.getRangeValue();
        dayPicker.S(1, c.getActualMaximum(Calendar.DAY_OF_MONTH), 5);
        dayPicker.setScrollItemPositionByRange(Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
    }

    /** Shows the date; {@code month} is zero-based. */
    public void updateDate(int year, int month, int dayOfMonth) {
        yearPicker.setScrollItemPositionByRange(year);
        monthPicker.setScrollItemPositionByRange(month + 1);
        updateDays();
        dayPicker.setScrollItemPositionByRange(dayOfMonth);
    }

    public int getYear() {
        return yearPicker.getRangeValue();
    }

    /** Zero-based month. */
    public int getMonth() {
        return monthPicker.getRangeValue() - 1;
    }

    public int getDayOfMonth() {
        return dayPicker.getRangeValue();
    }

    public void setOnDateChangedListener(OnDateChangedListener listener) {
        this.listener = listener;
    }
}
