package app.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.torviria.widget.timepicker.VDatePicker;
import com.torviria.widget.timepicker.a_2;

/**
 * Dialog for choosing a birthday: a date picker (month zero-based) under a subtitle, with OK,
 * which reports the shown date to the listener, and Cancel.
 */
public class BirthdayPickerDialog extends AlertDialog {
    private final VDatePicker datePicker;

    public BirthdayPickerDialog(Context context, final a_2.b_2 listener, int year, int month, int day) {
        super(context);
        datePicker = new VDatePicker(context);
        datePicker.updateDate(year, month, day);
        setView(datePicker);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.a(datePicker, datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                }
            }
        });
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (OnClickListener) null);
    }

    public void setDate(int year, int month, int day) {
        datePicker.updateDate(year, month, day);
    }

    public void G(int year, int month, int day) {
        setDate(year, month, day);
    }

    public void setSubtitle(CharSequence subtitle) {
        setMessage(subtitle);
    }

    public void y(CharSequence subtitle) {
        setSubtitle(subtitle);
    }

    /** Whether the picker is on screen. */
    public boolean isDatePickerVisible() {
        return datePicker.isShown();
    }

    public boolean r() {
        return isDatePickerVisible();
    }
}
