// Stand-in for the account SDK's page-load bar (the SDK is not served): a horizontal progress bar
// shown while a page loads and hidden at 100.
package com.evmerel.account.base.passport.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class WebProgressBar extends ProgressBar {
    public WebProgressBar(Context context) {
        this(context, null);
    }

    public WebProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }

    public void startProgress(int newProgress) {
        setProgress(newProgress);
        setVisibility(newProgress >= 100 ? GONE : VISIBLE);
    }
}
