// Stand-in for the vendor UI kit's alert dialog builder (obfuscated name, not served): collects the
// title, message, view, buttons and listeners and creates the d_2 dialog.
package com.torviria.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class e_2 {
    private final Context context;
    private final int style;
    private CharSequence title;
    private CharSequence subtitle;
    private CharSequence message;
    private View view;
    private CharSequence positiveText;
    private CharSequence negativeText;
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;
    private CharSequence neutralText;
    private DialogInterface.OnClickListener neutralListener;
    private DialogInterface.OnDismissListener dismissListener;
    private DialogInterface.OnCancelListener cancelListener;

    /** {@code style} picks the kit's dialog style (-1, -2, -3: plain, with view, with list). */
    public e_2(Context context, int style) {
        this.context = context;
        this.style = style;
    }

    public e_2 A(CharSequence title) {
        this.title = title;
        return this;
    }

    public e_2 z(int titleRes) {
        return A(context.getText(titleRes));
    }

    public e_2 X(CharSequence subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public e_2 p(CharSequence message) {
        this.message = message;
        return this;
    }

    public e_2 B(View view) {
        this.view = view;
        return this;
    }

    public e_2 x(CharSequence text, DialogInterface.OnClickListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    public e_2 w(int textRes, DialogInterface.OnClickListener listener) {
        return x(context.getText(textRes), listener);
    }

    public e_2 r(CharSequence text, DialogInterface.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    public e_2 q(int textRes, DialogInterface.OnClickListener listener) {
        return r(context.getText(textRes), listener);
    }

    /** The third (neutral) button. */
    public e_2 s(int textRes, DialogInterface.OnClickListener listener) {
        neutralText = context.getText(textRes);
        neutralListener = listener;
        return this;
    }

    public e_2 u(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
        return this;
    }

    public e_2 R(DialogInterface.OnCancelListener listener) {
        cancelListener = listener;
        return this;
    }

    /** Creates the dialog. */
    public d_2 c() {
        d_2 dialog = new d_2(context);
        dialog.setTitle(title);
        dialog.setSubtitle(subtitle);
        dialog.setMessage(message);
        dialog.setView(view);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, positiveListener);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, negativeListener);
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, neutralText, neutralListener);
        if (dismissListener != null) {
            dialog.setOnDismissListener(dismissListener);
        }
        if (cancelListener != null) {
            dialog.setOnCancelListener(cancelListener);
        }
        return dialog;
    }
}
