// Stand-in for the vendor UI kit's grid-indented RelativeLayout (not served): a RelativeLayout whose content is
// indented to the responsive grid by a ResponsiveGridDelegate (its grid container).
package com.torviria.widget.responsive;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;

import android.widget.RelativeLayout;

import responsive.FullColumnLayout;
import responsive.ResponsiveGridDelegate;

public class VGridRelativeLayout extends RelativeLayout {
    private final ResponsiveGridDelegate gridDelegate;

    public VGridRelativeLayout(Context context) {
        this(context, null);
    }

    public VGridRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VGridRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gridDelegate = new ResponsiveGridDelegate(this, context, attrs, defStyleAttr, 0);
    }

    public FullColumnLayout getGridContainer() {
        return gridDelegate;
    }

    public void setGridIndent(boolean gridIndent) {
        gridDelegate.setGridIndent(gridIndent);
    }

    public void setCardStyle(boolean cardStyle) {
        gridDelegate.setCardStyle(cardStyle);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        gridDelegate.onConfigurationChanged(newConfig);
    }
}
