// Stand-in for the vendor UI kit's date picker dialog (obfuscated name, not served): an OriginDialog
// holding a VDatePicker; OK reports the picked date to its b_2 listener.
package com.torviria.widget.timepicker;

import android.content.Context;
import android.content.DialogInterface;

import com.torviria.widget.dialog.OriginDialog;

public class a_2 extends OriginDialog {
    /** Told of the picked date (month zero-based). */
    public interface b_2 {
        void a(VDatePicker datePicker, int year, int month, int dayOfMonth);
    }

    private final VDatePicker datePicker;

    public a_2(Context context, b_2 listener, int year, int month, int dayOfMonth) {
        super(context);
        datePicker = new VDatePicker(getContext());
        datePicker.updateDate(year, month, dayOfMonth);
        setView(datePicker);
        setButton(DialogInterface.BUTTON_POSITIVE, context.getText(android.R.string.ok), (dialog, which) -> {
            if (listener != null) {
                listener.a(datePicker, datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
            }
        });
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getText(android.R.string.cancel), null);
    }

    public VDatePicker getDatePicker() {
        return datePicker;
    }
}
