// Stand-in for the vendor UI kit's alert dialog (obfuscated name, not served): the OriginDialog the
// e_2 builder creates, with the kit's short accessors.
package com.torviria.widget.dialog;

import android.content.Context;
import android.view.View;

import com.torviria.widget.button.VButton;

public class d_2 extends OriginDialog {
    public d_2(Context context) {
        super(context);
    }

    public d_2(Context context, int theme) {
        super(context, theme);
    }

    /** The button for DialogInterface.BUTTON_POSITIVE / NEGATIVE / NEUTRAL. */
    public VButton l(int which) {
        return getButton(which);
    }

    /** The dialog's root view. */
    public View k() {
        return getDialogRootView();
    }

    /** The title view. */
    public View n() {
        return getTitleView();
    }

    /** Whether a dismiss is under way. */
    public boolean r() {
        return dismissing;
    }
}
