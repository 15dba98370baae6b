/*
 * Time picker view that builds VTimePicker with an extra trailing argument of 0, and whose
 * createSavedState override returns null whatever state it receives.
 */
package com.torviria.widget.timepicker;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;

public class TimePickerCompat extends VTimePicker {

    protected TimePickerCompat(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes, 0);
    }

    protected Parcelable createSavedState(Parcelable parcelable) {
        return null;
    }

}
