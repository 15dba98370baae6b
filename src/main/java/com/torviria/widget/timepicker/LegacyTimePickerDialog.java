/*
 * Older-style time picker dialog, built through TimePickerDialog's protected constructor, which
 * passes only the context to the base dialog.
 */
package com.torviria.widget.timepicker;

import android.content.Context;

public class LegacyTimePickerDialog extends TimePickerDialog {
    protected LegacyTimePickerDialog(Context context, OnTimeSetListener callBack, int hourOfDay, int minute, boolean is24HourView) {
        super(context, callBack, hourOfDay, minute, is24HourView, 0);
    }

}
