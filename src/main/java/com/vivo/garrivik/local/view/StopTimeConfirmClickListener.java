package com.vivo.garrivik.local.view;

import android.view.View;
import android.widget.Toast;

import com.vivo.common.widget.BBKTimePicker;
import com.vivo.garrivik.local.widget.PreferenceView;

/**
 * OK of the time dialog. A start equal to the end (or the reverse) is refused with a tip and the
 * dialog stays open; any other time is stored as the start (isStart) or end of the period, shown
 * in its row and saved.
 */
class StopTimeConfirmClickListener implements View.OnClickListener {
    private static final long HOUR_MILLIS = 60 * 60 * 1000L;
    private static final long MINUTE_MILLIS = 60 * 1000L;

    final StopTimeActivity activity;
    final BBKTimePicker timePicker;
    final long oldTime;
    final boolean isStart;
    final PreferenceView timeView;

    StopTimeConfirmClickListener(StopTimeActivity activity, BBKTimePicker timePicker, long oldTime, boolean isStart,
                                 PreferenceView timeView) {
        this.activity = activity;
        this.timePicker = timePicker;
        this.oldTime = oldTime;
        this.isStart = isStart;
        this.timeView = timeView;
    }

    @Override
    public void onClick(View v) {
        long newTime = this.timePicker.getCurrentHour() * HOUR_MILLIS + this.timePicker.getCurrentMinute() * MINUTE_MILLIS;
        long otherTime = this.isStart ? this.activity.sleepTime.getEndTime() : this.activity.sleepTime.getStartTime();
        if (newTime == otherTime) {
            Toast.makeText(this.activity, com.vivo.garrivik.R.string.time_manager_sleep_time_same_time,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        if (newTime != this.oldTime) {
            if (this.isStart) {
                this.activity.sleepTime.setStartTime(newTime);
            } else {
                this.activity.sleepTime.setEndTime(newTime);
            }
            this.timeView.setSummary(this.activity.formatTime(newTime));
            this.activity.saveSleepTimeChange();
        }
        this.activity.timePickerDialog.dismiss();
    }
}
