/*
 * Links scrolling containers to blur calculators, so that a toolbar or a blur layout fades in as
 * content scrolls under it. Each set...Blur method follows the same steps. It brings the target to
 * the front and resets its blur and divider alpha to 0. It then installs a listener that hands
 * each scroll event to a calculator. The calculator reports a top percent through a BlurConfig
 * callback, and the callback writes that percent into the target's alpha values. Most methods then
 * call setViewPadding, which moves the content below the toolbar and status bar. Each callback
 * keeps its own last percent, so a repeated value is not written again. The static mFragmentType
 * is shared state that setTimeViewBlur callbacks read each time they run.
 */
package com.vivo.blur;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.torviria.widget.search.VSearchView;
import com.torviria.widget.smartrefresh.VSmartRefreshLayout;
import com.torviria.widget.smartrefresh.constant.RefreshState;
import com.torviria.widget.tabs.c_2;
import com.vivo.garrivik.local.CommonAppFeature;
import com.vivo.garrivik.local.common.IqooSecureToolbar;
import com.vivo.garrivik.local.utils.CommonUtils;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

import babycare2.TimeStatsHelper;

import nestscroll.NestScrollListener;

import app.api.PullConfigListener;
import app.api.RefreshContentLayout;
import app.api.RefreshListenerBase;

import app.blur.BlurConfig;
import scrollblur.ListViewCalculator;
import scrollblur.NestedScrollViewCalculator;
import scrollblur.RecyclerViewCalculator;
import scrollblur.ScrollViewCalculator;
import scrollblur.WebViewCalculator;

/**
 * 主要是将BlurView 设置给指定的布局
 */
public class BlurUtils {
    /**
     * Log tag used by the debug and verbose logging inside the scroll callbacks.
     */
    private static final String TAG = "BlurUtils";
    /**
     * Mutable and shared by every listener from setTimeViewBlur. Each callback compares its own
     * type to this value when it runs, not when it was registered, so changing the value changes
     * which page's top view reacts to the next scroll.
     */
    public static int mFragmentType = TimeStatsHelper.TYPE_TODAY;

    /**
     * Does nothing if either argument is null. Otherwise the calculation runs on the view's thread
     * after 100 ms rather than at once, so state it updates is not ready when this method returns.
     */
    public static void calculateScroll(View scrollView, BlurNestScrollLayoutListener calculatedListener) {
        if (scrollView == null || calculatedListener == null) return;
        scrollView.postDelayed(() -> calculatedListener.calculateScroll(), 100);
    }

    /**
     * 判断当前系统是否支持模糊效果
     */
    public static boolean isSystemSupportBlur() {
        // Uses the application-wide CommonAppFeature instance as the context, so callers do not
        // pass one.
        return VBlurUtils.isSystemSupportBlur(CommonAppFeature.getInstance());
    }

    /**
     * 设置 WebView 的模糊效果处理
     *
     * @param toolbar     IqooSecureToolbar 实例
     * @param commWebView CommonWebView 实例
     */
    public static void setCommWebViewBlur(IqooSecureToolbar toolbar, CommonWebView commWebView) {
        // Raised so it draws over the web content. Neither argument is null-checked. Blur alpha
        // and divider alpha both start at 0, and the divider is made visible, so the first scroll
        // fades them up from nothing.
        toolbar.bringToFront();
        // 初始化 Toolbar 模糊效果
        toolbar.setVToolbarBlureAlpha(0f);
        toolbar.setTitleDividerVisibility(true);
        toolbar.setTitleDividerAlpha(0f);
        // A View keeps only one OnScrollChangeListener, so this replaces any listener the web view
        // already had.
        commWebView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            // Created once per listener and reused for every scroll event on this web view.
            WebViewCalculator vWebViewScrollBlur = new WebViewCalculator();
            private BlurConfig calculatedListener = new BlurConfig() {
                // Starts at 0 to match the alpha set above, so a first result of 0 causes no
                // write.
                float lastTopPercent = 0;

                @Override
                public void onScrollBottomCalculated(float bottomPercent) {
                }

                @Override
                public void onScrollTopCalculated(float topPercent) {
                    // Exact float comparison. An identical percent skips both the log line and the
                    // alpha write.
                    if (lastTopPercent == topPercent) {
                        return;
                    }
                    VLogUtils.d(TAG, "onScrollTopCalculated: topPercent = " + topPercent);
                    // When the toolbar's blur took effect, the blur fades in. Otherwise the title
                    // divider fades instead, so a percent of 0.5 gives blur alpha 0.5 in the first
                    // case and divider alpha 0.5 in the second.
                    if (toolbar.isBlurSuccess()) {
                        toolbar.setVToolbarBlureAlpha(topPercent);
                    } else {
                        toolbar.setTitleDividerAlpha(topPercent);
                    }
                    lastTopPercent = topPercent;
                }
            };

            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The scroll offsets from the event are ignored; the calculator is given the web
                // view and reads its position from it.
                vWebViewScrollBlur.calculateScrollBlur(commWebView, toolbar, null, calculatedListener);
            }
        });
    }

    /**
     * 为 ListView 设置顶部和底部模糊效果
     *
     * @param context   上下文
     * @param toolbar   IqooSecureToolbar 实例
     * @param listView  ListView 实例
     * @param topMargin 顶部边距值
     */
    public static void setListViewBlur(Context context, IqooSecureToolbar toolbar, ListView listView, final int topMargin) {
        // Same start-up as the web view case: toolbar in front, blur and divider alpha at 0,
        // divider visible. The toolbar and list are not null-checked.
        toolbar.bringToFront();
        // 初始化 Toolbar 模糊效果
        toolbar.setVToolbarBlureAlpha(0f);
        toolbar.setTitleDividerVisibility(true);
        toolbar.setTitleDividerAlpha(0f);
        // Replaces any OnScrollListener already set on this ListView.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            ListViewCalculator vListViewScrollBlur = new ListViewCalculator();
            private BlurConfig calculatedListener = new BlurConfig() {
                float mLastTopPercent = 0;

                @Override
                public void onScrollBottomCalculated(float bottomPercent) {
                }

                @Override
                public void onScrollTopCalculated(float topPercent) {
                    // Repeated percents are skipped before logging, so the log shows only real
                    // changes.
                    if (mLastTopPercent == topPercent) {
                        return;
                    }
                    VLogUtils.d(TAG, "onScrollTopCalculated: topPercent = " + topPercent);
                    if (toolbar.isBlurSuccess()) {
                        toolbar.setVToolbarBlureAlpha(topPercent);
                    } else {
                        toolbar.setTitleDividerAlpha(topPercent);
                    }
                    mLastTopPercent = topPercent;
                }
            };

            // 监听ListView滚动时的变化
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // The item counts from onScroll are ignored. The calculator measures the list
                // against topMargin and writes its result through calculatedListener.
                vListViewScrollBlur.calculateScrollBlur(
                        listView,
                        topMargin,
                        0,
                        toolbar,
                        null,
                        calculatedListener);
            }

            // 滚动状态改变时
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
        });

        // Runs after the listener is installed. It adds toolbar and status bar height to the
        // list's top padding.
        setViewPadding(context, toolbar, listView);
    }

    /**
     * 用在嵌套滑动布局NestedScrollLayout中的模糊效果
     *
     * @param context 上下文
     * @param toolbar VToolbar 视图
     * @param h5View  内容视图
     */
    public static void setNestScrollLayoutBlur(Context context, IqooSecureToolbar toolbar, View h5View,
                                               NestedScrollLayout nestedScrollLayout, final int topMargin) {
        // Same toolbar reset as the other setters. nestedScrollLayout and h5View are used without
        // null checks.
        toolbar.bringToFront();
        // 初始化 Toolbar 模糊效果
        toolbar.setVToolbarBlureAlpha(0f);
        toolbar.setTitleDividerVisibility(true);
        toolbar.setTitleDividerAlpha(0f);
        // The three calculators live outside the listener, so OnScrollChange and OnTransContent
        // share their state for the same kind of view.
        RecyclerViewCalculator vRecycleViewScrollBlur = new RecyclerViewCalculator();
        ListViewCalculator vListViewScrollBlur = new ListViewCalculator();
        NestedScrollViewCalculator vNestScrollViewScrollBlur = new NestedScrollViewCalculator();
        nestedScrollLayout.setNestedListener(new NestScrollListener() {
            private BlurConfig calculatedListener = new BlurConfig() {
                float lastTopPercent = 0;

                @Override
                public void onScrollBottomCalculated(float bottomPercent) {

                }

                @Override
                public void onScrollTopCalculated(float topPercent) {
                    // Both the scroll path and the translate path go through this cached value, so
                    // a percent that either path has just written is skipped.
                    if (lastTopPercent == topPercent) {
                        return;
                    }
                    VLogUtils.d(TAG, "onScrollTopCalculated: topPercent = " + topPercent);
                    if (toolbar.isBlurSuccess()) {
                        toolbar.setVToolbarBlureAlpha(topPercent);
                    } else {
                        toolbar.setTitleDividerAlpha(topPercent);
                    }
                    lastTopPercent = topPercent;
                }
            };

            @Override
            public void OnScrollChange(View view, int l, int t, int oldl, int oldt) {
                // The choice follows the runtime type of the view that scrolled, checked in the
                // order VRecyclerView, ListView, NestedScrollView. Any other type is ignored and
                // the toolbar is not updated.
                if (view instanceof VRecyclerView) {
                    VRecyclerView recycleView = (VRecyclerView) view;
                    vRecycleViewScrollBlur.calculateScrollBlur(recycleView, topMargin, 0, toolbar, null, calculatedListener);
                } else if (view instanceof ListView) {
                    vListViewScrollBlur.calculateScrollBlur((ListView) view, topMargin, 0, toolbar, null, calculatedListener);
                } else if (view instanceof NestedScrollView) {
                    vNestScrollViewScrollBlur.calculateScrollBlur((NestedScrollView) view, topMargin, 0, toolbar, null, calculatedListener);
                }
            }

            @Override
            public void OnUserInterruptScroll() {

            }

            @Override
            public void OnFlingOverScrollStart() {

            }

            @Override
            public void OnFlingOverScrollEnd() {

            }

            @Override
            public void OnTransContent(float dragRatio) {
                // This path uses the h5View given at setup, not a view from the event. It also
                // passes dragRatio, so the calculator can take the content's translation into
                // account while it is dragged.
                if (h5View instanceof VRecyclerView) {
                    VRecyclerView recycleView = (VRecyclerView) h5View;
                    vRecycleViewScrollBlur.calculateTransBlur(recycleView, topMargin, 0, toolbar, null, dragRatio, calculatedListener);
                } else if (h5View instanceof ListView) {
                    vListViewScrollBlur.calculateTransBlur((ListView) h5View, topMargin, 0, toolbar, null, dragRatio, calculatedListener);
                } else if (h5View instanceof NestedScrollView) {
                    vNestScrollViewScrollBlur.calculateTransBlur((NestedScrollView) h5View, topMargin, 0, toolbar, null, dragRatio, calculatedListener);
                }
            }
        });
        // 设置内容视图的 Padding，使其不被 Toolbar 遮挡
        setViewPadding(context, toolbar, h5View);
    }

    /**
     * 为嵌套滚动布局设置顶部和底部模糊效果
     *
     * @param context              上下文
     * @param toolbar              IqooSecureToolbar 实例
     * @param vBlurLinearLayout    底部按钮容器
     * @param h5View               内容视图
     * @param nestedScrollLayout   嵌套滚动布局
     * @param calculatedListener BlurNestScrollLayoutListener 实例，用于计算滚动
     */

    public static void setNestScrollLayoutTopAndBottomBlur(Context context,
                                                           IqooSecureToolbar toolbar,
                                                           VBlurLinearLayout vBlurLinearLayout,
                                                           View h5View,
                                                           NestedScrollLayout nestedScrollLayout,
                                                           BlurNestScrollLayoutListener calculatedListener) {
        // No calculator is made here. The caller's BlurNestScrollLayoutListener handles both top
        // and bottom blur once it is installed on nestedScrollLayout.
        toolbar.bringToFront();
        // 初始化 Toolbar 模糊效果
        toolbar.setVToolbarBlureAlpha(0f);
        toolbar.setTitleDividerVisibility(true);
        // After the toolbar reset, the bottom layout is set to alpha 0 through setVButtonBlur,
        // which ignores a null layout. The listener is installed next, and the content padding is
        // applied last.
        toolbar.setTitleDividerAlpha(0f);
        // 这里设置 底部的模糊效果
        setVButtonBlur(vBlurLinearLayout, 0f);
        // 这里设置 顶部的模糊效果
        nestedScrollLayout.setNestedListener(calculatedListener);
        // 设置内容视图的 Padding，使其不被 Toolbar 遮挡
        setViewPadding(context, toolbar, h5View);
    }

    /**
     * 为 ScrollView 设置模糊效果
     *
     * @param context    上下文
     * @param toolbar    IqooSecureToolbar 实例
     * @param scrollView ScrollView 实例
     * @param topMargin  顶部边距值
     */
    public static void setScrollViewBlur(Context context, IqooSecureToolbar toolbar, View scrollView, final int topMargin) {
        // The toolbar is reset before the null check below. A null scrollView therefore still
        // leaves the toolbar at alpha 0, but no listener or padding is added.
        toolbar.bringToFront();
        // 初始化 Toolbar 模糊效果
        toolbar.setVToolbarBlureAlpha(0f);
        toolbar.setTitleDividerVisibility(true);
        toolbar.setTitleDividerAlpha(0f);
        if (scrollView == null) return;
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            // One calculator per supported container type. Which one runs is decided on each event
            // in onScrollChange.
            ScrollViewCalculator vScrollViewScrollBlur = new ScrollViewCalculator();
            NestedScrollViewCalculator vNestScrollViewScrollBlur = new NestedScrollViewCalculator();
            private BlurConfig calculatedListener = new BlurConfig() {
                float lastTopPercent = 0;

                @Override
                public void onScrollBottomCalculated(float bottomPercent) {

                }

                @Override
                public void onScrollTopCalculated(float topPercent) {
                    if (lastTopPercent == topPercent) {
                        return;
                    }
                    VLogUtils.d(TAG, "onScrollTopCalculated: topPercent = " + topPercent);
                    if (toolbar.isBlurSuccess()) {
                        toolbar.setVToolbarBlureAlpha(topPercent);
                    } else {
                        toolbar.setTitleDividerAlpha(topPercent);
                    }
                    lastTopPercent = topPercent;
                }
            };

            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Uses the scrollView captured at setup rather than the event's view. A view that
                // is neither a ScrollView nor a NestedScrollView gets the listener but never
                // causes a calculation.
                if (scrollView instanceof ScrollView) {
                    vScrollViewScrollBlur.calculateScrollBlur((ScrollView) scrollView, topMargin, 0, toolbar, null, calculatedListener);
                } else if (scrollView instanceof NestedScrollView) {
                    vNestScrollViewScrollBlur.calculateScrollBlur((NestedScrollView) scrollView, topMargin, 0, toolbar, null, calculatedListener);
                }
            }
        });
        // 设置 scrollView 内容的 Padding，使其不被 Toolbar 遮挡
        setViewPadding(context, toolbar, scrollView);
    }

    /**
     * 为时间视图设置模糊效果
     *
     * @param topView          顶部视图（模糊效果的目标）
     * @param etScrollView     滚动视图
     * @param vTabLayoutBlurUtils  VTabLayout 模糊工具实例
     * @param type             当前的 Fragment 类型
     * @param topMargin        顶部边距值
     */
    public static void setTimeViewBlur(VBlurLinearLayout topView,
                                       NestedScrollView etScrollView,
                                       c_2 vTabLayoutBlurUtils,
                                       final int type, final int topMargin) {
        // Here the blur target is a VBlurLinearLayout, not a toolbar. Material and blur alpha
        // start at 0 before the null check on etScrollView, so a null scroll view still leaves the
        // top view reset.
        topView.bringToFront();
        // 初始化顶部视图模糊效果
        VBlurUtils.setMaterialAlpha(topView, 0);
        topView.setBlurAlpha(0);
        topView.t(true);
        if (etScrollView == null) return;
        // The lambda given to vTabLayoutBlurUtils forwards any divider alpha it receives straight
        // into topView.
        vTabLayoutBlurUtils.l(dividerAlpha -> topView.setDividerAlpha(dividerAlpha));
        etScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            ScrollViewCalculator vScrollViewScrollBlur = new ScrollViewCalculator();
            NestedScrollViewCalculator vNestScrollViewScrollBlur = new NestedScrollViewCalculator();
            private BlurConfig calculatedListener = new BlurConfig() {
                float mLastTopPercent = 0;

                @Override
                public void onScrollBottomCalculated(float bottomPercent) {

                }

                @Override
                public void onScrollTopCalculated(float topPercent) {
                    // Logged before the duplicate check, so repeated percents also show in the
                    // verbose log.
                    GarriVikLog.verbose(TAG, "mLastTopPercent:" + mLastTopPercent + " topPercent:"
                            + topPercent + " type:" + type + " mFragmentType:" + mFragmentType);
                    if (mLastTopPercent == topPercent) {
                        return;
                    }
                    // The top view changes only while this listener's type equals the shared
                    // mFragmentType. The cached percent advances even when the view was skipped,
                    // so the same value arriving later is not applied.
                    if (topView != null && type == mFragmentType) {
                        VBlurUtils.setMaterialAlpha(topView, topPercent);
                        topView.setBlurAlpha(topPercent);
                        topView.setDividerAlpha(topPercent);
                    }

                    mLastTopPercent = topPercent;
                    // The percent is passed on with index 0 for TYPE_TODAY and index 1 for any
                    // other type. This happens whether or not the top view was updated above.
                    if (type == TimeStatsHelper.TYPE_TODAY) {
                        vTabLayoutBlurUtils.p(0, topPercent);
                    } else {
                        vTabLayoutBlurUtils.p(1, topPercent);
                    }
                }
            };

            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // topView is passed where the other setters pass the toolbar.
                vNestScrollViewScrollBlur.calculateScrollBlur(etScrollView, topMargin, 0, topView, null, calculatedListener);
            }
        });
    }

    /**
     * 为 VBlurLinearLayout 设置模糊效果
     *
     * @param linearLayout 模糊效果的目标视图
     * @param alpha        模糊效果的透明度
     */
    public static void setVButtonBlur(VBlurLinearLayout linearLayout, float alpha) {
        // A null layout is ignored. Otherwise the same alpha goes to both the material and the
        // blur layer.
        if (linearLayout == null) return;
        VBlurUtils.setMaterialAlpha(linearLayout, alpha);
        linearLayout.setBlurAlpha(alpha);
    }

    /**
     * 为 VSmartRefreshLayout 设置模糊效果
     *
     * @param context          上下文
     * @param toolbar          IqooSecureToolbar 实例
     * @param refreshLayout    VSmartRefreshLayout 实例
     * @param nestedScrollView NestedScrollView 实例
     * @param topMargin        顶部边距值
     */
    public static void setVSmartTitleViewBlur(Context context, IqooSecureToolbar toolbar,
                                              final VSmartRefreshLayout refreshLayout,
                                              final NestedScrollView nestedScrollView, final int topMargin) {
        // Same toolbar reset. A single BlurConfig below is shared by the scroll listener and the
        // refresh listener.
        toolbar.bringToFront();
        // 初始化 Toolbar 模糊效果
        toolbar.setVToolbarBlureAlpha(0f);
        toolbar.setTitleDividerVisibility(true);
        toolbar.setTitleDividerAlpha(0f);
        BlurConfig calculatedListener = new BlurConfig() {
            float mLastTopPercent = 0;

            @Override
            public void onScrollBottomCalculated(float bottomPercent) {
            }

            @Override
            public void onScrollTopCalculated(float topPercent) {
                // Logged before the duplicate check, so unchanged percents are logged too.
                VLogUtils.d(TAG, "onScrollTopCalculated: topPercent = " + topPercent);
                // Because both the scroll path and the header/footer path use this one callback, a
                // percent that either path has just applied is skipped.
                if (mLastTopPercent == topPercent) {
                    return;
                }
                if (toolbar.isBlurSuccess()) {
                    toolbar.setVToolbarBlureAlpha(topPercent);
                } else {
                    toolbar.setTitleDividerAlpha(topPercent);
                }
                mLastTopPercent = topPercent;
            }
        };
        // Shared by scroll events and by header and footer movement, so both feed the same
        // calculator.
        NestedScrollViewCalculator vNestScrollViewScrollBlur = new NestedScrollViewCalculator();
        nestedScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                vNestScrollViewScrollBlur.calculateScrollBlur(nestedScrollView, topMargin, 0, toolbar, null, calculatedListener);
            }
        });
        // 设置 scrollView 内容的 Padding，使其不被 Toolbar 遮挡
        setViewPadding(context, toolbar, nestedScrollView);

        // The listener passed here turns header and footer movement into translate-blur
        // calculations. Its other callbacks do nothing.
        refreshLayout.V0(new refreshlistener.OnMultiListener() {
            @Override
            public void onHeaderMoving(PullConfigListener header, boolean isDragging, float percent, int offset,
                                       int headerHeight, int maxDragHeight) {
                // The header offset is passed as it is.
                vNestScrollViewScrollBlur.calculateTransBlur(nestedScrollView, topMargin, 0, toolbar, null, offset, calculatedListener);
            }

            @Override
            public void onHeaderFinish(PullConfigListener header, boolean success) {
            }

            @Override
            public void onHeaderReleased(PullConfigListener header, int headerHeight, int maxDragHeight) {
            }

            @Override
            public void onHeaderStartAnimator(PullConfigListener header, int headerHeight, int extendHeight) {

            }

            @Override
            public void onFooterMoving(RefreshListenerBase footer, boolean isDragging, float percent, int offset,
                                       int footerHeight, int maxDragHeight) {
                // The footer offset is negated. A footer pulled up by 40 px reaches the calculator
                // as -40, the opposite sign from a header pulled down by 40 px.
                vNestScrollViewScrollBlur.calculateTransBlur(nestedScrollView, topMargin, 0, toolbar, null, -offset, calculatedListener);
            }

            @Override
            public void onFooterFinish(RefreshListenerBase footer, boolean success) {

            }

            @Override
            public void onFooterReleased(RefreshListenerBase footer, int footerHeight, int maxDragHeight) {

            }

            @Override
            public void onFooterStartAnimator(RefreshListenerBase footer, int footerHeight, int extendHeight) {

            }

            @Override
            public void onRefresh(@NonNull RefreshContentLayout refreshLayout) {
            }

            @Override
            public void onLoadMore(@NonNull RefreshContentLayout refreshLayout) {
            }

            @Override
            @SuppressLint("RestrictedApi")
            public void onStateChanged(@NonNull RefreshContentLayout refreshLayout,
                                       @NonNull RefreshState oldState, @NonNull RefreshState newState) {
            }
        });
    }


    /**
     * 为 ListView 设置模糊效果
     *
     * @param topView  顶部视图（模糊效果的目标）
     * @param listView ListView 实例
     * @param topMargin 顶部边距值
     */
    public static void setViewBlur(VBlurLinearLayout topView,
                                   VSearchView vSearchView,
                                   ListView listView, final int topMargin, OnScrollBlurCalculatedListener onScrollBlurCalculatedListener) {
        // The top view is reset to alpha 0 before the null check on listView, so a null list still
        // leaves it cleared.
        topView.bringToFront();
        // 初始化顶部视图模糊效果
        VBlurUtils.setMaterialAlpha(topView, 0);
        topView.setBlurAlpha(0);
        topView.t(true);
        if (listView == null) return;
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            ListViewCalculator vListViewScrollBlur = new ListViewCalculator();
            private BlurConfig calculatedListener = new BlurConfig() {
                float mLastTopPercent = 0;

                @Override
                public void onScrollBottomCalculated(float bottomPercent) {
                }

                @Override
                public void onScrollTopCalculated(float topPercent) {
                    if (mLastTopPercent == topPercent) {
                        return;
                    }
                    VLogUtils.d(TAG, "onScrollTopCalculated: topPercent = " + topPercent);
                    // Each early return here leaves mLastTopPercent unchanged, so the same percent
                    // is tried again on the next scroll.
                    if (topView == null) {
                        return;
                    }
                    // No update happens without a search view, or while vSearchView.j() returns
                    // true.
                    if (vSearchView == null || vSearchView.j()) {
                        return;
                    }
                    VBlurUtils.setMaterialAlpha(topView, topPercent);
                    topView.setBlurAlpha(topPercent);
                    topView.setDividerAlpha(topPercent);
                    // Called only after the top view has taken the new percent. The listener must
                    // not be null once a changed percent gets this far.
                    onScrollBlurCalculatedListener.onScrollTopCalculated(topPercent);
                    mLastTopPercent = topPercent;

                }
            };

            // 监听ListView滚动时的变化
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                vListViewScrollBlur.calculateScrollBlur(
                        listView,
                        topMargin,
                        0,
                        topView,
                        null,
                        calculatedListener);
            }

            // 滚动状态改变时
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
        });
    }

    /**
     * 设置视图的 Padding
     *
     * @param context 上下文
     * @param toolbar IqooSecureToolbar 实例
     * @param view    目标视图
     */
    public static void setViewPadding(Context context, IqooSecureToolbar toolbar, View view) {
        // The toolbar picks its own height dimension resource. Top padding becomes that height
        // plus the status bar height, while start, end and bottom padding stay as they were. The
        // top value replaces the old one rather than adding to it, so calling this twice does not
        // stack padding. Example: toolbar 168 px and status bar 72 px give a top padding of 240.
        int vToolbarHeight = context.getResources().getDimensionPixelSize(toolbar.getVToolbatHeightDimenResIdByUI());
        int realPadding = vToolbarHeight + CommonUtils.getStatusBarHeight(context);
        VViewUtils.setPaddingRelative(view,
                view.getPaddingStart(),
                realPadding,
                view.getPaddingEnd(),
                view.getPaddingBottom());
        // Only a VRecyclerView or a ListView is then scrolled back by the same amount, for example
        // by -240. Any other view only gets the padding.
        if (view instanceof VRecyclerView) {
            view.scrollBy(0, -realPadding);
        } else if (view instanceof ListView) {
            ((ListView) view).scrollListBy(-realPadding);
        }
    }
    /**
     * 设置视图的 Padding
     *
     * @param context 上下文
     * @param toolbar IqooSecureToolbar 实例
     * @param view    目标视图
     */
    public static void setViewPadding(Context context, IqooSecureToolbar toolbar, View view,int topMargin) {
        // Same as the overload above, but topMargin is added to the padding and not to the scroll.
        // With topMargin 20 and toolbar plus status bar 240, the top padding is 260 and a list
        // scrolls by -240.
        int vToolbarHeight = context.getResources().getDimensionPixelSize(toolbar.getVToolbatHeightDimenResIdByUI());
        int realPadding = vToolbarHeight + CommonUtils.getStatusBarHeight(context);
        VViewUtils.setPaddingRelative(view,
                view.getPaddingStart(),
                topMargin+realPadding,
                view.getPaddingEnd(),
                view.getPaddingBottom());
        if (view instanceof VRecyclerView) {
            view.scrollBy(0, -realPadding);
        } else if (view instanceof ListView) {
            ((ListView) view).scrollListBy(-realPadding);
        }
    }

    /**
     * 更新 VBlurLinearLayout 的模糊效果值
     *
     * @param vBlurLayout  目标 VBlurLinearLayout 视图
     * @param currentValue 当前的模糊效果值
     * @return 更新后的模糊效果值
     */
    public static float updateBlurValue(VBlurLinearLayout vBlurLayout, float currentValue) {
        float finalValue;
        // When vBlurLayout.m() returns true, the value is used as it is for blur and material
        // alpha. Otherwise only the divider alpha changes.
        if (vBlurLayout.m()) {
            finalValue = currentValue;
            vBlurLayout.setBlurAlpha(finalValue);
            VBlurUtils.setMaterialAlpha(vBlurLayout, finalValue);
        } else {
            // On OS version 15 or later, the divider takes the value unchanged.
            if (CommonUtils.isOsVersionAtLeast15()) {
                finalValue = currentValue;
                vBlurLayout.setDividerAlpha(finalValue);
            } else {
                // On older versions, anything below 1 becomes 0 and anything else becomes 1. So
                // 0.99 gives 0, and both 1.0 and 1.3 give 1.
                finalValue = currentValue < 1 ? 0 : 1;
                vBlurLayout.setDividerAlpha(finalValue);
            }
        }
        // Returns the value actually applied, which can differ from currentValue only in the
        // rounded branch.
        return finalValue;
    }
}
