/*
 * Subclass of TipPopup that only forwards both constructors to it.
 */
package ui;

import android.content.Context;

public class TipsPopupView extends TipPopup {
    public TipsPopupView(Context context) {
        super(context);
    }
    public TipsPopupView(Context context, int initTheme) {
        super(context, initTheme);
    }
}
