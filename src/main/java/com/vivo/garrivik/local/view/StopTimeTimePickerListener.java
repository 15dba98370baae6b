package com.vivo.garrivik.local.view;

import com.vivo.common.widget.BBKTimePicker;

import java.util.Locale;

/**
 * While the wheels turn, the dialog title shows the time being picked.
 */
class StopTimeTimePickerListener implements BBKTimePicker.OnTimeChangedListener {
    final StopTimeActivity activity;
    final BBKTimePicker timePicker;

    StopTimeTimePickerListener(StopTimeActivity activity, BBKTimePicker timePicker) {
        this.activity = activity;
        this.timePicker = timePicker;
    }

    @Override
    public void onTimeChanged(BBKTimePicker view, int hourOfDay, int minute) {
        if (this.activity.dialogTitle != null) {
            this.activity.dialogTitle.setText(String.format(Locale.getDefault(), "%02d:%02d", hourOfDay, minute));
        }
    }
}
