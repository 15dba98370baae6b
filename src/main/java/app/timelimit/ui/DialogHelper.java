/*
 * Builds and shows dialogs through AlertDialogBuilder and keeps only the latest one in a field, so
 * dismiss, isShowing and setCancelableOnTouchOutside act on whichever dialog was shown last.
 * Listener setters only store callbacks. The click handlers read those fields when a button is
 * pressed, so a listener set after show still runs. The cancelable flag, by contrast, is read
 * while the dialog is built, so set it before calling a show method or call setCancelable
 * afterwards. Each show call replaces builder and dialog without dismissing the earlier dialog.
 */
package app.timelimit.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.torviria.widget.dialog.OriginDialog;
import com.vivo.garrivik.local.utils.CommonUtils;

import dialog.AlertDialogBuilder;

/**
 * Utility class to manage Origin-styled dialog flows (confirm/message/three-button).
 */
public class DialogHelper {
    /**
     * Latest dialog from a show method; it is null until the first show, so dismiss and isShowing
     * need a show call first.
     */
    private Dialog dialog;
    private ButtonListener neutralListener;
    private ButtonListener cancelListener;
    private DismissCallback dismissListener;
    private ButtonListener confirmListener;
    private ButtonListener secondaryListener;
    private int buttonStyle;

    private AlertDialogBuilder builder;
    /**
     * Read while building: false makes the builder non-cancelable and turns off outside-touch
     * cancel, while true leaves the builder's default in place.
     */
    private Boolean cancelable = true;

    /**
     * One callback type serves every button; onConfirm is also what runs for the cancel, neutral
     * and secondary buttons.
     */
    public interface ButtonListener {
        void onConfirm();
    }

    public interface DismissCallback {
        void onDismiss();
    }


    public void dismiss(){
        this.dialog.dismiss();
    }

    public AlertDialogBuilder getBuilder() {
        return builder;
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void setCancelListener(ButtonListener listener) {
        this.cancelListener = listener;
    }

    public void setCancelableOnTouchOutside(boolean b) {
        // Before any show call there is no dialog, so this does nothing and the value is not
        // remembered. Instead, the next show call applies the cancelable flag to outside touches.
        if (this.dialog == null) {
            return;
        }
        this.dialog.setCanceledOnTouchOutside(b);
    }



    public void setNeutralListener(ButtonListener neutralListener) {
        this.neutralListener = neutralListener;
    }

    public void setDismissListener(DismissCallback dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setConfirmListener(ButtonListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setSecondaryListener(ButtonListener secondaryListener) {
        this.secondaryListener = secondaryListener;
    }

    /**
     * Applies to the next dialog and, once shown, to the current one (back key and outside touch).
     */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        if (this.dialog != null) {
            this.dialog.setCancelable(cancelable);
        }
    }

    public void setButtonStyle(int buttonStyle) {
        this.buttonStyle = buttonStyle;
    }

    public void setIndeterminate(boolean isIndeterminate) {
        // Passes the current dialog field, which is still null before the first show call.
        CommonUtils.setWindowSlide(this.dialog, isIndeterminate);
    }

    public Dialog showSimpleDialog(Context context, int titleRes, int messageRes, int positiveText, int negativeText) {
       // Passes messageStyle 0 and icon 0, so the message goes through plain setMessage and no
       // icon is set.
       return showDialog(context, titleRes, messageRes, positiveText, negativeText, 0, 0);
    }


    public Dialog showDialog(Context context, int titleRes, int messageRes, int positiveText, int negativeText, int messageStyle, int icon) {
        builder = new AlertDialogBuilder(context, -3);
        if(!cancelable) {
            builder.setCancelable(false);
        }

        // A resource id of 0 or below skips the title, message or icon, which lets callers leave
        // any of them out.
        if (titleRes > 0) {
            builder.setTitle(titleRes);
        }

        if (messageRes > 0) {
            // Only messageStyle 1 selects setMessageWithGravity; every other value, including 0,
            // uses setMessage.
            if (messageStyle == 1) {
                builder.setMessageWithGravity(messageRes);
            } else {
                builder.setMessage(messageRes);
            }
        }
        if (icon > 0) {
            builder.setIcon(icon);
        }

        // Callers pass the cancel label first and the confirm label second ("Cancel", "Delete"),
        // so the confirm label goes on the neutral button, which runs neutralListener and
        // confirmListener (callers set one of them); the cancel label runs cancelListener.
        builder.setNeutralButton(negativeText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (neutralListener != null) {
                    neutralListener.onConfirm();
                }
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
                // Dismisses the dialog held in the field at click time, which is this dialog
                // unless a later show call has replaced it.
                CommonUtils.dismissDialog(DialogHelper.this.dialog);
            }
        });

        builder.setNegativeButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (cancelListener != null) {
                    cancelListener.onConfirm();
                }
                CommonUtils.dismissDialog(DialogHelper.this.dialog);
            }
        });
        dialog = builder.create();
        // Outside-touch cancel follows the same flag, so cancelable=false blocks both the back key
        // and outside touches.
        dialog.setCanceledOnTouchOutside(cancelable);
        // Runs on every dismissal of this dialog, whether it comes from a button, the back key or
        // an outside touch. dismissListener is looked up at that moment.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }

            }
        });
        dialog.show();
        // Restyles the negative button, which here carries the positiveText label, only when the
        // builder returned an OriginDialog.
        if (dialog instanceof OriginDialog) {
            ((OriginDialog)dialog).getButton(DialogInterface.BUTTON_NEGATIVE).setFontWeight(60);
        }


        return dialog;
    }


    public Dialog showMessageDialog(Context context, String title, String message, String confirmBtn, String neutralBtn, Boolean showNeutral, String downloadingqqmusic) {
       return this.showConfirmDialog(context, title, message, confirmBtn, neutralBtn, showNeutral, downloadingqqmusic, -2);
    }


    /**
     * showNeutral must not be null, because it is unboxed when the button layout is chosen.
     */
    public Dialog showConfirmDialog(Context context, String title, String message, String confirmBtn, String neutralBtn, Boolean showNeutral, String downloadingqqmusic, int buttonType) {
        this.builder = new AlertDialogBuilder(context, buttonType);
        if(!cancelable) {
            builder.setCancelable(false);
        }
        // Null or empty title and message are skipped through TextUtils.isEmpty, whereas
        // showDialog tests resource ids instead.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }

        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }

        builder.setPositiveButton(confirmBtn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
                CommonUtils.dismissDialog(DialogHelper.this.dialog);
            }
        });

        // Without a neutral button the negative one carries neutralBtn when downloadingqqmusic
        // is empty, as most callers pass their cancel label so.
        if(showNeutral){
            // With showNeutral true there are three buttons: positive runs confirmListener,
            // neutral runs secondaryListener and negative runs cancelListener.
            builder.setNeutralButton(neutralBtn, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (secondaryListener != null) {
                        secondaryListener.onConfirm();
                    }
                    CommonUtils.dismissDialog(DialogHelper.this.dialog);
                }
            });

            builder.setNegativeButton(downloadingqqmusic, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (cancelListener != null) {
                        cancelListener.onConfirm();
                    }
                    CommonUtils.dismissDialog(DialogHelper.this.dialog);
                }
            });
        }else{
            // Example: showNeutral false, neutralBtn "Cancel" and downloadingqqmusic null give a
            // negative button labeled "Cancel". secondaryListener never runs in this two-button
            // layout.
            builder.setNegativeButton(TextUtils.isEmpty(downloadingqqmusic) ? neutralBtn : downloadingqqmusic, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (cancelListener != null) {
                        cancelListener.onConfirm();
                    }
                    CommonUtils.dismissDialog(DialogHelper.this.dialog);
                }
            });
        }

        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }

            }
        });
        dialog.show();
        // Positive and negative buttons get different font weights, and only when the dialog is an
        // OriginDialog.
        if (dialog instanceof OriginDialog) {
            ((OriginDialog)dialog).getButton(DialogInterface.BUTTON_POSITIVE).setFontWeight(70);
            ((OriginDialog)dialog).getButton(DialogInterface.BUTTON_NEGATIVE).setFontWeight(60);
        }
        return dialog;
    }

    public Dialog showSingleButtonDialog(Context context, String title, String message, String btnString) {
        // Unlike the other show methods, this one ignores the cancelable flag and never sets the
        // dismiss listener. Its single button is a negative button that runs confirmListener.
        builder = new AlertDialogBuilder(context, -1);
        // Title and message are set unconditionally, without the empty checks used in
        // showConfirmDialog.
        builder.setTitle(title);
        builder.setMessage(message);

        builder.setNegativeButton(btnString, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }

                CommonUtils.dismissDialog(DialogHelper.this.dialog);
            }
        });

        dialog = builder.create();
        dialog.show();

        return dialog;
    }
}
