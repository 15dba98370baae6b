// Stand-in for the vendor UI kit's grid-indented FrameLayout (not served): a FrameLayout whose content is
// indented to the responsive grid by a ResponsiveGridDelegate (its grid container).
package com.torviria.widget.responsive;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;

import android.widget.FrameLayout;

import responsive.FullColumnLayout;
import responsive.ResponsiveGridDelegate;

public class VGridFrameLayout extends FrameLayout {
    private final ResponsiveGridDelegate gridDelegate;

    public VGridFrameLayout(Context context) {
        this(context, null);
    }

    public VGridFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VGridFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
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
