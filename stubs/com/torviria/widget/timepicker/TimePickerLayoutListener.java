// Stand-in for the vendor UI kit's time picker dialog layout watcher (not served): when the dialog
// gets too short for five picker rows (e.g. in landscape) the picker shows three, else five.
package com.torviria.widget.timepicker;

import android.view.View;

public class TimePickerLayoutListener implements View.OnLayoutChangeListener {
    private final TimePickerDialog dialog;
    private final VTimePicker timePicker;

    public TimePickerLayoutListener(TimePickerDialog dialog, VTimePicker timePicker) {
        this.dialog = dialog;
        this.timePicker = timePicker;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                               int oldRight, int oldBottom) {
        if (timePicker == null || bottom - top == oldBottom - oldTop) {
            return;
        }
        int screenHeight = v.getResources().getDisplayMetrics().heightPixels;
        timePicker.setVisibleItemCount(bottom - top > screenHeight / 2 ? 3 : 5);
    }
}
