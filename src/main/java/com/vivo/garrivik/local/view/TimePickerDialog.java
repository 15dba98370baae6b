/*
 * Wraps a dialog that holds a vertical number picker for a duration in minutes. The dialog is
 * built once in the constructor, then shown, queried and dismissed through this wrapper. The
 * picker's select listener finds the dialog's positive button and disables it while the chosen
 * value is zero, so a zero duration cannot be confirmed. OK and Cancel run the optional confirm or
 * cancel listener and then dismiss the dialog, and the BACK key is routed to the back listener.
 * Listeners are read when each event fires, so they may be set before or after show().
 */
package com.vivo.garrivik.local.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

import com.torviria.widget.dialog.d_2;
import com.torviria.widget.timepicker.VScrollNumberPicker;
import com.vivo.garrivik.R;
import com.vivo.garrivik.local.utils.CommonUtils;
import com.vivo.garrivik.local.utils.GarriVikLog;

import dialog.AlertDialogBuilder;

public class TimePickerDialog {

    /**
     * Assigned only at the end of the constructor. The select listener reads it, so a change fired
     * before create() finds null, matches neither instanceof test and leaves the button untouched.
     */
    private Dialog dialog;
    private Context context;
    /**
     * Lives inside the inflated view that is handed to the builder; getSelectedPosition and
     * setSelectedPosition go straight to it.
     */
    private VScrollNumberPicker numberPicker;
    private ActionListener confirmListener;
    private ActionListener cancelListener;
    private AlertDialogBuilder dialogBuilder;
    private BackPressedListener backListener;

    public TimePickerDialog(Context context) {
        this.context = context;
        View dialogTitle = View.inflate(context, R.layout.tm_custom_dialog_title, null);
        numberPicker = dialogTitle.findViewById(R.id.mScrollNumberPicker);
        numberPicker.setPickText(this.context.getString(R.string.minute));
        numberPicker.setVibrateNumber(104);
        numberPicker.S(0, 59, 5);
        numberPicker.setOnSelectChangedListener(new VScrollNumberPicker.e_2() {
            @Override
            public void a(String oldValue, String newValue) {
                try {
                    // parseInt throws on a non-numeric value; the catch below logs it and leaves
                    // the button as it was.
                    int numberValue = Integer.parseInt(newValue);
                    View positiveButton = null;
                    // The created dialog may be a d_2 or a platform AlertDialog, so the positive
                    // button is fetched through whichever API matches; if neither matches it stays
                    // null and nothing changes.
                    if (dialog instanceof d_2) {
                        positiveButton = ((d_2) dialog).l(DialogInterface.BUTTON_POSITIVE);
                    } else if (dialog instanceof AlertDialog) {
                        positiveButton = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
                    }
                    if (null != positiveButton) {
                        // Example: scrolling to 0 disables OK and dims it to 30% alpha; moving on
                        // to 5 enables it again at full opacity.
                        if (numberValue == 0) {
                            positiveButton.setEnabled(false);
                            positiveButton.setAlpha(0.3f);
                        } else {
                            positiveButton.setEnabled(true);
                            positiveButton.setAlpha(1.0f );
                        }
                    }

                } catch (Exception e) {
                    GarriVikLog.error("FC.CustomNumberPickerDialog", "mNumberPicker onChanged e:" + e);
                }
            }
        });
        dialogBuilder = new AlertDialogBuilder(context, -2);
        dialogBuilder.setView(dialogTitle);
        dialogBuilder.setTitle(context.getString(R.string.select_time_duration));
        dialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dlg, int which) {
                if (confirmListener != null) {
                    confirmListener.onAction();
                }
                // Dismissal comes after the callback, so the confirm listener still runs while the
                // dialog is showing.
                CommonUtils.dismissDialog(dialog);
            }
        });

        dialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dlg, int which) {
                if (cancelListener != null) {
                    cancelListener.onAction();
                }
                CommonUtils.dismissDialog(dialog);
            }
        });
        //保底返回键监听
        dialogBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // BACK is always consumed, even with no backListener, so the key alone never
                // closes the dialog. The callback runs only for the up event of one press.
                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                if (backListener != null && event.getAction() == KeyEvent.ACTION_UP) {
                    backListener.onBackPressed();
                }
                return true;
            }
        });

        dialogBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        // Created here once; show(), isShowing() and dismiss() all act on this one instance rather
        // than building a new dialog.
        dialog = dialogBuilder.create();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Passes the picker's selected position straight through, with no conversion to minutes.
     */
    public int getSelectedPosition() {
        return numberPicker.getSelectPosition();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void setCancelListener(ActionListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    /**
     * Can be called before or after show(), since the picker exists from construction.
     */
    public void setSelectedPosition(int position) {
        numberPicker.setScrollItemPositionByIndex(position);
    }

    public void setBackListener(BackPressedListener backListener) {
        this.backListener = backListener;
    }

    public void setConfirmListener(ActionListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void show() {
        dialog.show();
    }


    public interface ActionListener {
        public void onAction();
    }

    public interface DismissCallback {
    }

    public interface BackPressedListener {
        public void onBackPressed();
    }
}
