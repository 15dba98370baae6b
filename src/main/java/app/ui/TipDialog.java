/*
 * Builds a tip dialog with one button and a checkbox for not showing the tip again. When a
 * listener is set, tapping the button saves the checkbox state through MinorsModeManager on a
 * background pool thread and then passes the click on to the listener.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.torviria.widget.selection.VCheckBox;
import com.vivo.garrivik.local.heath.R;
import com.vivo.garrivik.local.utils.DeviceUtils;
import com.vivo.garrivik.local.utils.ThreadUtils;

import babycare2.MinorsModeManager;

import dialog.AlertDialogBuilder;

public class TipDialog {
    DialogInterface.OnClickListener listener;
    Context context;
    private Dialog dialog;
    public TipDialog(Context context, int title, int message, boolean isMinorsModeCenterCheck2018b) {
        this.context = context;
        if (dialog != null) {
            dialog.dismiss();
        }

        AlertDialogBuilder builder = new AlertDialogBuilder(context, -4);
        builder.setTitle(title);
        builder.setMessage(message);
        // Without a listener the checkbox state is never saved, so call setListener before the
        // user taps the button.
        builder.setPositiveButton(R.string.tip_i_know, (d, which) -> {
            if (listener != null) {
                VCheckBox vCheckBox = (VCheckBox) builder.getCheckBox();
                // The save runs on a pool thread, so the listener may run before the state has
                // been stored.
                ThreadUtils.getPool().execute(() -> {
                    saveCheckBoxState(vCheckBox, isMinorsModeCenterCheck2018b);
                });
                listener.onClick(d, which);
            }
        });
        builder.setCheckBoxMessage(R.string.no_longer_tips_button_title);
        dialog = builder.create();
        // Touching outside the dialog does not cancel it.
        dialog.setCanceledOnTouchOutside(false);
        DeviceUtils.setWindowSlide(dialog, false);
    }

    /**
     * Passes the checked state, together with the flag given to the constructor, to
     * setMinorModeOverride; it runs on the pool thread.
     */
    private static void saveCheckBoxState(VCheckBox mMessageCheckBox, boolean isMinorsModeCenterCheck2018b) {
        boolean checkState = mMessageCheckBox.isChecked();
        MinorsModeManager.setMinorModeOverride(checkState, isMinorsModeCenterCheck2018b);
    }

    public void setListener(DialogInterface.OnClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }
}
