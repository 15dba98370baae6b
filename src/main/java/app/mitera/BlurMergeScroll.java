/*
 * Keeps a scroll view's top and bottom padding in step with a top bar view and a bottom bar view,
 * and feeds every scroll event of the bound content to a ScrollCalculator. bindScrollTarget is the
 * entry point. It resolves a calculator and detaches listeners from the old targets while the
 * fields still hold them. It then stores the new views and attaches layout listeners plus one
 * scroll hook chosen by the nested container's type. Layout listeners on the top and bottom views
 * turn height plus the calculator's extra margins into padding, or into a RecyclerView item
 * decoration. Scroll callbacks call calculator without a null check, so they rely on a bind having
 * resolved one.
 */
package app.mitera;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import app.layout.CommonLayoutUtils;
import app.refresh.RefreshScrollListener;

import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.commonlayout.R;
import com.torviria.widget.commonlayout.VCommonLayoutCoordinator;
import com.torviria.widget.search.VSearchView;
import com.torviria.widget.smartrefresh.VSmartRefreshLayout;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.vcoordinatorlayout.VAppBarLayout;
import com.torviria.widget.vcoordinatorlayout.b_2;
import com.torviria.widget.vcoordinatorlayout.resources.a_2;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.springkit.nestedScroll.nestedrefresh.NestedScrollRefreshLoadMoreLayout;

import nestscroll.NestScrollListener;

import app.blur.BlurConfig;
import blurcalc.ListViewCalculator;
import blurcalc.NestedScrollViewCalculator;
import blurcalc.RecyclerViewCalculator;
import blurcalc.ScrollCalculator;
import blurcalc.ScrollViewCalculator;

/**
 * 负责滚动目标监听、模糊参数计算和顶部/底部区域更新。
 */
class BlurMergeScroll<PNestScrollView extends View, PScrollView extends View> extends RecyclerView.OnScrollListener implements NestScrollListener, ViewTreeObserver.OnScrollChangedListener, AbsListView.OnScrollListener {
    private BlurConfig blurConfig;
    private View topView;
    private View bottomView;
    /**
     * Content view that receives the padding and whose scrolling drives the calculator.
     */
    private PScrollView scrollTarget;
    /**
     * Outer container whose type decides which listener hook setScrollListener and
     * resetScrollListener use.
     */
    private PNestScrollView nestScrollTarget;

    /**
     * Cached on the scroll view through a view tag, so binding the same view again finds the same
     * instance.
     */
    private ScrollCalculator<PScrollView> calculator;
    /**
     * Holds a RefreshScrollListener only while a VSmartRefreshLayout is bound; resetScrollListener
     * sets it back to null.
     */
    private Object smartRefreshListener;

    /**
     * Each layout listener is created on first sync and kept until bindScrollTarget sees its view
     * replaced.
     */
    private TopLayoutListener topLayoutListener;
    private BottomLayoutListener bottomLayoutListener;
    private ScrollLayoutListener scrollLayoutListener;

    private VCommonLayoutCoordinator coordinator;
    /**
     * Taken from the coordinator on each bind and handed to the RefreshScrollListener and to
     * OnTransContent.
     */
    private a_2 appBarOverscroll;

    /**
     * With forceUpdate and an existing listener, recomputes padding at once. Otherwise only the
     * first call does work: it installs the listener and applies padding immediately if the view
     * already has a height, else waits for the first layout pass.
     */
    private void syncBottomBlur(boolean forceUpdate) {
        if (!CommonLayoutUtils.hasTitleLayout(coordinator)) {
            return;
        }
        if (bottomView == null) return;
        if (forceUpdate) {
            if (bottomLayoutListener != null) {
                bottomLayoutListener.updateBottomPadding();
                return;
            }
        }
        // Without forceUpdate an existing listener is left alone, since its own layout callback
        // keeps the padding current.
        if (bottomLayoutListener != null) return;
        bottomLayoutListener = new BottomLayoutListener();
        bottomView.addOnLayoutChangeListener(bottomLayoutListener);
        if (bottomView.getHeight() > 0) {
            bottomLayoutListener.updateBottomPadding();
        }
    }

    /**
     * Same flow as syncBottomBlur, applied to the top view and top padding.
     */
    private void syncTopBlur(boolean forceUpdate) {
        if (!CommonLayoutUtils.hasTitleLayout(coordinator)) {
            return;
        }
        if (topView == null) return;
        if (forceUpdate) {
            if (topLayoutListener != null) {
                topLayoutListener.updateTopPadding();
                return;
            }
        }
        if (topLayoutListener != null) return;
        topLayoutListener = new TopLayoutListener();
        topView.addOnLayoutChangeListener(topLayoutListener);
        if (topView.getHeight() > 0) {
            topLayoutListener.updateTopPadding();
        }
    }

    /**
     * Runs when the add-more view type is 1 or a search view exists. Passes the top bar view as
     * anchor when it is a VAppBarLayout, and the toolbar otherwise.
     */
    private void updateSearchView() {
        if (coordinator.getTitleAddMoreViewType() != 1 && coordinator.getSearchView() == null) {
            return;
        }
        VSearchView vSearchView = (VSearchView) coordinator.getSearchView();
        VToolbar targetTopBarView = coordinator.getVToolbar();
        // Type 1 without a search view ends here, because the cast yields null.
        if (vSearchView == null || targetTopBarView == null) return;
        View btView = coordinator.getTargetTopBarView();
        if (!(btView instanceof VAppBarLayout)) {
            btView = targetTopBarView;
        }
        vSearchView.l(
            btView, coordinator, coordinator.getTargetNestScroll(), coordinator.getTargetTopBarView(), coordinator.getTitleAddMoreSearchViewResultScrollViewWindowBgColorResId()
        );
    }

    /**
     * Same guard as updateSearchView. Pads the search result scroll view using the current scroll
     * offset of the main calculator.
     */
    private void updateSearchResultPadding(int topPadding, boolean isTopPadding) {
        if (coordinator.getTitleAddMoreViewType() != 1 && coordinator.getSearchView() == null) {
            return;
        }
        applyBlurPadding(
            coordinator, coordinator.getTitleAddMoreSearchViewResultScrollView(), topPadding, isTopPadding, getScrollOffset()
        );
    }

    /**
     * Called with forceUpdate, so it only installs when the calculator changed or the caller
     * skipped the comparison.
     */
    private void bindScrollLayoutListener(boolean listenLayoutChanges) {
        if (!listenLayoutChanges || calculator == null || scrollTarget == null) return;
        if (scrollLayoutListener == null) {
            scrollLayoutListener = new ScrollLayoutListener();
        }
        // Cleared so the next notifyBlur, immediate or from a layout pass, pushes one onScroll for
        // this bind.
        scrollLayoutListener.scheduled = false;
        // bindScrollTarget runs removeScrollLayoutListener first, so this instance is not
        // registered twice on the same view.
        scrollTarget.addOnLayoutChangeListener(scrollLayoutListener);
        // An already laid-out view may report no further layout change, so the blur is computed
        // now.
        if (scrollTarget.getHeight() > 0) {
            scrollLayoutListener.notifyBlur();
        }
    }

    /**
     * For a RecyclerView with coordinator.f() true, the offset goes into one SpacingItemDecoration
     * kept in a view tag, so top and bottom offsets accumulate on the same object across calls.
     * Any other case sets padding directly. Clip-to-padding is turned off first so content is
     * drawn in the padded area too.
     */
    private static void applyBlurPadding(VCommonLayoutCoordinator coordinator, View view, int offset, boolean isTop, int topOffset) {
        if (view == null) return;
        VViewUtils.setClipChildrenClipToPadding(view, false);
        if ((view instanceof RecyclerView)) {
            boolean checkItemDecoration = coordinator.f();
            if (checkItemDecoration) {
                RecyclerView recyclerView = (RecyclerView) view;
                SpacingItemDecoration spacingItemDecoration;
                Object tag = VViewUtils.getTag(view, R.id.orginui_vcommonlayout_toptargetview_recyclerview_item_decoration);
                if (!(tag instanceof SpacingItemDecoration)) {
                    spacingItemDecoration = new SpacingItemDecoration();
                    VViewUtils.setTag(view, R.id.orginui_vcommonlayout_toptargetview_recyclerview_item_decoration, spacingItemDecoration);
                } else {
                    spacingItemDecoration = (SpacingItemDecoration) tag;
                }
                if (isTop) {
                    spacingItemDecoration.setTopOffset(offset);
                } else {
                    spacingItemDecoration.setBottomOffset(offset);
                }
                // Removing before adding keeps one registration of the decoration, and re-adding
                // makes the RecyclerView recompute item offsets.
                recyclerView.removeItemDecoration(spacingItemDecoration);
                recyclerView.addItemDecoration(spacingItemDecoration);
                return;
            }
        }

        if (!isTop) {
            VViewUtils.setPaddingBottom(view, offset);
        } else {
            // paddingTop 仍等于 -topOffset 时，设置新 padding 后需要同步滚动位置
            boolean isAtRippleBottom = (view.getPaddingTop() == -topOffset);
            VViewUtils.setPaddingTop(view, offset);
            // Scrolls only when coordinator.k() is true and either the view was still at its old
            // top (paddingTop equal to -topOffset) or topOffset is 0. For example, topOffset 0 and
            // offset 120 give scrollViewBy(view, 0, -120).
            if (!(isAtRippleBottom || topOffset == 0) || !coordinator.k()) {
                return;
            }
            view.getScrollY();
            CommonLayoutUtils.scrollViewBy(view, 0, -offset - topOffset);
        }
    }

    /**
     * Returns true when the calculator changed, either because a different tagged one was found or
     * a new one was created. Returns false for a null view, which leaves calculator as it was, or
     * for the same tagged instance. Lookup order is view tag, then CalculatorProvider, then the
     * built-in view types. Any other view type throws IllegalArgumentException.
     */
    private boolean resolveCalculator(PScrollView scrollView) {
        if (scrollView == null) {
            return false;
        }
        Object tagObj = VViewUtils.getTag(scrollView, R.id.tagkey_scrollview_calculator);
        ScrollCalculator<PScrollView> _calculator;
        if (tagObj instanceof ScrollCalculator) {
            // Rebinding the same scroll view finds its own tag, so this compares equal and reports
            // no change.
            boolean change = !tagObj.equals(calculator);
            calculator = (ScrollCalculator<PScrollView>) tagObj;
            return change;
        }

        if (scrollView instanceof CalculatorProvider) {
            _calculator = ((CalculatorProvider) scrollView).getCalculator();
        } else if (scrollView instanceof RecyclerView) {
            _calculator = (ScrollCalculator<PScrollView>) new RecyclerViewCalculator();
        } else if (scrollView instanceof ListView) {
            _calculator = (ScrollCalculator<PScrollView>) new ListViewCalculator();
        } else if (scrollView instanceof ScrollView) {
            _calculator = (ScrollCalculator<PScrollView>) new ScrollViewCalculator();
        } else if (scrollView instanceof NestedScrollView) {
            _calculator = (ScrollCalculator<PScrollView>) new NestedScrollViewCalculator();
        } else {
            throw new IllegalArgumentException("not support ScrollView = " + scrollView);
        }
        calculator = _calculator;
        // Tagging the view makes later binds of this view take the early branch above.
        VViewUtils.setTag(scrollView, R.id.tagkey_scrollview_calculator, calculator);
        return true;
    }

    // 移除监听的 scroll 相关事件,供后续使用新的scrollView
    private void resetScrollListener() {
        if (nestScrollTarget == null) {
            VLogUtils.w("VCommonBlurMergeScroll", "target_resetScrollListener: mTargetNestScroll is null");
        } else if (nestScrollTarget instanceof NestedListenerSetter) {
            ((NestedListenerSetter) nestScrollTarget).setListener(null);
        } else if (nestScrollTarget instanceof NestedScrollRefreshLoadMoreLayout) {
            ((NestedScrollRefreshLoadMoreLayout) nestScrollTarget).J(null);
        } else if (nestScrollTarget instanceof NestedScrollLayout) {
            ((NestedScrollLayout) nestScrollTarget).setNestedListener(null);
        } else if (nestScrollTarget instanceof VSmartRefreshLayout) {
            // The refresh listener is disabled and dropped, so the next bind creates one for its targets.
            if (!(smartRefreshListener instanceof RefreshScrollListener)) {
                // Created only when nothing is held, so V0 always receives a listener instance
                // here.
                smartRefreshListener = new RefreshScrollListener(
                    calculator, blurConfig, topView, bottomView, scrollTarget
                );
            }
            RefreshScrollListener listener = (RefreshScrollListener) smartRefreshListener;
            listener.setEnabled(false);// 禁用监听
            listener.setListener(null);// 清除 AppBarOverScroll
            ((VSmartRefreshLayout) nestScrollTarget).V0(listener);
            // Dropped so setScrollListener builds a fresh listener with the new calculator and
            // views.
            smartRefreshListener = null;
            // Also clears the scroll change listener that setScrollListener sets on the scroll
            // target for this container type.
            if (scrollTarget != null) {
                scrollTarget.setOnScrollChangeListener(null);
            }
        } else {
            // Scroll target hooks are used only when the container matches none of the types
            // above.
            if (scrollTarget instanceof ListView) {
                ((ListView) scrollTarget).setOnScrollListener(null);
            } else if (scrollTarget instanceof RecyclerView) {
                ((RecyclerView) scrollTarget).removeOnScrollListener(this);
            } else if (scrollTarget instanceof ScrollView) {
                scrollTarget.setOnScrollChangeListener(null);
            } else {
                VLogUtils.w("VCommonBlurMergeScroll", "target_resetScrollListener: ");
            }
        }
    }

    /**
     * Must run while scrollTarget still points at the old view, before bindScrollTarget replaces
     * it.
     */
    private void removeScrollLayoutListener() {
        if (scrollTarget != null && scrollLayoutListener != null) {
            scrollTarget.removeOnLayoutChangeListener(scrollLayoutListener);
        }
    }

    // 新增 scroll 各种事件监听
    private void setScrollListener() {
        if (nestScrollTarget instanceof NestedListenerSetter) {
            ((NestedListenerSetter) nestScrollTarget).setListener(this);
        } else if (nestScrollTarget instanceof NestedScrollRefreshLoadMoreLayout) {
            ((NestedScrollRefreshLoadMoreLayout) nestScrollTarget).J(this);
        } else if (nestScrollTarget instanceof NestedScrollLayout) {
            ((NestedScrollLayout) nestScrollTarget).setNestedListener(this);
        } else if (nestScrollTarget instanceof VSmartRefreshLayout) {
            // smartRefreshListener is null after resetScrollListener, so a new listener is built
            // from the current calculator and views.
            if (!(smartRefreshListener instanceof RefreshScrollListener)) {
                smartRefreshListener = new RefreshScrollListener(calculator, blurConfig, topView, bottomView, scrollTarget);
            }
            RefreshScrollListener listener = (RefreshScrollListener) smartRefreshListener;
            // Connects the overscroll value from the coordinator; reset passes null here instead.
            listener.setListener(appBarOverscroll);
            listener.setEnabled(true);// 重新启用
            ((VSmartRefreshLayout) nestScrollTarget).V0(listener);
            if (scrollTarget != null) {
                scrollTarget.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        BlurMergeScroll.this.OnScrollChange(view, scrollX, scrollY, oldScrollX, oldScrollY);
                    }
                });
            }
        } else {
            if (scrollTarget instanceof ListView) {
                ((ListView) scrollTarget).setOnScrollListener(this);
            } else if (scrollTarget instanceof RecyclerView) {
                ((RecyclerView) scrollTarget).addOnScrollListener(this);
            } else if (scrollTarget instanceof ScrollView) {
                scrollTarget.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        // ScrollView scroll changes go straight to the calculator, as
                        // OnScrollChange does.
                        calculator.onScroll(scrollTarget, RecyclerViewCalculator.extraTop, RecyclerViewCalculator.extraBottom, topView, bottomView, blurConfig);
                    }
                });
            } else {
                VLogUtils.w("VCommonBlurMergeScroll", "11112969:setScrollListener: ");
            }
        }
    }

    /**
     * Left empty because only scroll changes and content translation reach the calculator.
     */
    @Override
    public void OnFlingOverScrollStart() {
    }

    @Override
    public void OnFlingOverScrollEnd() {
    }

    @Override
    public void OnScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        calculator.onScroll(scrollTarget, RecyclerViewCalculator.extraTop, RecyclerViewCalculator.extraBottom, topView, bottomView, blurConfig);
    }

    /**
     * Non-negative offsets are also passed to appBarOverscroll, truncated to int (12.7 becomes
     * 12). Negative offsets reach only the calculator.
     */
    @Override
    public void OnTransContent(float offset) {
        if (offset >= 0 && appBarOverscroll != null) {
            appBarOverscroll.a((int) offset);
        }
        calculator.onTransContent(scrollTarget, RecyclerViewCalculator.extraTop, RecyclerViewCalculator.extraBottom, topView, bottomView, offset, blurConfig);
    }

    @Override
    public void OnUserInterruptScroll() {
    }

    /**
     * A null blurConfig returns before anything changes, so the previous binding stays. With
     * listenLayoutChanges true and all four views the same as the last bind, it also returns
     * early. Otherwise forceUpdate is true when the calculator changed or when no comparison was
     * asked for.
     */
    public void bindScrollTarget(
        VCommonLayoutCoordinator coordinator, BlurConfig blurConfig, View topView, View bottomView,
        PNestScrollView nestScroll, PScrollView scroll, boolean listenLayoutChanges
    ) {

        if (blurConfig == null) return;
        if (listenLayoutChanges && topView == this.topView && bottomView == this.bottomView && nestScroll == this.nestScrollTarget && scroll == this.scrollTarget) {
            return;
        }

        this.coordinator = coordinator;
        // Resolved before resetScrollListener so the calculator is ready for the listeners
        // attached later.
        boolean canListenLayout = resolveCalculator(scroll);
        // 计算器变化或未要求比对时强制刷新
        boolean forceUpdate = canListenLayout || !listenLayoutChanges;
        // Cleared here and reassigned just before setScrollListener, which hands the value to the
        // refresh listener.
        appBarOverscroll = null;
        resetScrollListener();
        removeScrollLayoutListener();
        // A listener is removed only when its view is replaced. A kept view keeps its listener,
        // which syncTopBlur reuses.
        if (topLayoutListener != null && this.topView != topView) {
            this.topView.removeOnLayoutChangeListener(topLayoutListener);
            topLayoutListener = null;
        }
        if (bottomLayoutListener != null && this.bottomView != bottomView) {
            this.bottomView.removeOnLayoutChangeListener(bottomLayoutListener);
            bottomLayoutListener = null;
        }

        // 变更操作
        this.topView = topView;
        this.bottomView = bottomView;
        this.blurConfig = blurConfig;
        this.nestScrollTarget = nestScroll;
        this.scrollTarget = scroll;

        // Runs after the fields are stored, so padding lands on the new scroll target.
        syncListeners(forceUpdate);
        // Assigned before setScrollListener because that method passes it to the refresh listener.
        appBarOverscroll = coordinator.getAppBarOverscroll();
        setScrollListener();
        bindScrollLayoutListener(forceUpdate);
    }

    // 添加对 AbsListView 的滑动监听
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        calculator.onScroll(scrollTarget, RecyclerViewCalculator.extraTop, RecyclerViewCalculator.extraBottom, topView, bottomView, blurConfig);
    }

    @Override
    public void onScrollChanged() {
        calculator.onScroll(scrollTarget, RecyclerViewCalculator.extraTop, RecyclerViewCalculator.extraBottom, topView, bottomView, blurConfig);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * RecyclerView path registered through addOnScrollListener; dx and dy are unused because the
     * calculator reads the view itself.
     */
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        calculator.onScroll(scrollTarget, RecyclerViewCalculator.extraTop, RecyclerViewCalculator.extraBottom, topView, bottomView, blurConfig);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    }

    /**
     * Returns 0 until a calculator has been resolved.
     */
    protected int getScrollOffset() {
        return calculator == null ? 0 : calculator.getScrollOffset();
    }

    // 添加 AppBar 组件padding
    public void applyCoordinatorPadding(VCommonLayoutCoordinator coordinator, View view) {

        int topBlur = 0;
        int bottomBlur = 0;
        VViewUtils.setClipChildrenClipToPadding(view, false);
        topBlur = (int) VViewUtils.getTag(coordinator, com.torviria.widget.vcoordinatorlayout.R.id.torviria_vcoordinatorlayout_blurtop_rom14_0, 0);
        bottomBlur = (int) VViewUtils.getTag(coordinator, com.torviria.widget.vcoordinatorlayout.R.id.torviria_vcoordinatorlayout_blurbottom_rom14_0, 0);
        VViewUtils.setPaddingTop(view, topBlur);
        VViewUtils.setPaddingBottom(view, bottomBlur);
        // 滑动到顶部
        if (coordinator.k()) {
            if (view != null && view.getScrollY() == 0) {
                CommonLayoutUtils.scrollViewBy(view, 0, -view.getPaddingTop());
            }
        }
    }

    /**
     * Top is synced before bottom. Each side is skipped unless the coordinator has a title layout.
     */
    public void syncListeners(boolean forceUpdate) {
        syncTopBlur(forceUpdate);
        syncBottomBlur(forceUpdate);
    }

    /**
     * Sends at most one onScroll per bind. scheduled blocks further calls until
     * bindScrollLayoutListener clears it. After the first callback, a layout pass where b_2.e on
     * the new and old heights returns true is ignored.
     */
    private class ScrollLayoutListener implements View.OnLayoutChangeListener {

        private Rect oldRect = null;
        private Rect newRect = null;
        /**
         * Set after the first successful notifyBlur and cleared on each install.
         */
        private boolean scheduled = false;

        private void notifyBlur() {
            if (scheduled) return;
            calculator.onScroll(scrollTarget, RecyclerViewCalculator.extraTop, RecyclerViewCalculator.extraBottom, topView, bottomView, blurConfig);
            scheduled = true;
        }

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            if (oldRect != null && newRect != null) {
                oldRect.set(oldLeft, oldTop, oldRight, oldBottom);
                newRect.set(left, top, right, bottom);
                if (b_2.e(newRect.height(), oldRect.height())) return;
            } else {
                // The first callback only allocates the rects, so it never takes the b_2.e early
                // return.
                oldRect = new Rect(oldLeft, oldTop, oldRight, oldBottom);
                newRect = new Rect(left, top, right, bottom);

            }
            // A zero or negative height does not consume the single notify, so scheduled stays
            // false until a real height arrives.
            if (newRect.height() <= 0) return;
            notifyBlur();
        }
    }

    /**
     * Turns the top view's height into the top padding of the scroll target and the search result
     * view. The value is also stored as a coordinator tag when coordinator.f() is false.
     */
    private class TopLayoutListener implements View.OnLayoutChangeListener {
        private Rect oldRect = null;
        private Rect newRect = null;

        /**
         * Before the first layout callback, newRect is null and the measured height is used. Once
         * a callback has run, the rect height is used. padding is the height plus extraTop: a
         * height of 96 and extraTop of 24 give 120.
         */
        private void updateTopPadding() {
            int padding = 0;

            {
                int contentHeight;
                if (newRect == null) {
                    contentHeight = topView.getMeasuredHeight();
                } else {
                    contentHeight = newRect.height();
                }

                // Only a negative measured height before any layout callback aborts; a rect height
                // is used as it is.
                if (contentHeight < 0 && newRect == null) {
                    return;
                }

                padding = contentHeight + RecyclerViewCalculator.extraTop;
            }

            if (!coordinator.f()) {
                // applyCoordinatorPadding reads this tag back.
                VViewUtils.setTag(coordinator, com.torviria.widget.vcoordinatorlayout.R.id.torviria_vcoordinatorlayout_blurtop_rom14_0, padding);
            }
            // The search view is updated before the paddings, which then use the same padding
            // value.
            updateSearchView();
            updateSearchResultPadding(padding, true);
            applyBlurPadding(coordinator, scrollTarget, padding, true, getScrollOffset());
        }

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            if (oldRect != null && newRect != null) {
                oldRect.set(oldLeft, oldTop, oldRight, oldBottom);
                newRect.set(left, top, right, bottom);
                // Same skip rule as ScrollLayoutListener, but every other change recomputes the
                // padding without a one-shot limit.
                if (b_2.e(newRect.height(), oldRect.height())) return;
            } else {
                oldRect = new Rect(oldLeft, oldTop, oldRight, oldBottom);
                newRect = new Rect(left, top, right, bottom);
            }
            updateTopPadding();
        }
    }

    /**
     * Mirror of TopLayoutListener for the bottom view: height plus extraBottom, and no search view
     * update.
     */
    private class BottomLayoutListener implements View.OnLayoutChangeListener {

        private Rect oldRect = null;
        private Rect newRect = null;

        private void updateBottomPadding() {
            int padding = 0;
            {
                int contentHeight;
                if (newRect == null) {
                    contentHeight = bottomView.getMeasuredHeight();
                } else {
                    contentHeight = newRect.height();
                }
                // Same rule as the top side: only a negative measured height before any layout
                // callback aborts.
                if (contentHeight < 0 && newRect == null) {
                    return;
                }

                padding = contentHeight + RecyclerViewCalculator.extraBottom;
            }

            if (!coordinator.f()) {
                // applyCoordinatorPadding reads this tag back as the bottom padding.
                VViewUtils.setTag(coordinator, com.torviria.widget.vcoordinatorlayout.R.id.torviria_vcoordinatorlayout_blurbottom_rom14_0, padding);
            }
            updateSearchResultPadding(padding, false);
            applyBlurPadding(coordinator, scrollTarget, padding, false, getScrollOffset());
        }

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            if (oldRect != null && newRect != null) {
                oldRect.set(oldLeft, oldTop, oldRight, oldBottom);
                newRect.set(left, top, right, bottom);
                if (b_2.e(newRect.height(), oldRect.height())) return;
            } else {
                oldRect = new Rect(oldLeft, oldTop, oldRight, oldBottom);
                newRect = new Rect(left, top, right, bottom);
            }
            updateBottomPadding();
        }
    }
}
