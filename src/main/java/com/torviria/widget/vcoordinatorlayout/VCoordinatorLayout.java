/*
 * A CoordinatorLayout that, at construction, reads from XML attributes the ids of its target views
 * (top bar, view pager, nested scroll, scroll view, bottom bar) and its app-bar over-scroll
 * settings. It then resolves those views lazily: every target getter goes through findOrCacheView,
 * which looks the id up under this layout on first use or when forced and reuses the cached
 * reference afterwards. The bottom bar also falls back to a search of the whole Activity. Scanning
 * the children finds and caches the first VAppBarLayout, which feeds the over-scroll and
 * collapsing-toolbar queries.
 */
package com.torviria.widget.vcoordinatorlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.vcoordinatorlayout.resources.AppBarOverscroll;

public class VCoordinatorLayout extends CoordinatorLayout{
    /**
     * Cached first VAppBarLayout child. Once found, it is kept for the life of this layout.
     */
    private VAppBarLayout appBarLayout;
    private boolean appBarOverScrollEnable;
    /**
     * Pull-down over-scroll offset in pixels. It is 0 when over-scroll is disabled and never
     * negative otherwise.
     */
    private int appBarOverScrollOffsetDown;
    private final boolean belowBarLayout;
    private boolean checkItemDecoration;
    private View bottomBarView;
    /**
     * This and the other target view ids default to -1 when the matching XML attribute is absent.
     */
    @IdRes
    private int bottomBarViewId;
    protected View nestScrollView;
    @IdRes
    private int nestScrollId;
    protected View scrollView;
    @IdRes
    private int scrollViewId;
    private float romVersion;
    private View topBarView;
    @IdRes
    private int topBarViewId;
    protected View viewPager;
    private int viewPagerId;

    /**
     * forceFind replaces the cache with a fresh lookup, even when that lookup finds nothing.
     */
    public View findNestScrollView(boolean forceFind) {
        nestScrollView = findOrCacheView(nestScrollId, nestScrollView, forceFind);
        return nestScrollView;
    }

    /**
     * Returns the cached view unless it is null or forceFind is set. A failed lookup leaves the
     * cache null, so the next call searches again. The cast to T is unchecked.
     */
    private <T extends View> T findOrCacheView(int viewId, View view, boolean forceFind) {
        if (view == null || forceFind) {
            return VViewUtils.findViewById(this, viewId);
        }
        return (T) view;
    }

    public View findScrollView(boolean forceFind) {
        scrollView = findOrCacheView(scrollViewId, scrollView, forceFind);
        return scrollView;
    }

    /** Whether the app bar is pulled below its resting place. */
    public boolean isAppbarOverScrolled() {
        VAppBarLayout appBarLayout = getAppBarLayout();
        // A top above 0, for example 12px, means the app bar sits lower than this layout's top
        // edge.
        return appBarLayout != null && appBarLayout.getTop() > 0;
    }

    public boolean isAppBarOverScrollEnabled() {
        return appBarOverScrollEnable;
    }

    public boolean isBelowBarLayout() {
        return belowBarLayout;
    }

    public boolean isCheckItemDecoration() {
        return checkItemDecoration;
    }

    public boolean hasCollapsingToolbar(){
        if (getAppBarLayout() == null){
            return false;
        }else {
            return getAppBarLayout().getCollapsingToolbarLayout() != null;
        }
    }
    @Nullable
    public VAppBarLayout getAppBarLayout() {
        if (appBarLayout != null){
            return appBarLayout;
        }else {
            // Scans only direct children and keeps the first VAppBarLayout. With none, it returns
            // null and rescans on the next call.
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = getChildAt(i);
                if (childAt instanceof VAppBarLayout){
                    appBarLayout = (VAppBarLayout) childAt;
                    break;
                }
            }
            return appBarLayout;
        }
    }
    public AppBarOverscroll getAppBarOverscroll() {
        VAppBarLayout appBarLayout = getAppBarLayout();
        // Returns null without an app bar. Otherwise it returns the app bar's offset callback
        // bound to this layout.
        return appBarLayout == null ? null : appBarLayout.createOffsetCallback(this);
    }

    public int getAppbarLayoutOvserScrollOffsetDown() {
        return appBarOverScrollOffsetDown;
    }

    public float getRomVersion() {
        return romVersion;
    }

    public View getTargetBottomBarView() {
        View vTargetView = findOrCacheView(bottomBarViewId, bottomBarView, false);
        bottomBarView = vTargetView;
        if (vTargetView == null) {
            // Fallback when the bar is not found inside this layout: searches the Activity
            // obtained from the context and caches whatever that yields.
            bottomBarView = VViewUtils.findViewById(VViewUtils.getActivityFromContext(mContext), bottomBarViewId);
            return bottomBarView;
        }
        return vTargetView;
    }

    public int getTargetBottomBarViewId() {
        return bottomBarViewId;
    }

    public View getTargetNestScroll() {
        return findNestScrollView(false);
    }

    public int getTargetNestScrollId() {
        return nestScrollId;
    }

    public View getTargetScrollView() {
        return findScrollView(false);
    }

    public int getTargetScrollViewId() {
        return scrollViewId;
    }

    public View getTargetTopBarView() {
        topBarView = findOrCacheView(topBarViewId, topBarView, false);
        return topBarView;
    }

    public int getTargetTopBarViewId() {
        return topBarViewId;
    }

    public View getVTargetViewPager() {
        viewPager = findOrCacheView(viewPagerId, viewPager, false);
        return viewPager;
    }

    public int getVTargetViewPagerId() {
        return viewPagerId;
    }


    public VCoordinatorLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Uses the theme's coordinatorLayoutStyle attribute as the default style.
        this(context, attrs, R.attr.coordinatorLayoutStyle);
    }
    public VCoordinatorLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.romVersion = VRomVersionUtils.getMergedRomVersion(mContext);
        TypedArray obtainStyledAttributes;
        // With no default style attribute, the library's own style supplies the defaults.
        // Otherwise the theme attribute does, and no fallback style resource is used.
        if (defStyleAttr == 0) {
            obtainStyledAttributes = context.obtainStyledAttributes(attrs, R.styleable.VCoordinatorLayout, defStyleAttr, R.style.Torviria_VCoordinatorLayout_CoordinatorLayout);
        } else {
            obtainStyledAttributes = context.obtainStyledAttributes(attrs, R.styleable.VCoordinatorLayout, defStyleAttr, 0);
        }

        this.belowBarLayout = obtainStyledAttributes.getBoolean(R.styleable.VCoordinatorLayout_visTargetScrollViewBelowBarLayout, false);
        this.checkItemDecoration = obtainStyledAttributes.getBoolean(R.styleable.VCoordinatorLayout_vIsTargetScrollViewCheckItemDecoration, false);

        this.topBarViewId = obtainStyledAttributes.getResourceId(R.styleable.VCoordinatorLayout_vtargetTopBarViewId, -1);
        this.viewPagerId = obtainStyledAttributes.getResourceId(R.styleable.VCoordinatorLayout_vtargetViewPagerId, -1);
        this.nestScrollId = obtainStyledAttributes.getResourceId(R.styleable.VCoordinatorLayout_vtargetNestScrollId, -1);
        this.scrollViewId = obtainStyledAttributes.getResourceId(R.styleable.VCoordinatorLayout_vtargetScrollViewId, -1);
        this.bottomBarViewId = obtainStyledAttributes.getResourceId(R.styleable.VCoordinatorLayout_vtargetBottomBarViewId, -1);
        // The attribute defaults to the support check, and the AND on the next line means that an
        // XML value of true still gives false when over-scroll is unsupported.
        this.appBarOverScrollEnable = obtainStyledAttributes.getBoolean(R.styleable.VCoordinatorLayout_vappbarLayoutOvserScrollEnable, AppBarUtils.isAppBarOverScrollSupported(this.mContext));
        this.appBarOverScrollEnable = this.appBarOverScrollEnable && AppBarUtils.isAppBarOverScrollSupported(this.mContext);
        this.appBarOverScrollOffsetDown = obtainStyledAttributes.getDimensionPixelSize(R.styleable.VCoordinatorLayout_vappbarLayoutOvserScrollOffsetDown, AppBarUtils.getAppBarOverScrollOffsetDown(this.mContext));
        // Negative offsets clamp to 0, so -8 becomes 0, and disabled over-scroll forces 0 whatever
        // the attribute says.
        this.appBarOverScrollOffsetDown = this.appBarOverScrollEnable ? Math.max(this.appBarOverScrollOffsetDown, 0) : 0;

        // Every value has been copied into fields, so the TypedArray is released here.
        obtainStyledAttributes.recycle();
    }

}
