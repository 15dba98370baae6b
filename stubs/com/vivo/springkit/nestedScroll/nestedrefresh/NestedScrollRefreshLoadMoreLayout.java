// Stand-in for the vendor spring-kit's refresh/load-more scroll container (not served): a
// NestedScrollLayout whose listener is set through J().
package com.vivo.springkit.nestedScroll.nestedrefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.vivo.springkit.nestedScroll.NestedScrollLayout;

import nestscroll.NestScrollListener;

public class NestedScrollRefreshLoadMoreLayout extends NestedScrollLayout {
    public NestedScrollRefreshLoadMoreLayout(Context context) {
        super(context);
    }

    public NestedScrollRefreshLoadMoreLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedScrollRefreshLoadMoreLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Sets the nested scroll listener (null removes it). */
    public void J(NestScrollListener listener) {
        setNestedListener(listener);
    }
}
