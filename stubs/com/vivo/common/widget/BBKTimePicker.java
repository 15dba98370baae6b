// Stand-in for the vendor framework's time picker (not served): the kit's VTimePicker with the
// framework-style listener naming this class.
package com.vivo.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.torviria.widget.timepicker.VTimePicker;

public class BBKTimePicker extends VTimePicker {
    public interface OnTimeChangedListener {
        void onTimeChanged(BBKTimePicker view, int hourOfDay, int minute);
    }

    public BBKTimePicker(Context context) {
        this(context, null);
    }

    public BBKTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTimeChangedListener(OnTimeChangedListener listener) {
        super.setOnTimeChangedListener(listener == null ? null
                : (VTimePicker.OnTimeChangedListener) (picker, hour, minute) -> listener.onTimeChanged(this, hour, minute));
    }
}
