/*
 * Builds a coordinator layout whose top bar is inflated from a title layout at construction time
 * and whose scroll targets drive the app bar. The constructor reads styled attributes first,
 * because inflateTopViews branches on titleType, customVToolbarLayoutId, titleAddMoreViewType and
 * showSearchMenu. The first onMeasure gives the MiteRaLogic helper its context, registers the
 * default scroll targets and anchors the bottom bar. Every measure pass also copies the bar
 * heights into a VRecyclerView's fast-scroller padding. Entering or leaving search swaps the
 * scroll targets to the search result views and back, saving and restoring the app bar's
 * force-no-scroll flag across the switch.
 */
package com.torviria.widget.commonlayout;

import app.mitera.MiteRaLogic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.commonlayout.annotation.VTitleAddMoreViewType;
import com.torviria.widget.commonlayout.annotation.VTitleType;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.torviria.widget.tabs.VTabLayoutWithIcon;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.toolbar.VToolbarUtils;
import com.torviria.widget.vcoordinatorlayout.AppBarUtils;
import com.torviria.widget.vcoordinatorlayout.VAppBarLayout;
import com.torviria.widget.vcoordinatorlayout.VCoordinatorLayout;

import app.layout.CommonLayoutUtils;

@SuppressLint("CustomViewStyleable")
public class VCommonLayoutCoordinator extends VCoordinatorLayout {

    /**
     * Title layout kind from VTitleType, defaulting to typeVToolbar when the attribute is absent;
     * in inflateTopViews only typeVTabLayout changes which view stub gets filled.
     */
    private int titleType = 0;
    /**
     * Add-more view kind from VTitleAddMoreViewType; typeVSearchView makes the inflated add-more
     * view double as the search view and enables setVSearchViewInSearch.
     */
    private int titleAddMoreViewType = 0;
    /**
     * When true, a separate search view is inflated hidden and replaces any add-more search view
     * as searchView, and search mode is allowed whatever titleAddMoreViewType is.
     */
    private boolean showSearchMenu;
    private int titleAddMoreViewLayoutResId; //用户指定视图
    private View titleAddMoreView;//当前设置或者类型指定的视图
    private View searchView;//搜索或伪搜索
    /**
     * Id read from attributes, -1 when unset; it is resolved lazily into the cached view below on
     * a getter call.
     */
    private int titleAddMoreSearchViewResultScrollViewId;
    private View titleAddMoreSearchViewResultScrollView;
    private int titleAddMoreSearchViewResultNestScrollId;
    private View titleAddmoreSearchViewResultNestScroll;
    /**
     * 0 when unset, in which case the getter derives a value from the toolbar and stores it here.
     */
    private int titleAddMoreSearchViewResultScrollViewWindowBgColorResId;
    /**
     * Current search state; setVSearchViewInSearch ignores calls that pass the value already held.
     */
    private boolean inSearch = false;
    private int customVToolbarLayoutId;
    private View toolbarDivider;
    private FrameLayout topTargetAddMoreViewContainer;
    private VTabLayoutWithIcon vTabLayoutWithIcon;
    private VToolbar vToolbar;
    private int targetLayoutResId;
    /**
     * App bar force-no-scroll value captured on entering search and put back on leaving it.
     */
    private boolean savedAppBarForceNoScroll = false;
    /**
     * Created during field initialization, right after the superclass constructor, but only
     * receives its context later in anchorBottomBarView.
     */
    private MiteRaLogic scrollHelper = new MiteRaLogic(this);
    private boolean refreshScrollByTop = true;
    private boolean refreshBottomViewBlurAlpha = true;
    /**
     * Guards the one-time setup in anchorBottomBarView and is what e() reports.
     */
    private boolean initialized = false;

    public VCommonLayoutCoordinator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VCommonLayoutCoordinator(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * defStyleRes is used only for reading attributes; the superclass receives defStyleAttr alone.
     * The attribute fields must be filled before inflateTopViews runs.
     */
    public VCommonLayoutCoordinator(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        readStyleAttributes(attrs, defStyleAttr, defStyleRes);
        inflateTopViews();
    }

    /**
     * Does nothing unless force is true and both a scroll view and an app bar exist. The app bar
     * is marked as at top exactly when the scroll view cannot scroll up, whatever its downward
     * state; e.g. a list scrolled down a little can scroll up, so it gets setScrollAtTop(false,
     * false).
     */
    private void updateAppBarScrollable(boolean force) {
        if (!force) {
            return;
        }
        if (scrollView == null) {
            return;
        }
        VAppBarLayout vAppBarLayout = getAppBarLayout();
        if (vAppBarLayout == null) {
            return;
        }
        boolean topCanScroll = scrollView.canScrollVertically(-1);
        boolean bottomCanScroll = scrollView.canScrollVertically(1);
        if (!topCanScroll && !bottomCanScroll) {
            vAppBarLayout.setScrollAtTop(true, false);
        } else if (!topCanScroll && bottomCanScroll) {
            vAppBarLayout.setScrollAtTop(true, false);
        } else if (topCanScroll && !bottomCanScroll) {
            vAppBarLayout.setScrollAtTop(false, false);
        } else {
            vAppBarLayout.setScrollAtTop(false, false);
        }
    }

    /**
     * 将底栏锚定在CoordinatorLayout底部
     */
    private void anchorBottomBarView() {
        // The flag is set before any early return, so a missing bottom bar or anchor id is not
        // retried on later measures.
        if (initialized) {
            return;
        }
        initialized = true;

        // The helper gets its context just before the first setScrollTargets call registers the
        // default targets; with force false the app bar's top state is left as it is.
        scrollHelper.setContext(this.mContext);
        setScrollTargets(getTargetNestScroll(), getTargetScrollView(), false, false);

        View targetBottomView = getTargetBottomBarView();
        if (targetBottomView == null) {
            return;
        }
        ViewGroup.LayoutParams lp = targetBottomView.getLayoutParams();
        // Only CoordinatorLayout params can carry an anchor, so a bottom bar with other params is
        // left unanchored.
        if (lp instanceof CoordinatorLayout.LayoutParams) {
            CoordinatorLayout.LayoutParams clp = (CoordinatorLayout.LayoutParams) lp;
            // Anchor priority is the view pager id, then the nest scroll id; with neither
            // available the params are not changed.
            if (VResUtils.isAvailableResId(getVTargetViewPagerId())) {
                clp.setAnchorId(getVTargetViewPagerId());
            } else if (VResUtils.isAvailableResId(getTargetNestScrollId())) {
                clp.setAnchorId(getTargetNestScrollId());
            } else {
                return;
            }
            // setLayoutParams re-applies the edited params so the new anchor and gravity take
            // effect.
            clp.anchorGravity = Gravity.BOTTOM;
            targetBottomView.setLayoutParams(clp);
        }
    }

    private void readStyleAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Defaults are typeVToolbar, typeDefaultNo, -1 for unset view and layout ids, 0 for the
        // background color, the bundled toolbar layout for the custom toolbar, and no search menu.
        // The array is recycled once the values are copied into fields.
        TypedArray a = mContext.obtainStyledAttributes(attrs, R.styleable.VCommonLayoutCoordinator, defStyleAttr, defStyleRes);
        titleType = a.getInt(R.styleable.VCommonLayoutCoordinator_vtitleType, VTitleType.typeVToolbar);
        titleAddMoreViewType = a.getInt(R.styleable.VCommonLayoutCoordinator_vtitleAddMoreViewType, VTitleAddMoreViewType.typeDefaultNo);
        titleAddMoreSearchViewResultScrollViewId = a.getResourceId(R.styleable.VCommonLayoutCoordinator_vtitleAddMoreSearchViewResultScrollViewId, -1);
        titleAddMoreSearchViewResultScrollViewWindowBgColorResId = a.getResourceId(R.styleable.VCommonLayoutCoordinator_vtitleAddMoreSearchViewResultScrollViewWindowBgColorResId, 0);
        titleAddMoreSearchViewResultNestScrollId = a.getResourceId(R.styleable.VCommonLayoutCoordinator_vtitleAddMoreSearchViewResultNestScrollId, -1);
        titleAddMoreViewLayoutResId = a.getResourceId(R.styleable.VCommonLayoutCoordinator_vtitleAddMoreViewLayoutResId, -1);
        customVToolbarLayoutId = a.getResourceId(R.styleable.VCommonLayoutCoordinator_vcustomVToolbarLayoutId, R.layout.child_top_viewstub_inflateview_vtoolbar);
        showSearchMenu = a.getBoolean(R.styleable.VCommonLayoutCoordinator_vtitleShowSearchMenu, false);
        a.recycle();
    }

    private void inflateTopViews() {
        targetLayoutResId = CommonLayoutUtils.getTitleLayout(this);
        // Without an available title layout nothing is inflated, and every view field set below
        // stays null.
        if (!VResUtils.isAvailableResId(targetLayoutResId)) {
            return;
        }
        // Inflating with this as root attaches the layout and returns the root, so the top bar is
        // then found by id inside it.
        View targetView = LayoutInflater.from(mContext).inflate(targetLayoutResId, this);
        targetView = VViewUtils.findViewById(targetView, getTargetTopBarViewId());
        View viewSub;
        // Only typeVTabLayout uses the tab-layout stub; every other title type fills the toolbar
        // stub with customVToolbarLayoutId.
        if (titleType == VTitleType.typeVTabLayout) {
            viewSub = VViewUtils.inflateVS(targetView, R.id.orginui_vcommonlayout_toptargetview_vtablayout_viewsub, R.layout.child_top_viewstub_inflateview_vtablyout);
        } else {
            viewSub = VViewUtils.inflateVS(targetView, R.id.orginui_vcommonlayout_toptargetview_customvtoolbar_viewsub, customVToolbarLayoutId);
        }
        // The inflated bar is made scrollable and given its scroll flags before it is attached as
        // the top bar at the end.
        AppBarUtils.setScrollable(viewSub, true);
        AppBarUtils.setScrollFlags(viewSub, 1);

        //toolbar TopBarView 特化处理
        AppBarUtils.initTopBarView(viewSub);

        //添加更多视图
        int addMoreViewResId = CommonLayoutUtils.getTitleAddMoreLayout(this);
        // The add-more stub is inflated with the layout CommonLayoutUtils picks for this
        // coordinator, and the result is kept as titleAddMoreView.
        titleAddMoreView = VViewUtils.inflateVS(targetView, R.id.orginui_vcommonlayout_toptargetview_addmoreview_viewstub, addMoreViewResId);
        if (titleAddMoreViewType == VTitleAddMoreViewType.typeVSearchView) {
            searchView = titleAddMoreView;
        }
        // Runs after the add-more check, so with both options set the search-menu view wins as
        // searchView; it starts INVISIBLE and nothing here shows it.
        if (showSearchMenu) {
            searchView = VViewUtils.inflateVS(targetView, R.id.orginui_vcommonlayout_toptargetview_vtoobar_vsearchview_viewsub, CommonLayoutUtils.getDefaultTitleLayout(-1));
            searchView.setVisibility(View.INVISIBLE);
        }
        // Looked up across the whole coordinator, not just inside the inflated top bar.
        topTargetAddMoreViewContainer = VViewUtils.findViewById(this, R.id.torviria_vcommonlayout_topaddmoreview_container);
        AppBarUtils.attachTopBar(this,viewSub);
    }

    @Nullable
    public <T extends View> T getSearchView() {
        return (T) searchView;
    }

    @Nullable
    public <T extends View> T getTitleAddMoreSearchViewResultScrollView() {
        // The result is cached only once found; while findViewById returns null, every call
        // repeats the lookup.
        if (titleAddMoreSearchViewResultScrollView == null) {
            titleAddMoreSearchViewResultScrollView = findViewById(titleAddMoreSearchViewResultScrollViewId);
        }
        return (T) titleAddMoreSearchViewResultScrollView;
    }

    public int getTitleAddMoreSearchViewResultScrollViewWindowBgColorResId() {
        // A configured id is returned as is; otherwise one is derived from the current toolbar and
        // cached, so a later toolbar change is not picked up.
        if (VResUtils.isAvailableResId(titleAddMoreSearchViewResultScrollViewWindowBgColorResId)) {
            return titleAddMoreSearchViewResultScrollViewWindowBgColorResId;
        }
        titleAddMoreSearchViewResultScrollViewWindowBgColorResId = VToolbarUtils.romMergeBgDrawableResId(getVToolbar());
        return titleAddMoreSearchViewResultScrollViewWindowBgColorResId;
    }

    @Nullable
    public <T extends View> T getTitleAddMoreView() {
        return (T) titleAddMoreView;
    }

    public int getTitleAddMoreViewLayoutResId() {
        return titleAddMoreViewLayoutResId;
    }

    @VTitleAddMoreViewType
    public int getTitleAddMoreViewType() {
        return titleAddMoreViewType;
    }

    public View getTitleAddmoreSearchViewResultNestScroll() {
        if (titleAddmoreSearchViewResultNestScroll == null) {
            titleAddmoreSearchViewResultNestScroll = findViewById(titleAddMoreSearchViewResultNestScrollId);
        }
        return titleAddmoreSearchViewResultNestScroll;
    }

    @VTitleType
    public int getTitletype() {
        return titleType;
    }

    @Nullable
    public View getToolbarDivider() {
        if (toolbarDivider == null) {
           toolbarDivider = findViewById(R.id.orginui_vcommonlayout_toptargetview_vtoobar_divider);
        }
        return toolbarDivider;
    }

    @Nullable
    public FrameLayout getTopTargetAddMoreViewContainer() {
        return topTargetAddMoreViewContainer;
    }

    @SuppressLint("RestrictedApi")
    @Nullable
    public VTabLayoutWithIcon getVTabLayoutWithIcon() {
        // Search order is the add-more tab layout id, then the top bar itself if it is a
        // VTabLayoutWithIcon, then the top bar's direct children, where a matching child overrides
        // the top bar and the last match wins. A null top bar, or one that is neither a tab layout
        // nor a ViewGroup, gives null.
        if (vTabLayoutWithIcon == null) {
            vTabLayoutWithIcon = findViewById(R.id.orginui_vcommonlayout_toptargetview_addmoreview_vtablayout);
        }
        if (vTabLayoutWithIcon != null) {
            return vTabLayoutWithIcon;
        }
        View topBarView = getTargetTopBarView();
        if (topBarView == null) {
            return null;
        }
        if (topBarView instanceof VTabLayoutWithIcon) {
            vTabLayoutWithIcon = (VTabLayoutWithIcon) topBarView;
        } else if (!(topBarView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup vg = (ViewGroup) topBarView;
        for (int i = 0; i < vg.getChildCount(); i++) {
            View childView = vg.getChildAt(i);
            if (childView instanceof VTabLayoutWithIcon) {
                vTabLayoutWithIcon = (VTabLayoutWithIcon) childView;
            }
        }

        return vTabLayoutWithIcon;
    }

    @SuppressLint("RestrictedApi")
    @Nullable
    public VToolbar getVToolbar() {
        // Same search order as getVTabLayoutWithIcon, using the toolbar id and the VToolbar type;
        // a non-null result is cached for later calls.
        if (vToolbar == null) {
            vToolbar = findViewById(R.id.orginui_vcommonlayout_toptargetview_vtoobar);
        }
        if (vToolbar != null) {
            return vToolbar;
        }
        View topBarView = getTargetTopBarView();
        if (topBarView == null) {
            return null;
        }
        if (topBarView instanceof VToolbar) {
            vToolbar = (VToolbar) topBarView;
        } else if (!(topBarView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup vg = (ViewGroup) topBarView;
        for (int i = 0; i < vg.getChildCount(); i++) {
            View childView = vg.getChildAt(i);
            if (childView instanceof VToolbar) {
                vToolbar = (VToolbar) childView;
            }
        }
        return vToolbar;
    }


    /** Whether the layout has set up its bars. */
    public boolean e() {
        return initialized;
    }

    /** Whether a RecyclerView target gets an item decoration instead of padding. */
    public boolean f() {
        return isCheckItemDecoration();
    }

    /** Whether the bottom bar's blur alpha follows the scroll. */
    public boolean j() {
        return isRefreshBottomViewBlurAlpha();
    }

    /** Whether the content keeps its scroll position when the top padding changes. */
    public boolean k() {
        return isRefreshScrollByTop();
    }

    public boolean isRefreshBottomViewBlurAlpha() {
        return refreshBottomViewBlurAlpha;
    }

    public boolean isRefreshScrollByTop() {
        return refreshScrollByTop;
    }

    public void setScrollTargets(View nestScrollView, View scrollView, boolean enableDispatchNestScroll, boolean forceAppLayoutDefaultScroll) {
        // The fields change only when the helper accepts the new pair, i.e. updateBlurTargets
        // returns true. The app bar update runs either way, acts only when
        // forceAppLayoutDefaultScroll is true, and reads whichever scrollView is then current.
        boolean ret = scrollHelper.updateBlurTargets(nestScrollView, scrollView, enableDispatchNestScroll);
        if (ret) {
            this.nestScrollView = nestScrollView;
            this.scrollView = scrollView;
        }
        updateAppBarScrollable(forceAppLayoutDefaultScroll);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measuring through the superclass first makes the bar heights current before they are
        // copied below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the first measure does the anchoring; later calls return at once.
        anchorBottomBarView();
        View targetScrollView = getTargetScrollView();
        if (targetScrollView instanceof VRecyclerView) {
            VRecyclerView vRecyclerView = (VRecyclerView) targetScrollView;
            // Top and bottom fast-scroller padding take the second entry of getViewWidthHeight for
            // the top and bottom bars, e.g. entries 56 and 48 give top 56 and bottom 48; left and
            // right keep their values.
            Rect padding = vRecyclerView.getVFastSCrollerPadding();
            padding.top = VViewUtils.getViewWidthHeight(getTargetTopBarView())[1];
            padding.bottom = VViewUtils.getViewWidthHeight(getTargetBottomBarView())[1];
            vRecyclerView.setVFastSCrollerPadding(padding);
        }
    }

    public void setRefreshBottomViewBlurAlpha(boolean refreshBottomViewBlurAlpha) {
        this.refreshBottomViewBlurAlpha = refreshBottomViewBlurAlpha;
    }

    public void setRefreshScrollByTop(boolean refreshScrollByTop) {
        if (this.refreshScrollByTop == refreshScrollByTop) {
            return;
        }
        this.refreshScrollByTop = refreshScrollByTop;
    }

    public void setVSearchViewInSearch(boolean inSearch) {
        // Allowed only when a search view exists by type or through showSearchMenu, and only on a
        // real change of state.
        if (titleAddMoreViewType != VTitleAddMoreViewType.typeVSearchView && !showSearchMenu) {
            return;
        }
        if (this.inSearch == inSearch) {
            return;
        }
        this.inSearch = inSearch;
        // Entering search points the scroll targets at the configured result views; leaving finds
        // the default targets again. Nested scroll dispatch is enabled, but the app bar's top
        // state is not forced.
        View nestScrollView = inSearch ? getTitleAddmoreSearchViewResultNestScroll() : findNestScrollView(true);
        View scrollView = inSearch ? getTitleAddMoreSearchViewResultScrollView() : findScrollView(true);
        setScrollTargets(nestScrollView, scrollView, true, false);
        if (getAppBarLayout() == null) {
            return;
        }
        // Saving the earlier value before forcing no-scroll lets leaving search restore the
        // caller's setting instead of always clearing it.
        if (inSearch) {
            savedAppBarForceNoScroll = getAppBarLayout().isForceNoScroll();
            getAppBarLayout().setForceNoScroll(true);
        } else {
            getAppBarLayout().setForceNoScroll(savedAppBarForceNoScroll);
        }
    }
}
