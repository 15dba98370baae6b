// Stand-in for the vendor UI kit's time picker dialog (obfuscated name, not served): the kit's
// TimePickerDialog with its short listener form a_2.
package com.torviria.widget.timepicker;

import android.content.Context;

public class d_2 extends TimePickerDialog {
    /** Told of the picked time. */
    public interface a_2 extends OnTimeSetListener {
        void a(VTimePicker timePicker, int hour, int minute);

        @Override
        default void onTimeSet(VTimePicker timePicker, int hour, int minute) {
            a(timePicker, hour, minute);
        }
    }

    public d_2(Context context, a_2 listener, int hourOfDay, int minute, boolean is24HourView) {
        super(context, listener, hourOfDay, minute, is24HourView);
    }
}
