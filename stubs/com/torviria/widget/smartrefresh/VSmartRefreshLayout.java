// Stand-in for the vendor UI kit's pull-to-refresh layout (not served): a FrameLayout holding an
// optional header view above its content. Pulling the content down past its top drags it (damped);
// released beyond the header height it springs to the header and refreshes (the listeners hear
// it), E0() finishes the refresh and q0() starts one from code. Load-more finishing runs through
// the kit's FinishRunnable (in the tree).
package com.torviria.widget.smartrefresh;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.torviria.widget.smartrefresh.constant.RefreshState;

import app.api.PullConfigListener;
import app.api.RefreshContentLayout;
import app.listener.RefreshMultiListener;

public class VSmartRefreshLayout extends FrameLayout implements RefreshContentLayout {
    private static final float DRAG_RATE = 0.5f;

    /** Told when a refresh starts. */
    public interface OnRefreshListener {
        void onRefresh(RefreshContentLayout layout);
    }

    /** A footer that shows the load-more result; returns how long it stays (MAX_VALUE: it stays). */
    public interface RefreshFooter {
        int onFinish(VSmartRefreshLayout layout, boolean success, boolean delayed);
    }

    /** The scrolling content as the layout sees it. */
    public class RefreshContent {
        final View view;

        RefreshContent(View view) {
            this.view = view;
        }

        boolean canRefresh() {
            return !view.canScrollVertically(-1);
        }

        public boolean canLoadMore() {
            return !view.canScrollVertically(1);
        }

        /** Scrolls the content by what the footer gave back while it closes. */
        public ValueAnimator.AnimatorUpdateListener scrollContentWhenFinished(int spinner) {
            if (spinner >= 0 || !view.canScrollVertically(1)) {
                return null;
            }
            final int[] last = {spinner};
            return animation -> {
                int value = animation.getAnimatedValue() instanceof Integer ? (Integer) animation.getAnimatedValue() : 0;
                view.scrollBy(0, last[0] - value);
                last[0] = value;
            };
        }
    }

    /** Moves the spinner (the content offset) and the state. */
    public class Kernel {
        public Kernel moveSpinner(int value, boolean dragging) {
            spinner = value;
            if (refreshContent != null) {
                refreshContent.view.setTranslationY(value);
            }
            if (headerView != null) {
                headerView.setTranslationY(value - headerView.getHeight() + headerInsetStart);
            }
            if (multiListener != null && value >= 0) {
                int height = headerHeight();
                multiListener.onHeaderMoving(headerComponent(), dragging, height == 0 ? 0f : value / (float) height,
                        value, height, height * 2);
            }
            return this;
        }

        /** Animates the spinner to {@code target}; null when it is there already. */
        public ValueAnimator animSpinner(int target) {
            if (spinner == target) {
                return null;
            }
            if (reboundAnimator != null) {
                reboundAnimator.cancel();
            }
            reboundAnimator = ValueAnimator.ofInt(spinner, target);
            reboundAnimator.setDuration(300);
            reboundAnimator.setInterpolator(new DecelerateInterpolator());
            reboundAnimator.addUpdateListener(a -> moveSpinner((Integer) a.getAnimatedValue(), false));
            reboundAnimator.addListener(new AnimatorStateListener(VSmartRefreshLayout.this, target > 0));
            reboundAnimator.start();
            return reboundAnimator;
        }

        public Kernel setState(RefreshState newState) {
            notifyStateChanged(newState);
            return this;
        }

        public void dispatchAnimationStart(Animator animation, boolean isRefresh) {
        }

        public void dispatchAnimationEnd(Animator animation, boolean isRefresh) {
            if (animation == reboundAnimator) {
                reboundAnimator = null;
            }
            if (spinner == 0 && (state == RefreshState.RefreshFinish || state == RefreshState.PullDownCanceled)) {
                notifyStateChanged(RefreshState.None);
            }
        }
    }

    final Kernel kernel = new Kernel();
    final Handler handler = new Handler(Looper.getMainLooper());
    RefreshState state = RefreshState.None;
    RefreshState viceState = RefreshState.None;
    int spinner;
    ValueAnimator reboundAnimator;
    RefreshFooter refreshFooter;
    RefreshContent refreshContent;
    RefreshMultiListener multiListener;
    int footerHeight;
    boolean footerLocked;
    boolean footerFollowWhenNoMoreData;
    boolean footerTranslationContent = true;
    boolean enableScrollContentWhenLoaded = true;
    boolean isBeingDragged;
    boolean nestedInProgress;
    float lastTouchX;
    float lastTouchY;
    float touchY;
    int touchSpinner;
    int totalUnconsumed;
    final int touchSlop;
    private boolean noMoreData;
    private boolean enableRefresh = true;
    private int headerInsetStart;
    private View headerView;
    private OnRefreshListener refreshListener;

    public VSmartRefreshLayout(Context context) {
        this(context, null);
    }

    public VSmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VSmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        footerHeight = Math.round(60 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() >= 2) {
            headerView = getChildAt(0);
            refreshContent = new RefreshContent(getChildAt(1));
        } else if (getChildCount() == 1) {
            refreshContent = new RefreshContent(getChildAt(0));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        kernel.moveSpinner(spinner, false);
    }

    private PullConfigListener headerComponent() {
        return headerView instanceof PullConfigListener ? (PullConfigListener) headerView : null;
    }

    private int headerHeight() {
        return headerView != null && headerView.getHeight() > 0 ? headerView.getHeight()
                : Math.round(64 * getResources().getDisplayMetrics().density);
    }

    // ---------- the kit's short API ----------

    /** Finishes the running refresh. */
    public void E0(boolean success) {
        if (state == RefreshState.Refreshing || state == RefreshState.RefreshReleased) {
            notifyStateChanged(RefreshState.RefreshFinish);
            if (multiListener != null) {
                multiListener.onHeaderFinish(headerComponent(), success);
            }
            handler.postDelayed(() -> {
                if (kernel.animSpinner(0) == null) {
                    notifyStateChanged(RefreshState.None);
                }
            }, success ? 300 : 0);
        }
    }

    /** Starts a refresh from code. */
    public void q0() {
        if (!enableRefresh || state != RefreshState.None) {
            return;
        }
        notifyStateChanged(RefreshState.RefreshReleased);
        startRefresh();
    }

    /** Offset of the header's resting place from the top (e.g. below a toolbar). */
    public void T0(int insetStart) {
        headerInsetStart = insetStart;
        kernel.moveSpinner(spinner, false);
    }

    public void W0(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void V0(RefreshMultiListener listener) {
        multiListener = listener;
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public void setRefreshFooter(RefreshFooter footer) {
        refreshFooter = footer;
    }

    // ---------- state ----------

    public RefreshState getState() {
        return state;
    }

    void notifyStateChanged(RefreshState newState) {
        RefreshState oldState = state;
        if (oldState == newState) {
            return;
        }
        state = newState;
        viceState = newState;
        if (multiListener != null) {
            multiListener.onStateChanged(this, oldState, newState);
        }
    }

    void resetLoadState() {
        if (state == RefreshState.Loading || viceState == RefreshState.Loading) {
            viceState = RefreshState.None;
        }
    }

    void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
    }

    public boolean isNoMoreData() {
        return noMoreData;
    }

    /** Finishes a load-more after {@code delay} ms. */
    public void finishLoadMore(int delay, boolean success, boolean noMoreData) {
        handler.postDelayed(new FinishRunnable(this, delay, noMoreData, success, false), delay);
    }

    private void startRefresh() {
        if (kernel.animSpinner(headerHeight()) == null) {
            kernel.moveSpinner(headerHeight(), false);
        }
        notifyStateChanged(RefreshState.Refreshing);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
        if (multiListener != null) {
            multiListener.onRefresh(this);
        }
    }

    @NonNull
    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public int getSpinner() {
        return spinner;
    }

    // ---------- touch: pull down to refresh ----------

    static boolean access$4800(VSmartRefreshLayout layout, MotionEvent event) {
        return layout.dispatchTouchEvent(event);
    }

    static boolean access$4900(VSmartRefreshLayout layout, MotionEvent event) {
        return layout.dispatchTouchEvent(event);
    }

    static boolean access$5000(VSmartRefreshLayout layout, MotionEvent event) {
        return layout.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchY = ev.getY();
                lastTouchX = ev.getX();
                lastTouchY = ev.getY();
                touchSpinner = spinner;
                isBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - touchY;
                if (enableRefresh && !isBeingDragged && dy > touchSlop && refreshContent != null
                        && refreshContent.canRefresh() && (state == RefreshState.None || state == RefreshState.Refreshing)) {
                    isBeingDragged = true;
                    touchY = ev.getY();
                    if (reboundAnimator != null) {
                        reboundAnimator.cancel();
                    }
                }
                break;
            default:
                break;
        }
        return isBeingDragged || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isBeingDragged) {
            return super.onTouchEvent(event);
        }
        lastTouchX = event.getX();
        lastTouchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int value = Math.max(0, touchSpinner + Math.round((event.getY() - touchY) * DRAG_RATE));
                kernel.moveSpinner(value, true);
                if (state != RefreshState.Refreshing) {
                    notifyStateChanged(value >= headerHeight() ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isBeingDragged = false;
                if (state == RefreshState.ReleaseToRefresh) {
                    notifyStateChanged(RefreshState.RefreshReleased);
                    if (multiListener != null) {
                        multiListener.onHeaderReleased(headerComponent(), headerHeight(), headerHeight() * 2);
                    }
                    startRefresh();
                } else if (state == RefreshState.Refreshing) {
                    kernel.animSpinner(headerHeight());
                } else {
                    notifyStateChanged(RefreshState.PullDownCanceled);
                    if (kernel.animSpinner(0) == null) {
                        notifyStateChanged(RefreshState.None);
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
