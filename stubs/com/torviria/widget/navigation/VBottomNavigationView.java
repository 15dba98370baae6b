// Stand-in for the vendor UI kit's bottom navigation bar (not served): a blurred-bar layout whose
// top divider alpha callers drive; the vendor blur is absent, so blurring never succeeds.
package com.torviria.widget.navigation;

import android.content.Context;
import android.util.AttributeSet;

import com.torviria.core.blur.VBlurLinearLayout;

public class VBottomNavigationView extends VBlurLinearLayout {
    public VBottomNavigationView(Context context) {
        this(context, null);
    }

    public VBottomNavigationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VBottomNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setDividerBottom(false);
        t(true);
    }

    public void setDividerLineAlpha(float alpha) {
        setDividerAlpha(alpha);
    }
}
