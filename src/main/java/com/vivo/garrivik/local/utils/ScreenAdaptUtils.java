package com.vivo.garrivik.local.utils;

import android.content.Context;
import android.view.View;
import android.widget.ScrollView;

import com.vivo.garrivik.local.common.IqooSecureTitleView;

/**
 * Ties a title bar to the scroll view under it: the divider shows once the content is scrolled.
 */
public final class ScreenAdaptUtils {
    private ScreenAdaptUtils() {
    }

    public static void adaptViews(Context context, View titleView, View header,
                                  ScrollView scrollView, View footer) {
        if (!(titleView instanceof IqooSecureTitleView) || scrollView == null) {
            return;
        }
        final IqooSecureTitleView title = (IqooSecureTitleView) titleView;
        title.showDivider(scrollView.getScrollY() > 0);
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                title.showDivider(scrollY > 0);
            }
        });
    }
}
