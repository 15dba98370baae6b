/*
 * A VListPopupWindow subclass whose two constructors pass the context, attribute set and default
 * style attribute straight to the parent; beyond that it only holds a private list of strings.
 */
package com.vivo.garrivik.local.view;

import android.content.Context;
import android.util.AttributeSet;

import com.torviria.widget.popup.VListPopupWindow;

import java.util.ArrayList;

class BabyCareMorePopupWindow extends VListPopupWindow {
    private ArrayList<String> items = new ArrayList<>();

    public BabyCareMorePopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BabyCareMorePopupWindow(Context context, AttributeSet attrs,
                                   int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
