// Stand-in for the vendor UI kit's dialog check box (not served): the kit's check box, sized for
// dialogs by a style number.
package com.torviria.widget.dialog;

import android.content.Context;

import com.torviria.widget.selection.VCheckBox;

public class VDialogCustomCheckBox extends VCheckBox {
    private final int style;

    public VDialogCustomCheckBox(Context context, int style) {
        super(context);
        this.style = style;
    }

    public int getStyle() {
        return style;
    }
}
