// Stand-in for the vendor UI kit's bottom menu bar (not served): a blurred-bar layout with a top
// stroke whose alpha callers drive; type 1 is the stroke style. The vendor blur is absent, so
// blurring never succeeds.
package com.torviria.widget.vlinearmenu;

import android.content.Context;
import android.util.AttributeSet;

import com.torviria.core.blur.VBlurLinearLayout;

public class VLinearMenuView extends VBlurLinearLayout {
    private int linearMenuType = 1;

    public VLinearMenuView(Context context) {
        this(context, null);
    }

    public VLinearMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VLinearMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setDividerBottom(false);
        t(true);
    }

    public int getLinearMenuType() {
        return linearMenuType;
    }

    public void setLinearMenuType(int type) {
        linearMenuType = type;
    }

    public void setVLinearMenuViewBlureAlpha(float alpha) {
        setBlurAlpha(alpha);
    }

    /** Alpha of the top stroke and of the solid background. */
    public void setStrokeSolidAlpha(float strokeAlpha, float solidAlpha) {
        setDividerAlpha(strokeAlpha);
        setBlurAlpha(solidAlpha);
    }
}
