// Stand-in for the vendor UI kit's list (not served): a RecyclerView whose content is indented to
// the responsive grid by a ResponsiveGridDelegate (its grid container).
package com.torviria.widget.recyclerview;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import responsive.FullColumnLayout;
import responsive.ResponsiveGridDelegate;

public class VRecyclerView extends RecyclerView {
    private final ResponsiveGridDelegate gridDelegate;

    public VRecyclerView(Context context) {
        this(context, null);
    }

    public VRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gridDelegate = new ResponsiveGridDelegate(this, context, attrs, defStyleAttr, 0);
    }

    public FullColumnLayout getGridContainer() {
        return gridDelegate;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        gridDelegate.onConfigurationChanged(newConfig);
    }
}
