/*
 * Time-picker dialog whose title follows the hour and minute wheels. The constructor sets the
 * wheel labels and the first title. It then installs three listeners: wheel changes rewrite the
 * title (after an optional TimeAdjuster), the back key goes to CancelCallback instead of closing
 * the dialog, and dismissal calls TimeDismissCallback. durationStyle chooses between a
 * duration-style title and a two-digit "HH:MM" clock title. Static helpers format millisecond
 * timestamps as clock text, with an optional prefix string.
 */
package app.timelimit.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Pair;
import android.view.KeyEvent;

import com.torviria.widget.timepicker.VTimePicker;
import com.vivo.garrivik.local.common.R;
import com.vivo.garrivik.local.utils.TimeManagerDateUtils;

/**
 * Customized dialog containing two spinner wheels that represent hours and minutes.
 */
public class TimePickerDialog extends com.torviria.widget.timepicker.TimePickerDialog {

    private CancelCallback cancelCallback;
    private TimeDismissCallback dismissCallback;
    /**
     * Reference to this dialog that the anonymous wheel listener passes to updateTitle.
     */
    private TimePickerDialog self = this;
    private TimeAdjuster timeAdjuster;

    public TimePickerDialog(Context context, OnTimeSetListener onTimeSetListener, int hour, int minute, boolean is24Mode, final boolean durationStyle) {
        super(context, onTimeSetListener, hour, minute, is24Mode);
        // durationStyle true picks the long hour and minute labels, and false picks the short
        // picker labels.
        setPickerLabels(durationStyle);

        if (durationStyle) {
            updateTitle(context, self,durationStyle, hour, minute);
        } else {
            super.setTitle(this.formatTime(hour, minute));
        }

        this.getTimePicker().setOnTimeChangedListener(new VTimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(VTimePicker timePicker, int hour, int minute) {

                if(timeAdjuster != null){
                    // The adjuster only changes the values shown in the title; this listener does
                    // not move the wheels. It must return a pair whose values are non-null,
                    // because they are unboxed into int.
                    Pair<Integer, Integer> p = timeAdjuster.adjust(hour, minute);

                    hour = p.first;
                    minute = p.second;
                }

                if(durationStyle) {
                    updateTitle(context, self,durationStyle, hour, minute);
                } else {
                    TimePickerDialog.super.setTitle(formatTime(hour, minute));
                }

            }
        });

        this.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The back key is consumed on both down and up, so the dialog never closes itself
                // on back. The callback runs only on ACTION_UP, once per press.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (cancelCallback != null && event.getAction() == KeyEvent.ACTION_UP) {
                        cancelCallback.onCancel();
                    }

                    return true;
                } else {
                    return false;
                }
            }
        });

        this.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dismissCallback != null) {
                    dismissCallback.onDismiss();
                }
            }
        });

        self.getTimePicker().getHourPicker().setVibrateNumber(5);
        self.getTimePicker().getMinutePicker().setVibrateNumber(5);
        self.getTimePicker().setVisibleItemCount(5);

    }

    /**
     * Pads each part to two digits: (7, 5) gives "07:05" and (12, 30) gives "12:30". Values of 100
     * or more are printed in full.
     */
    private String formatTime(int hour, int minute) {
        StringBuilder sb = new StringBuilder();

        if (hour < 10) {
            sb.append("0");
            sb.append(hour);
        } else {
            sb.append(hour);
        }
        sb.append(":");
        if (minute < 10) {
            sb.append("0");
            sb.append(minute);
        } else {
            sb.append(minute);
        }

        return sb.toString();
    }

    public static String formatTimestamp(Context context, long timestamp) {
        return formatTimestampWithPrefix(context, timestamp, false);
    }

    public static String formatTimestampWithPrefix(Context context, long timestamp, boolean showPreText) {

        // The timestamp is shifted by getDayStartMillisOffset(0) before formatClockTime. With
        // showPreText, the clock text is inserted into the stop_time_end_time_prefix string.
        return showPreText ? context.getString(R.string.stop_time_end_time_prefix, TimeManagerDateUtils.formatClockTime(timestamp + TimeManagerDateUtils.getDayStartMillisOffset(0))) : TimeManagerDateUtils.formatClockTime(timestamp + TimeManagerDateUtils.getDayStartMillisOffset(0));
    }


    public void setDismissCallback(TimeDismissCallback callback) {
        this.dismissCallback = callback;
    }

    public void setCancelCallback(CancelCallback callback) {
        this.cancelCallback = callback;
    }

    /**
     * Only the picker label text changes here; call it again to switch label style after
     * construction.
     */
    public void setPickerLabels(boolean isLong) {
        if (isLong) {
            this.getTimePicker().getHourPicker().setPickText(getContext().getString(R.string.hour_long));
            this.getTimePicker().getMinutePicker().setPickText(getContext().getString(R.string.minute_long));
        } else {
            this.getTimePicker().getHourPicker().setPickText(getContext().getString(R.string.custom_picker_hour));
            this.getTimePicker().getMinutePicker().setPickText(getContext().getString(R.string.custom_picker_min));
        }
    }


    public interface TimeDismissCallback {
        void onDismiss();
    }

    public interface CancelCallback {
        void onCancel();
    }

    public interface TimeAdjuster {
        Pair<Integer, Integer> adjust(int hour, int minute);
    }


    public void setTimeAdjuster(TimeAdjuster timeAdjuster) {
        this.timeAdjuster = timeAdjuster;
    }

    public void updateTitle(Context context, TimePickerDialog dialog, boolean durationStyle, int hour, int minute) {
        String text = "";

        if (!durationStyle) {
            // Long arithmetic keeps the product from overflowing int. For example, 1 h 30 min
            // gives 3,600,000 + 1,800,000 = 5,400,000 ms, and the clock form also adds the
            // day-start offset.
            text = TimeManagerDateUtils.formatClockTime(hour * 3600000L + minute * 60000L + TimeManagerDateUtils.getDayStartMillisOffset(0));
        } else {
            text = TimeManagerDateUtils.formatUsageDuration(hour * 3600000L + minute * 60000L, context);
        }

        // With a null dialog the text is computed but nothing is set.
        if (dialog != null) {
            dialog.setTitle(text);
        }
    }
}
