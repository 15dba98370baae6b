/*
 * Lays out its children as a vertical app bar that a coordinator layout moves up and down through
 * the nested Behavior class: negative offsets collapse it down to minus the total scroll range,
 * and positive offsets are overscroll, capped by the coordinator's allowance. Each child's layout
 * params carry scroll flags, and the range getters add these up into cached scroll ranges that are
 * reset on every measure and layout. Expand and collapse requests are stored as pendingAction bits
 * and applied on the next onLayoutChild. Each applied offset goes to dispatchOffsetChanged, which
 * records currentOffset, drives the lifted drawable states and notifies listeners. Status bar
 * insets shift the children and pin a foreground drawable, and the responsive state can force the
 * bar collapsed and freeze scrolling.
 */
package com.torviria.widget.vcoordinatorlayout;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.appcompat.widget.view.VMenuItemView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.graphics.Insets;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.math.MathUtils;
import androidx.core.util.ObjectsCompat;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.accessibility.AccessibilityViewCommand;
import androidx.customview.view.AbsSavedState;

import com.torviria.animation.google.SpringAnimation;
import com.torviria.animation.google.SpringAnimationBase;
import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VCollectionUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VStringUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.toolbar.VToolbarUtils;
import com.torviria.widget.vcoordinatorlayout.behavior.VScrollingViewBehavior;
import com.torviria.widget.vcoordinatorlayout.resources.AppBarElevationUtils;
import com.torviria.widget.vcoordinatorlayout.resources.AppBarOverscroll;
import com.torviria.widget.vcoordinatorlayout.resources.HeaderBehavior;

import responsive.ResponsiveState;
import responsive.ResponsiveUtils;
import spring.SpringHelper;
import app.model.FloatValue;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class VAppBarLayout extends VBlurLinearLayout implements CoordinatorLayout.AttachedBehavior {
    /**
     * Default style used both for the state list animator and for attribute reading when the theme
     * supplies no value.
     */
    private static final int defaultStyleRes = R.style.Torviria_VCoordinatorLayout_VAppBarLayout;
    /**
     * When true, the lifted state follows whether the target content has scrolled, replacing the
     * offset-based result in Behavior.updateLiftedStateOnScroll.
     */
    private boolean liftOnScroll;
    /**
     * -1 means no target id; findLiftOnScrollTargetView then only returns a target cached earlier.
     */
    private int liftOnScrollTargetViewId;
    /**
     * Weak reference so the bar does not keep a removed view alive; it is cleared on detach and
     * whenever the target id changes.
     */
    private WeakReference<View> liftOnScrollTargetView;
    @Nullable
    private VCollapsingToolbarLayout collapsingToolbarLayout;

    /**
     * -1 makes ensureCollapsingToolbarLayout fall back to the first direct child of the collapsing
     * type.
     */
    private int collapsingToolbarLayoutId = -1;
    /**
     * Integer.MIN_VALUE marks that no offset has been dispatched yet, so the first
     * dispatchOffsetChanged call always counts as a change.
     */
    private int currentOffset = Integer.MIN_VALUE;
    /**
     * Each cached range uses -1 for not computed; onMeasure and onLayout reset all three through
     * resetCachedRanges.
     */
    private int cachedTotalScrollRange = -1;
    private int cachedDownNestedPreScrollRange = -1;
    private int cachedDownNestedScrollRange = -1;
    /**
     * True when at least one child has a scroll interpolator; recomputed on every layout and read
     * by Behavior through hasOffsetInterpolator.
     */
    private boolean hasScrollInterpolator;
    /**
     * Bit set built in setExpandedState: 1 expand, 2 collapse, 4 animate, 8 force; 0 means nothing
     * pending. Behavior.onLayoutChild applies it and then clears it.
     */
    private int pendingAction = 0;
    private Drawable statusBarForeground;
    /**
     * Only the top edge is read as the inset; the rectangle stays empty while the bar does not fit
     * system windows.
     */
    private Rect statusBarInsets = new Rect();
    private final List<Object> pendingObjects = new ArrayList<>();
    private List<OnOffsetChangedListener> offsetListeners;
    /**
     * Reused buffer for the four extra drawable states merged in onCreateDrawableState.
     */
    private int[] stateDrawableStates;
    private boolean liftable;
    private boolean lifted;
    /**
     * When true, setLifted calls are ignored and onLayout stops recomputing liftable.
     */
    private boolean liftableOverride;
    private ResponsiveState responsiveState;
    private AppBarOffsetCallback offsetCallback;
    private int searchViewId;
    private int dividerId;
    /**
     * When false, refreshLandCollapsing returns at once and the bar never gets forced collapsed.
     */
    private boolean useLandCollapsingWhenLand = true;
    /**
     * HeaderBehavior found in the coordinator layout params, kept once getVAppbarBehavior
     * succeeds.
     */
    private HeaderBehavior headerBehavior;
    /**
     * Read by Behavior.isScrollDisabled; while true, pre-scroll, scroll, fling and snap handling
     * are skipped.
     */
    private boolean forceNoScroll = false;
    /**
     * Records that refreshLandCollapsing set the freeze, so only a later non-land refresh lifts it
     * and re-expands.
     */
    private boolean forceNoScrollByLand = false;
    /**
     * Integer.MAX_VALUE means unset; these three fields remember the last responsive state that
     * refreshLandCollapsing acted on, so it skips identical repeats.
     */
    private int cachedStateType = Integer.MAX_VALUE;
    private int cachedDeviceType = Integer.MAX_VALUE;
    private int cachedWindowStatus = Integer.MAX_VALUE;
    /**
     * Enables a two-stage expand: after a downward scroll stops, the bar only expands from
     * leftover scroll once Behavior.canExpandOnScroll has been re-armed.
     */
    private boolean scrollTwiceExpandedTitle;
    private float romVersion;
    /**
     * Static, so shared by every instance; onStopNestedScroll writes whether the target view sat
     * at its top, and leaving land mode re-expands only if it did.
     */
    static boolean targetScrollViewAtTop = true;

    /** @deprecated */
    @Deprecated
    public float getTargetElevation() {
        return 0.0F;
    }

    /** @deprecated */
    @Deprecated
    public void setTargetElevation(float elevation) {
        // Only applies a state list elevation; the getter above does not read it back and returns
        // 0.
        AppBarElevationUtils.setStateListElevation(this, elevation);
    }

    public VAppBarLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VAppBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        // The super constructor must run first because every call below reads the themed context
        // and the attributes.
        super(context, attrs, defStyleAttr);
        VLogUtils.i("VAppBarLayout", "VAppBarLayout: vtoolbar_6.0.0.8-Wed PM 2025-07-09 20:55:37.554 CST +0800");
        Context themedContext = getContext();
        // The ROM version feeds the two-stage expand check on the next lines.
        romVersion = VRomVersionUtils.getMergedRomVersion(themedContext);
        responsiveState = ResponsiveUtils.obtainResponsiveState(getContext());
        scrollTwiceExpandedTitle = AppBarScrollConfig.isScrollTwiceExpandedTitleEnabled(getContext(), romVersion);
        // 1 is vertical in LinearLayout; setOrientation below throws on any other value.
        setOrientation(1);
        // The platform default outline follows the background, so it is replaced with a
        // bounds-based one; a provider set elsewhere is kept.
        if (getOutlineProvider() == ViewOutlineProvider.BACKGROUND) {
            AppBarElevationUtils.setBoundsOutlineProvider(this);
        }
        AppBarElevationUtils.applyStateListAnimator(this, attrs, defStyleAttr, defaultStyleRes);
        initAttributes(themedContext, attrs, defStyleAttr);
        TorviRiaDebugUtils.setTorviRiaDebugUtils(this, "6.0.0.8");
    }

    /**
     * Resolves the target once: first inside the requesting child's subtree, then in the parent's,
     * and caches a weak reference. Later calls return the cached view even if the id has changed,
     * until clearLiftOnScrollTargetView runs; null when nothing is found or the view was
     * collected.
     */
    private View findLiftOnScrollTargetView(@Nullable View requestingChild) {
        if (this.liftOnScrollTargetView == null && this.liftOnScrollTargetViewId != -1) {
            View targetView = null;
            if (requestingChild != null) {
                targetView = requestingChild.findViewById(this.liftOnScrollTargetViewId);
            }

            if (targetView == null && this.getParent() instanceof ViewGroup) {
                targetView = ((ViewGroup)this.getParent()).findViewById(this.liftOnScrollTargetViewId);
            }

            if (targetView != null) {
                this.liftOnScrollTargetView = new WeakReference<>(targetView);
            }
        }

        return this.liftOnScrollTargetView != null ? (View)this.liftOnScrollTargetView.get() : null;
    }

    /**
     * True as soon as one child's layout params report isScrollEnabled; used in onLayout to decide
     * liftable.
     */
    private boolean hasScrollableChild() {
        int i = 0;

        for(int childCount = this.getChildCount(); i < childCount; ++i) {
            if (((VAppBarLayout.LayoutParams)this.getChildAt(i).getLayoutParams()).isScrollEnabled()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Reads the styled attributes, then installs the insets listener. The TypedArray is recycled
     * before the listener is set, so every value it needs is copied into fields first.
     */
    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VAppBarLayout, defStyleAttr, defaultStyleRes);
        ViewCompat.setBackground(this, a.getDrawable(R.styleable.VAppBarLayout_android_background));
        Drawable backgroundDrawable = this.getBackground();
        boolean isColorDrawable;
        if (backgroundDrawable instanceof ColorDrawable) {
            isColorDrawable = true;
        } else {
            isColorDrawable = false;
        }

        if (a.hasValue(R.styleable.VAppBarLayout_vexpanded)) {
            // Passes force false, so a saved state restored later still wins over this XML value
            // in Behavior.onLayoutChild, which only skips the saved state when bit 8 is set.
            this.setExpandedState(a.getBoolean(R.styleable.VAppBarLayout_vexpanded, false), false, false);
        }

        if (a.hasValue(R.styleable.VAppBarLayout_velevation)) {
            AppBarElevationUtils.setStateListElevation(this, (float)a.getDimensionPixelSize(R.styleable.VAppBarLayout_velevation, 0));
        }

        if (a.hasValue(R.styleable.VAppBarLayout_android_keyboardNavigationCluster)) {
            this.setKeyboardNavigationCluster(a.getBoolean(R.styleable.VAppBarLayout_android_keyboardNavigationCluster, false));
        }

        if (a.hasValue(R.styleable.VAppBarLayout_android_touchscreenBlocksFocus)) {
            this.setTouchscreenBlocksFocus(a.getBoolean(R.styleable.VAppBarLayout_android_touchscreenBlocksFocus, false));
        }

        this.liftOnScroll = a.getBoolean(R.styleable.VAppBarLayout_vliftOnScroll, false);
        this.liftOnScrollTargetViewId = a.getResourceId(R.styleable.VAppBarLayout_vliftOnScrollTargetViewId, -1);
        this.collapsingToolbarLayoutId = a.getResourceId(R.styleable.VAppBarLayout_vcollapsingToolbarLayoutId, -1);
        this.useLandCollapsingWhenLand = a.getBoolean(R.styleable.VAppBarLayout_isUseLandCollapsingWhenOrientationLand, true);
        this.searchViewId = a.getResourceId(R.styleable.VAppBarLayout_vVSearchViewId, -1);
        this.dividerId = a.getResourceId(R.styleable.VAppBarLayout_vVDividerId, -1);
        // Goes through setStatusBarForeground so the drawable is mutated, given a callback and
        // synced with the drawable state.
        this.setStatusBarForeground(a.getDrawable(R.styleable.VAppBarLayout_vstatusBarForeground));

        a.recycle();
        // Keeps statusBarInsets in step with the status bar inset while the bar fits system
        // windows, and hands on insets whose status bar top is zeroed so views below do not apply
        // it a second time.
        ViewCompat.setOnApplyWindowInsetsListener(this, new androidx.core.view.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(@NonNull View v, @NonNull WindowInsetsCompat insets) {
                // Not fitting system windows: the recorded inset is cleared and the insets pass
                // through untouched, so onMeasure and onLayout add nothing.
                if (!ViewCompat.getFitsSystemWindows(VAppBarLayout.this)) {
                    VAppBarLayout.this.statusBarInsets.setEmpty();
                    return insets;
                } else {
                    Insets topInset = insets.getInsets(WindowInsetsCompat.Type.statusBars());
                    Rect insetRect = new Rect(topInset.left, topInset.top, topInset.right, topInset.bottom);
                    // An unchanged inset is consumed as below, without another layout.
                    if (ObjectsCompat.equals(insetRect, VAppBarLayout.this.statusBarInsets)) {
                        return (new WindowInsetsCompat.Builder(insets)).setInsets(WindowInsetsCompat.Type.statusBars(), Insets.of(topInset.left, 0, topInset.right, topInset.bottom)).build();
                    } else {
                        VAppBarLayout.this.statusBarInsets.set(insetRect.left, insetRect.top, insetRect.right, insetRect.bottom);
                        WindowInsetsCompat statusBarsAdjusted = (new WindowInsetsCompat.Builder(insets)).setInsets(WindowInsetsCompat.Type.statusBars(), Insets.of(topInset.left, 0, topInset.right, topInset.bottom)).build();
                        // A changed inset can switch shouldDrawStatusBar and changes the extra
                        // height added in onMeasure, so drawing is re-enabled and a new layout is
                        // requested.
                        VAppBarLayout.this.updateWillNotDraw();
                        VAppBarLayout.this.requestLayout();
                        return statusBarsAdjusted;
                    }
                }
            }
        });

    }

    @Override
    protected VAppBarLayout.LayoutParams generateDefaultLayoutParams() {
        return new VAppBarLayout.LayoutParams(-1, -2);
    }

    @Override
    public VAppBarLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new VAppBarLayout.LayoutParams(getContext(), attrs);
    }

    /**
     * Picks the most specific copy constructor, so LinearLayout weight and gravity and plain
     * margins carry over to the new params.
     */
    @Override
    protected VAppBarLayout.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof LinearLayout.LayoutParams) {
            return new VAppBarLayout.LayoutParams((LinearLayout.LayoutParams) p);
        }
        if (p instanceof ViewGroup.MarginLayoutParams) {
            return new VAppBarLayout.LayoutParams((ViewGroup.MarginLayoutParams) p);
        }
        return new VAppBarLayout.LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof VAppBarLayout.LayoutParams;
    }

    @Override
    public void setOrientation(int orientation) {
        if (orientation != 1) {
            throw new IllegalArgumentException("AppBarLayout is always vertical and does not support horizontal orientation");
        } else {
            super.setOrientation(orientation);
        }
    }

    /**
     * Only an offset of exactly 0 counts: overscroll (positive) and the MIN_VALUE sentinel before
     * the first dispatch both give false.
     */
    public boolean isFullyExpanded() {
        return this.currentOffset == 0;
    }

    /**
     * Animates only when the bar has been laid out; before that the change is applied without
     * animation on the first layout.
     */
    public void setExpanded(boolean expanded) {
        this.setExpandedAnimated(expanded, ViewCompat.isLaidOut(this));
    }

    public void setExpandedAnimated(boolean expanded, boolean animated) {
        this.setExpandedState(expanded, animated, true);
    }

    /**
     * Forces the next call of each range getter to rebuild its value from the current children.
     */
    private void resetCachedRanges() {
        this.cachedTotalScrollRange = -1;
        this.cachedDownNestedPreScrollRange = -1;
        this.cachedDownNestedScrollRange = -1;
    }

    /**
     * @see #setForceNoScroll(boolean)
     */
    private void setExpandedState(boolean expanded, boolean animated, boolean force) {
        // Expanding while the responsive state is not normal only schedules the scroll freeze and
        // records no action, so the bar stays collapsed. Otherwise the request is encoded for
        // onLayoutChild; for example expanded, not animated, forced gives 1 | 0 | 8 = 9.
        if (expanded&&!this.isDeviceStateNormal()){
            this.setForceNoScroll(true);
        }else {
            this.pendingAction = (expanded ? 1 : 2) | (animated ? 4 : 0) | (force ? 8 : 0);
            this.requestLayout();
        }
    }

    /**
     * Returns whether the value changed; refreshDrawableState is needed because
     * onCreateDrawableState reads this flag.
     */
    private boolean setLiftable(boolean liftable) {
        if (this.liftable != liftable) {
            this.liftable = liftable;
            this.refreshDrawableState();
            return true;
        } else {
            return false;
        }
    }

    /** Content scrolled to its top shows the bar unlifted; scrolled content lifts it. */
    public void setScrollAtTop(boolean atTop, boolean animate) {
        setLifted(!atTop);
    }

    /**
     * Blocked entirely while liftableOverride is on, because allowed is then false.
     */
    public boolean setLifted(boolean lifted) {
        return this.setLiftedIfAllowed(lifted, !this.liftableOverride);
    }

    /**
     * Returns true only when the state actually changed, which Behavior uses to decide whether to
     * jump drawables.
     */
    boolean setLiftedIfAllowed(boolean lifted, boolean allowed) {
        if (allowed && this.lifted != lifted) {
            this.lifted = lifted;
            this.refreshDrawableState();
            if (this.liftOnScroll) {
                this.updateLiftedBackground(this.getBackground(), this.lifted);
            }

            return true;
        } else {
            return false;
        }
    }

    public void setLiftOnScroll(boolean liftOnScroll) {
        this.liftOnScroll = liftOnScroll;
    }

    public boolean isLiftOnScroll() {
        return this.liftOnScroll;
    }

    public void setLiftOnScrollTargetViewId(@IdRes int liftOnScrollTargetViewId) {
        this.liftOnScrollTargetViewId = liftOnScrollTargetViewId;
        this.clearLiftOnScrollTargetView();
    }

    /**
     * Clears the weak reference so the next findLiftOnScrollTargetView call searches again.
     */
    private void clearLiftOnScrollTargetView() {
        if (this.liftOnScrollTargetView != null) {
            this.liftOnScrollTargetView.clear();
        }

        this.liftOnScrollTargetView = null;
    }

    public void setLiftableOverrideEnabled(boolean enabled) {
        this.liftableOverride = enabled;
    }

    private void updateLiftedBackground(Drawable background, boolean lifted) {
        // The background does not change when lifted.
    }

    /**
     * Adds four states after the inherited ones. Each entry is the attribute when on and its
     * negative when off, and lifted and collapsed also need liftable. For example liftable true,
     * lifted false gives +liftable, -lifted, +collapsible, -collapsed.
     */
    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        if (this.stateDrawableStates == null) {
            // Allocated once and reused, because this runs on every drawable state refresh.
            this.stateDrawableStates = new int[4];
        }

        int[] extraDrawableStates = this.stateDrawableStates;
        int[] drawableState = super.onCreateDrawableState(extraSpace + extraDrawableStates.length);
        extraDrawableStates[0] = this.liftable ? R.attr.vstate_liftable : -R.attr.vstate_liftable;
        extraDrawableStates[1] = this.liftable && this.lifted ? R.attr.vstate_lifted : -R.attr.vstate_lifted;
        extraDrawableStates[2] = this.liftable ? R.attr.vstate_collapsible : -R.attr.vstate_collapsible;
        extraDrawableStates[3] = this.liftable && this.lifted ? R.attr.vstate_collapsed : -R.attr.vstate_collapsed;
        return mergeDrawableStates(drawableState, extraDrawableStates);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs after attach so the responsive state from construction decides the land freeze
        // before the first scroll.
        this.refreshLandCollapsing();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The device or window class may change with the configuration, so the state is fetched
        // again before the refresh reads it.
        responsiveState = ResponsiveUtils.obtainResponsiveState(getContext());
        this.refreshLandCollapsing();
    }

    /**
     * Acts only on a change of device type, gutter state type or window status since the last run.
     * Device type 2 and window status 256 return early. For land it collapses without animation
     * and freezes scrolling. On leaving land, and only if it had frozen, it unfreezes and expands
     * if the target scroll view was last at its top.
     */
    public void refreshLandCollapsing() {
        VLogUtils.i("VAppBarLayout","refreshLandCollapsing: ");
        if(!useLandCollapsingWhenLand)
            return;
        if(getResponsiveState() == null) {
            return;
        }
        if(getResponsiveState().device == 2) {
            return;
        }
        if(getResponsiveState().getWindow() == 256) {
            return;
        }
        int bottomLayoutType = ResponsiveUtils.getStateType(getResponsiveState().gutter);
        if (cachedDeviceType == getResponsiveState().device && cachedStateType == bottomLayoutType && cachedWindowStatus == getResponsiveState().getWindow()) {
            return;
        }
        cachedDeviceType = getResponsiveState().device;
        cachedStateType = bottomLayoutType;
        cachedWindowStatus = getResponsiveState().getWindow();
        boolean isLand;
        VLogUtils.d("VAppBarLayout",
                "getResponsiveState.mDeviceType == " + getResponsiveState().device + "，getWindowStatus == " + getResponsiveState().getWindow());
        if (getResponsiveState().device != 8 && getResponsiveState().device != 4) {
            isLand = bottomLayoutType == 2 || ResponsiveUtils.isWideWindow(getResponsiveState().getWindow());
        } else {
            // Device 4 uses the same rule as other devices. Device 8 counts as land only for
            // window status 8, 4 or 2, read from the fields cached just above.
            isLand = (getResponsiveState().device == 4 && (bottomLayoutType == 2 || ResponsiveUtils.isWideWindow(getResponsiveState().getWindow())))
                    || (getResponsiveState().device == 8 && (cachedWindowStatus == 8 || cachedWindowStatus == 4 || cachedWindowStatus == 2));
        }
        if (isLand) {
            // The freeze is cleared first so the collapse is not refused while frozen. Setting
            // true is posted, so the freeze only takes effect after the queued layout.
            this.setForceNoScroll(false);
            // Expanded false takes the pendingAction path of setExpandedState; the collapse is
            // applied without animation in the next onLayoutChild.
            this.setExpandedAnimated(false,false);
            this.setForceNoScroll(true);
            forceNoScrollByLand = true;

        } else {
            if (forceNoScrollByLand) {
                this.setForceNoScroll(false);
                // Expands only when the target view was at its top when the last nested scroll
                // stopped; otherwise the bar is put into the collapsed state.
                this.setExpandedAnimated(targetScrollViewAtTop,false);
                this.setForceNoScroll(false);
                forceNoScrollByLand = false;
            }

        }
    }

    /**
     * Same land test as refreshLandCollapsing, except that device 8 never counts as land here. A
     * null responsive state counts as normal.
     */
    private boolean isDeviceStateNormal() {
        if (getResponsiveState() != null) {
            int stateType = ResponsiveUtils.getStateType(getResponsiveState().gutter);
            boolean isWideWindow = ResponsiveUtils.isWideWindow(getResponsiveState().getWindow());
            int device = getResponsiveState().device;
            boolean isLand = device != 8 && device != 4
                    ? stateType == 2 || isWideWindow
                    : getResponsiveState().device == 4 && (stateType == 2 || isWideWindow);
            if (isLand)
                return false;

        }
        return true;
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the weak target so a reattached bar looks up its target again.
        this.clearLiftOnScrollTargetView();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode != 1073741824 && this.getFitsSystemWindows() && this.hasNonFittingFirstChild()) {
            int newHeight = this.getMeasuredHeight();
            switch (heightMode) {
                case Integer.MIN_VALUE:
                    newHeight = MathUtils.clamp(this.getMeasuredHeight() + this.getStatusBarInsetTop(), 0, MeasureSpec.getSize(heightMeasureSpec));
                    break;
                case 0:
                default:
                    newHeight += this.getStatusBarInsetTop();
            }

            this.setMeasuredDimension(this.getMeasuredWidth(), newHeight);
        }

        // Children were just measured, so the ranges cached from the old heights are dropped.
        this.resetCachedRanges();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Pairs with the extra height from onMeasure: every child moves down by the inset so the
        // first child sits below the status bar strip.
        if (this.getFitsSystemWindows() && this.hasNonFittingFirstChild()) {
            int insetTop = this.getStatusBarInsetTop();

            for(int i = this.getChildCount() - 1; i >= 0; --i) {
                ViewCompat.offsetTopAndBottom(this.getChildAt(i), insetTop);
            }
        }

        // Cleared again after layout because the child positions read by the range getters may
        // have moved.
        this.resetCachedRanges();
        this.hasScrollInterpolator = false;
        int i = 0;

        for(int childCount = this.getChildCount(); i < childCount; ++i) {
            VAppBarLayout.LayoutParams childLp = (VAppBarLayout.LayoutParams)this.getChildAt(i).getLayoutParams();
            if (childLp.getScrollInterpolator() != null) {
                this.hasScrollInterpolator = true;
                break;
            }
        }

        // The foreground covers only the status bar strip at the top; draw keeps it in place while
        // the bar scrolls.
        if (this.statusBarForeground != null) {
            this.statusBarForeground.setBounds(0, 0, this.getWidth(), this.getStatusBarInsetTop());
        }

        // Unless overridden, the bar is liftable when lift-on-scroll is on or a child can scroll.
        if (!this.liftableOverride) {
            this.setLiftable(this.liftOnScroll || this.hasScrollableChild());
        }

    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (this.shouldDrawStatusBar()) {
            int saveCount = canvas.save();
            canvas.translate(0.0F, -this.currentOffset);
            this.statusBarForeground.draw(canvas);
            canvas.restoreToCount(saveCount);
        }
    }

    @Override
    public void setElevation(float elevation) {
        super.setElevation(elevation);
    }

    /**
     * Strategy applied per child by Behavior.setHeaderTopBottomOffset, only for children whose
     * scroll flags have bit 1; progress is the raw top and bottom offset, not a fraction.
     */
    public abstract static class ScrollEffect {
        public abstract void applyScrollEffect(VAppBarLayout appBar, View view, float progress);
    }

    /**
     * Moves a child down by less than the bar moves up once the child reaches the top edge, and
     * clips it to its original bounds.
     */
    public static class ParallaxScrollEffect extends VAppBarLayout.ScrollEffect {
        private final Rect viewRect = new Rect();
        private final Rect clipRect = new Rect();

        /**
         * Gives the view's rectangle in bar coordinates with the status bar inset removed, so the
         * top is 0 when the view is the first child below the strip.
         */
        private static void computeRectInAppBar(Rect outRect, VAppBarLayout appBar, View view) {
            view.getDrawingRect(outRect);
            appBar.offsetDescendantRectToMyCoords(view, outRect);
            outRect.offset(0, -appBar.getStatusBarInsetTop());
        }

        @Override
        public void applyScrollEffect(VAppBarLayout appBar, View view, float progress) {
            computeRectInAppBar(this.viewRect, appBar, view);
            // f2 is how far the child's top is below the scrolled top edge; zero or less means the
            // edge has reached or passed the child.
            float f2 = (float)this.viewRect.top - Math.abs(progress);
            float f3;
            if (f2 <= 0.0F) {
                // Example: top 0, height 100, progress -50 gives f2 = -50 and f3 = 0.5, so
                // translationY = 50 - 100 * 0.3 * 0.75 = 27.5; the child seems to move up only
                // 22.5 while the bar moves 50.
                f3 = 1.0F - MathUtils.clamp(Math.abs(f2 / (float)this.viewRect.height()), 0.0F, 1.0F);
                float translationY = -f2 - (float)this.viewRect.height() * 0.3F * (1.0F - f3 * f3);
                view.setTranslationY(translationY);
                view.getDrawingRect(this.clipRect);
                // Shifting the clip up by the translation keeps the drawn part inside the child's
                // untranslated bounds.
                this.clipRect.offset(0, (int)(-translationY));
                ViewCompat.setClipBounds(view, this.clipRect);
            } else {
                // Clip and translation are reset once the edge is above the child, so a child that
                // scrolls back is drawn normally.
                ViewCompat.setClipBounds(view, (Rect)null);
                view.setTranslationY(0.0F);
            }

        }
    }

    /**
     * Coordinator behavior that stores the bar's position as a top and bottom offset. Nested
     * scrolls, flings, layout requests, saved state and accessibility actions all go through
     * setHeaderTopBottomOffset, which then notifies the bar and its listeners.
     */
    public static class Behavior<T extends VAppBarLayout> extends HeaderBehavior<T> {

        /**
         * One third of the total scroll range; snapToChildIfNeeded uses it as the threshold for
         * choosing a snap edge.
         */
        private static final float TOGGLE_TRANSITION_FRACTION = 0.33333334F;
        private static final int INVALID_POSITION = -1;

        /**
         * Target of the last stopped nested scroll; canDragView only allows dragging while that
         * view is at its top.
         */
        private WeakReference<View> lastNestedScrollView;
        /**
         * springForce is the animated value and springAnimation drives it; animateOffsetTo maps
         * the value linearly from the start offset to the target offset.
         */
        private SpringAnimation springAnimation;
        private FloatValue springForce;
        /**
         * Clamped offset minus the offset actually applied after interpolation, so
         * getTopBottomOffsetForScrollingSibling reports the uninterpolated position.
         */
        private int offsetCorrection;
        /**
         * Set on each nested scroll in two-stage mode when the leftover scroll is downward;
         * onStopNestedScroll reads it to re-arm expansion.
         */
        boolean scrollingDown = false;
        /**
         * Gate for expanding from leftover downward scroll in two-stage mode. Re-armed 60 ms after
         * a downward gesture stops, and closed again when a new step starts fully collapsed and
         * not moving down.
         */
        boolean canExpandOnScroll = false;
        private boolean flingInProgress = false;
        /**
         * Type of the scroll that started the gesture; 0 is touch, which lets onStopNestedScroll
         * snap at the end of a drag.
         */
        private int nestedScrollType;
        /**
         * Cleared at the start of every pre-scroll, so the two-stage check in
         * updateScrollDirection runs once per scroll step and not again from onNestedScroll.
         */
        private boolean scrollStartedInLift = false;
        /**
         * Integer.MIN_VALUE means unset, 1 collapsing or still, -1 expanding; recorded on the
         * first touch step and reset after each snap.
         */
        private int scrollDirection = Integer.MIN_VALUE;

        public int getOffsetCorrection() {
            return this.offsetCorrection;
        }

        private void setScrollDirection(int direction) {
            this.scrollDirection = direction;
        }

        /**
         * Only the first dependent with a VScrollingViewBehavior decides: true when its overlay
         * top is non-zero.
         */
        private boolean hasOverlayDependent(CoordinatorLayout parent, T appBar) {
            List<View> dependencies = parent.getDependents(appBar);

            for(int i = 0; i < dependencies.size(); ++i) {
                CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams)((View)dependencies.get(i)).getLayoutParams();
                CoordinatorLayout.Behavior behavior = lp.getBehavior();
                if (behavior instanceof VScrollingViewBehavior) {
                    return ((VScrollingViewBehavior)behavior).getOverlayTop() != 0;
                }
            }

            return false;
        }
        /**
         * Position saved as the child spanning the bar's top edge. The field order read in the
         * constructor must match writeToParcel: byte, int, float, byte.
         */
        protected static class SavedState extends AbsSavedState {
            public static final Creator<SavedState> CREATOR = new ClassLoaderCreator<SavedState>() {
                public VAppBarLayout.Behavior.SavedState createFromParcel(Parcel source, ClassLoader loader) {
                    return new VAppBarLayout.Behavior.SavedState(source, loader);
                }

                public VAppBarLayout.Behavior.SavedState createFromParcel(Parcel source) {
                    return new VAppBarLayout.Behavior.SavedState(source, (ClassLoader)null);
                }

                public VAppBarLayout.Behavior.SavedState[] newArray(int size) {
                    return new VAppBarLayout.Behavior.SavedState[size];
                }
            };
            boolean wasFullyExpanded;
            boolean childAtMinHeight;
            int childIndex;
            float childOffsetFraction;

            public SavedState(Parcel source, ClassLoader loader) {
                super(source, loader);
                this.wasFullyExpanded = source.readByte() != 0;
                this.childIndex = source.readInt();
                this.childOffsetFraction = source.readFloat();
                this.childAtMinHeight = source.readByte() != 0;
            }

            @Override
            public void writeToParcel(@NonNull Parcel dest, int flags) {
                super.writeToParcel(dest, flags);
                dest.writeByte((byte)(this.wasFullyExpanded ? 1 : 0));
                dest.writeInt(this.childIndex);
                dest.writeFloat(this.childOffsetFraction);
                dest.writeByte((byte)(this.childAtMinHeight ? 1 : 0));
            }

            public SavedState(Parcelable superState) {
                super(superState);
            }
        }

        /**
         * Restored position waiting for the next onLayoutChild, which applies it and then discards
         * it.
         */
        private VAppBarLayout.Behavior.SavedState savedState;

        public Behavior() {
        }

        public Behavior(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public boolean onLayoutChild(CoordinatorLayout parent, T abl, int layoutDirection) {
            boolean handled = super.onLayoutChild(parent, abl, layoutDirection);
            int pendingAction = abl.getPendingAction();
            if (this.savedState != null && (pendingAction & 8) == 0) {
                if (this.savedState.wasFullyExpanded) {
                    // The flag is set when the saved offset had reached the full scroll range, so
                    // the restore jumps to minus the total scroll range.
                    this.setHeaderTopBottomOffset(parent, abl, -abl.getTotalScrollRange(), Integer.MIN_VALUE, Integer.MAX_VALUE);
                } else {
                    View child = abl.getChildAt(this.savedState.childIndex);
                    // Rebuilds the saved offset from the child. Example: bottom 150, height 100,
                    // saved fraction 0.3 gives -150 + 30 = -120, the offset at which
                    // onSaveInstanceState saw a visible bottom of 30.
                    int offset = -child.getBottom() + (this.savedState.childAtMinHeight ? ViewCompat.getMinimumHeight(child) + abl.getStatusBarInsetTop() : Math.round((float)child.getHeight() * this.savedState.childOffsetFraction));
                    this.setHeaderTopBottomOffset(parent, abl, offset, Integer.MIN_VALUE, Integer.MAX_VALUE);
                }
            } else if (pendingAction != 0) {
                boolean animate = (pendingAction & 4) != 0;
                int offset;
                // The collapse bit is tested before the expand bit, so a value with both bits
                // collapses.
                if ((pendingAction & 2) != 0) {
                    // The up pre-scroll range equals the total scroll range, so collapsing goes
                    // all the way.
                    offset = -abl.getUpNestedPreScrollRange();
                    if (animate) {
                        this.snapToOffset(parent, abl, offset, 0);
                    } else {
                        this.setHeaderTopBottomOffset(parent, abl, offset, Integer.MIN_VALUE, Integer.MAX_VALUE);
                    }
                } else if ((pendingAction & 1) != 0) {
                    if (animate) {
                        this.snapToOffset(parent, abl, 0, 0);
                    } else {
                        this.setHeaderTopBottomOffset(parent, abl, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
                    }
                }
            }

            abl.clearPendingAction();
            this.savedState = null;
            // Keeps the offset between minus the total range and the coordinator's overscroll
            // allowance, so overscroll survives a relayout while other stale offsets are pulled
            // back.
            this.setTopAndBottomOffset(MathUtils.clamp(this.getTopAndBottomOffset(), -abl.getTotalScrollRange(), getOverScrollOffsetDown((VCoordinatorLayout) parent)));
            // forceJump is true so drawables take their new state at once instead of animating
            // after a layout.
            this.updateLiftedStateOnScroll(parent, abl, this.getTopAndBottomOffset(), 0, true);
            abl.dispatchOffsetChanged(this.getTopAndBottomOffset());
            this.updateAccessibilityActions(parent, abl);
            return handled;
        }

        @Override
        public void onRestoreInstanceState(CoordinatorLayout parent, T abl, Parcelable state) {
            // Keeps our state for onLayoutChild and passes its super state up; any other
            // parcelable clears a stale saved state.
            if (state instanceof VAppBarLayout.Behavior.SavedState) {
                this.savedState = (VAppBarLayout.Behavior.SavedState) state;
                super.onRestoreInstanceState(parent, abl, this.savedState.getSuperState());
            } else {
                super.onRestoreInstanceState(parent, abl, state);
                this.savedState = null;
            }
        }

        @Override
        public Parcelable onSaveInstanceState(CoordinatorLayout parent, T abl) {
            Parcelable superState = super.onSaveInstanceState(parent, abl);
            int offset = this.getTopAndBottomOffset();
            int i = 0;

            for(int count = abl.getChildCount(); i < count; ++i) {
                View child = abl.getChildAt(i);
                int top = child.getTop() + offset;
                int bottom = child.getBottom() + offset;
                if (top <= 0 && bottom >= 0) {
                    VAppBarLayout.Behavior.SavedState ss = new VAppBarLayout.Behavior.SavedState(superState);
                    ss.wasFullyExpanded = -this.getTopAndBottomOffset() >= abl.getTotalScrollRange();
                    ss.childIndex = i;
                    // Marks that the child is down to its minimum height plus the inset, so
                    // restore lands on that exact position instead of a rounded fraction.
                    ss.childAtMinHeight = bottom == ViewCompat.getMinimumHeight(child) + abl.getStatusBarInsetTop();
                    ss.childOffsetFraction = (float)bottom / (float)child.getHeight();
                    return ss;
                }
            }

            return superState;
        }

        @Override
        public boolean onStartNestedScroll(CoordinatorLayout parent, T child, View directTargetChild, View target, int nestedScrollAxes, int type) {
            super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type);
            boolean started = VStringUtils.hasFlag(nestedScrollAxes, 2) && (child.isLiftOnScroll() || this.canSnapAfterScroll(parent, child, directTargetChild));
            if (started) {
                if (this.springForce != null) {
                    SpringHelper.cancel(this.springForce);
                }
            }

            this.lastNestedScrollView = null;
            this.nestedScrollType = type;
            if(child.isScrollTwiceExpandedTitle())
                this.scrollStartedInLift = false;
            // Listeners get the start event even when the scroll is refused, with the acceptance
            // as the flag.
            child.dispatchOffsetChangedStart(started);

            return started;
        }

        @Override
        public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, T child, View target, int dx, int dy, int[] consumed, int type) {
            if(isScrollDisabled(child))
                return;
            VCoordinatorLayout vCoordinatorLayout = (VCoordinatorLayout) coordinatorLayout;
            View childView = vCoordinatorLayout.getTargetScrollView();
            this.scrollStartedInLift = false;
            updateScrollDirection(child, dy, type);
            if (dy != 0) {
                int min;
                int max;
                int overScrollOffset;
                if (dy < 0) {
                    // We're scrolling down
                    min = -child.getTotalScrollRange();
                    // canScrollVertically(-1) false means the content is at its top, so the bar
                    // may expand fully into overscroll.
                    if(childView != null && !childView.canScrollVertically(-1)) {
                        overScrollOffset = getOverScrollOffsetDown(vCoordinatorLayout);
                        max = 0;
                    } else {
                        max = min + child.getDownNestedPreScrollRange();
                        overScrollOffset = 0;
                    }
                } else {
                    // We're scrolling up
                    min = -child.getUpNestedPreScrollRange();
                    max = 0;
                    // Upward scroll keeps the overscroll allowance only while the bar is
                    // overscrolled, so the pull-back is consumed from the stretched position.
                    if(getTopAndBottomOffset() > 0) {
                        overScrollOffset = getOverScrollOffsetDown(vCoordinatorLayout);
                    } else {
                        overScrollOffset = 0;
                    }
                }
                // An empty range is skipped: total 300 with a down pre-scroll range of 0 gives min
                // = max = -300.
                if(min != max)
                    consumed[1] = snapToOffsetOrScroll(coordinatorLayout, child, dy, min, max, overScrollOffset);
            }

            if (child.isLiftOnScroll()) {
                boolean lifted = child.hasScrolledContent(target);
                child.setLifted(lifted);
            }

        }

        // 分发滑动
        @Override
        public void onNestedScroll(CoordinatorLayout coordinatorLayout, T child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, int[] consumed) {
            // Recorded before the disabled check, so the stop handling still sees the direction
            // while scrolling is frozen.
            if(child.isScrollTwiceExpandedTitle()) {
                if (dyUnconsumed < 0) {
                    scrollingDown = true;
                } else {
                    scrollingDown = false;
                }
            }

            if(isScrollDisabled(child))
                return;
            updateScrollDirection(child, dyUnconsumed, type);
            VCoordinatorLayout childView = (VCoordinatorLayout) coordinatorLayout;
            View childView2 = childView.getTargetScrollView();
            int min = -child.getDownNestedScrollRange();

            if (dyUnconsumed < 0) {
                if(!child.isScrollTwiceExpandedTitle() || canExpandOnScroll){
                    // We're scrolling down
                    int overScrollOffset = childView2 != null && !childView2.canScrollVertically(-1) ? getOverScrollOffsetDown(childView) : 0;
                    consumed[1] = snapToOffsetOrScroll(coordinatorLayout, child, dyUnconsumed, min, 0, overScrollOffset);
                }

            } else if (childView.isAppbarOverScrolled()) {
                consumed[1] = snapToOffsetOrScroll(coordinatorLayout, child, dyUnconsumed, min, 0, getOverScrollOffsetDown(childView));
            }

            // A step with no leftover may still have moved the bar, so the accessibility actions
            // are refreshed.
            if (dyUnconsumed == 0) {
                this.updateAccessibilityActions(coordinatorLayout, child);
            }

        }

        @Override
        public void onNestedScrollAccepted(@NonNull CoordinatorLayout coordinatorLayout, @NonNull T child, @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
            super.onNestedScrollAccepted(coordinatorLayout, child, directTargetChild, target, axes, type);
        }

        @Override
        public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, T child, View target, int type) {
            super.onStopNestedScroll(coordinatorLayout, child, target, type);

            if(child.isScrollTwiceExpandedTitle() && scrollingDown){
                child.postDelayed(() -> {
                    canExpandOnScroll = true;
                }, 60L);
                if (flingInProgress) {
                    flingInProgress = false;
                    return;
                }
            }
            if(coordinatorLayout instanceof  VCoordinatorLayout) {
                View childView = ((VCoordinatorLayout) coordinatorLayout).getTargetScrollView();
                if(childView != null) {
                    // Stores whether the target sits at its top in the shared static;
                    // refreshLandCollapsing reads it when leaving land mode.
                    if (!childView.canScrollVertically(-1)) {
                        VAppBarLayout.targetScrollViewAtTop = true;
                    } else {
                        VAppBarLayout.targetScrollViewAtTop = false;
                    }
                }
            }
            if(isScrollDisabled(child))
                return;
            // Snaps when the gesture started as touch, or when this stop ends a non-touch (type 1)
            // scroll.
            if (this.nestedScrollType == 0 || type == 1) {
                this.snapToChildIfNeeded(coordinatorLayout, child);
                if (child.isLiftOnScroll()) {
                    boolean lifted = child.hasScrolledContent(target);
                    child.setLifted(lifted);
                }
            }

            this.lastNestedScrollView = new WeakReference<>(target);
            child.dispatchOffsetChangedEnd();
        }

        @Override
        public boolean isScrollDisabled(T layout) {
            return layout.isForceNoScroll();
        }

        @Override
        public int setHeaderTopBottomOffset(CoordinatorLayout coordinatorLayout, T appBarLayout, int newOffset, int minOffset, int maxOffset) {
            int curOffset = this.getTopBottomOffsetForScrollingSibling();
            int y = 0;

            if (minOffset != 0 && curOffset >= minOffset && curOffset <= maxOffset) {
                int clampedOffset = MathUtils.clamp(newOffset, minOffset, maxOffset);
                if (curOffset != clampedOffset) {
                    // With interpolators the applied offset can differ from the clamped one; the
                    // difference is kept in offsetCorrection.
                    int interpolatedOffset = appBarLayout.hasOffsetInterpolator() ? this.calculateInterpolatedOffset(appBarLayout, clampedOffset) : clampedOffset;

                    boolean offsetChanged = this.setTopAndBottomOffset(interpolatedOffset);
                    int consumedOffset = curOffset - clampedOffset;
                    offsetCorrection = clampedOffset - interpolatedOffset;
                    if (offsetChanged) {
                        for(int i = 0; i < appBarLayout.getChildCount(); ++i) {
                            View child = appBarLayout.getChildAt(i);
                            VAppBarLayout.LayoutParams childLp = (VAppBarLayout.LayoutParams)child.getLayoutParams();
                            VAppBarLayout.ScrollEffect effect = childLp.getScrollEffect();
                            // Effects receive the applied offset, not a fraction, and only
                            // children with scroll bit 1 get one.
                            if (effect != null && (childLp.getScrollFlags() & 1) != 0) {
                                effect.applyScrollEffect(appBarLayout, child, (float)this.getTopAndBottomOffset());
                            }
                        }
                    }

                    // When interpolation leaves the applied offset unchanged, dependents are still
                    // told, so a scrolling sibling that reads the uninterpolated offset keeps
                    // moving.
                    if (!offsetChanged && appBarLayout.hasOffsetInterpolator()) {
                        coordinatorLayout.dispatchDependentViewsChanged(appBarLayout);
                    }

                    appBarLayout.dispatchOffsetChanged(this.getTopAndBottomOffset());
                    // Direction is -1 when collapsing and 1 otherwise; updateLiftedStateOnScroll
                    // only uses it for its dy > 0 case.
                    this.updateLiftedStateOnScroll(coordinatorLayout, appBarLayout, clampedOffset, clampedOffset < curOffset ? -1 : 1, false);
                    y = consumedOffset;
                }
            } else {
                offsetCorrection = 0;
            }

            this.updateAccessibilityActions(coordinatorLayout, appBarLayout);
            return y;
        }

        @Override
        public int getTopBottomOffsetForScrollingSibling() {
            // Applied offset plus correction, so callers see the clamped, uninterpolated position.
            return this.getTopAndBottomOffset() + this.offsetCorrection;
        }

        @Override
        public int getMaxDragOffset(T view) {
            // Negative because dragging collapses toward minus the down nested scroll range.
            return -view.getDownNestedScrollRange();
        }

        @Override
        public int getScrollRangeForDragFling(T view) {
            return view.getTotalScrollRange();
        }

        @Override
        public boolean onMeasureChild(CoordinatorLayout parent, T child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
            if (((CoordinatorLayout.LayoutParams)child.getLayoutParams()).height == -2) {
                parent.onMeasureChild(child, parentWidthMeasureSpec, widthUsed, MeasureSpec.makeMeasureSpec(0, 0), heightUsed);
                return true;
            } else {
                return super.onMeasureChild(parent, child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
            }
        }

        @Override
        public boolean onNestedPreFling(@NonNull CoordinatorLayout coordinatorLayout, @NonNull T child, @NonNull View target, float velocityX, float velocityY) {
            if(isScrollDisabled(child))
                return false;
            if(child.isScrollTwiceExpandedTitle()) {
                flingInProgress = true;
            }
            return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
        }

        @Override
        public boolean onNestedFling(@NonNull CoordinatorLayout coordinatorLayout, @NonNull T child, @NonNull View target, float velocityX, float velocityY, boolean consumed) {
            if(isScrollDisabled(child))
                return false;
            if(child.isScrollTwiceExpandedTitle()) {
                flingInProgress = true;
            }
            return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
        }

        @Override
        public void onFlingFinished(CoordinatorLayout parent, T layout) {
            if(isScrollDisabled(layout))
                return;
            this.snapToChildIfNeeded(parent, layout);
            if (layout.isLiftOnScroll()) {
                layout.setLifted(layout.hasScrolledContent(findFirstScrollingChild(parent)));
            }
        }

        /**
         * 寻找第一个滑动视图
         */
        @Nullable
        private View findFirstScrollingChild(CoordinatorLayout parent) {
            for (int i = 0, childCount = parent.getChildCount(); i < childCount; i++) {
                View child = parent.getChildAt(i);
                if (child instanceof NestedScrollingChild
                        || child instanceof ListView
                        || child instanceof ScrollView) {
                    return child;
                }
            }
            return null;
        }

        /**
         * Snaps to an edge of the child under the current offset. Edges are negative offsets; with
         * an inset of 24 a first child laid out at 24 to 224 gives snapTop 0 and snapBottom -200.
         * Flags move the edges, direction and a one-third threshold pick one, the target view's
         * scroll ability can override, and the result is animated.
         */
        private void snapToChildIfNeeded(CoordinatorLayout coordinatorLayout, T abl) {
            int offset = this.getTopBottomOffsetForScrollingSibling();
            int offsetChildIndex = this.findChildIndexAtOffset((VCoordinatorLayout)coordinatorLayout, abl, offset);
            if (offsetChildIndex < 0) {
                return;
            }
            View offsetChild = abl.getChildAt(offsetChildIndex);
            VAppBarLayout.LayoutParams lp = (VAppBarLayout.LayoutParams)offsetChild.getLayoutParams();
            int offsetChildFlags = lp.getScrollFlags();
            // Children whose flags fail this check are left where they are.
            if (!VStringUtils.hasFlag(offsetChildFlags, 17)) {
                return;
            }
            int snapTop = -(offsetChild.getTop() - abl.getStatusBarInsetTop());
            int snapBottom = -(offsetChild.getBottom() - abl.getStatusBarInsetTop());
            if(offsetChildIndex == abl.getChildCount() - 1) {
                // The last child also gets the bar's top padding, so the collapsed edge stops that
                // far short.
                snapBottom += abl.getPaddingTop();
            }
            if (VStringUtils.hasFlag(offsetChildFlags, 2)) {
                // Keeps the minimum height visible: bottom -200 with minimum 56 becomes -144.
                snapBottom += ViewCompat.getMinimumHeight(offsetChild);
            }  else if (VStringUtils.hasFlag(offsetChildFlags, 5)) {
                // The seam splits the child at its minimum height: bottom -200 and minimum 56 give
                // -144. Offsets above the seam snap between 0 and -144, those below it between
                // -144 and -200.
                int seam = ViewCompat.getMinimumHeight(offsetChild) + snapBottom;
                if (offset < seam) {
                    snapTop = seam;
                } else {
                    snapBottom = seam;
                }
            }

            // Margin flag: the child's margins widen both snap edges.
            if (VStringUtils.hasFlag(offsetChildFlags, 32)) {
                snapTop += lp.topMargin;
                snapBottom -= lp.bottomMargin;
            }

            int finalOffset;
            // An overscrolled bar always returns to the expanded edge.
            if(offset > 0){
                finalOffset = snapTop;
            }else{
                int totalScrollRange = abl.getTotalScrollRange();
                // Example with total 300: threshold -100. Collapsing (direction >= 0), offsets
                // below -100 snap collapsed. Expanding, or direction unset, which is negative,
                // offsets at or below -300 + 100 = -200 snap collapsed.
                int belowTwoThirdsRange = (int)(-totalScrollRange * TOGGLE_TRANSITION_FRACTION);
                if (this.scrollDirection >= 0) {
                    finalOffset = offset < belowTwoThirdsRange ? snapBottom : snapTop;
                } else {
                    finalOffset = offset <= -totalScrollRange - belowTwoThirdsRange ? snapBottom : snapTop;
                }
            }

            // Direction is cleared so the next gesture records its own.
            this.setScrollDirection(Integer.MIN_VALUE);
            View childView = null;
            if(coordinatorLayout instanceof VCoordinatorLayout){
                childView = ((VCoordinatorLayout)coordinatorLayout).getTargetScrollView();
            }
            if(childView != null) {
                boolean topScroll = childView.canScrollVertically(-1);
                boolean bottomScroll = childView.canScrollVertically(1);
                // Content that cannot scroll either way forces the expanded edge; content that can
                // scroll only up, so it sits at its end, forces the collapsed edge.
                if (topScroll || bottomScroll) {
                    if(topScroll && !bottomScroll){
                        finalOffset = snapBottom;
                    }

                } else {
                    finalOffset = snapTop;
                }
            }

            // Clamped into -total..0, so a snap never overscrolls.
            this.snapToOffset(coordinatorLayout, abl, MathUtils.clamp(finalOffset, -abl.getTotalScrollRange(), 0), 0.0F);
        }

        /**
         * Animates from the current uninterpolated offset to the target. The spring value is
         * mapped linearly: start -100, target -300, value 0.5 gives -200. MIN and MAX bounds are
         * passed so setHeaderTopBottomOffset does not clamp. Equal offsets return without starting
         * anything or dispatching an end.
         */
        private void animateOffsetTo(CoordinatorLayout coordinatorLayout, T child, int offset, float velocity) {
            this.cancelOffsetAnimation();
            final int startOffset = this.getTopBottomOffsetForScrollingSibling();
            if(startOffset == offset){
                return;
            }
            // The value object is reused and reset to 0 so every run starts from the start offset.
            if (this.springForce == null) {
                this.springForce = new FloatValue(0f);
            } else {
                this.springForce.setValue(0f);
            }

            this.springAnimation = SpringHelper.animate(this.springForce);
            // Callers in this class pass 0.4 or -1; only a positive value takes the velocity
            // branch.
            if (velocity > 0f) {
                this.springAnimation.setSpringVelocity(null, 1.0F, velocity, 0.0F)
                        .setStartPosition(null, 0.0F, false);
            } else {
                this.springAnimation.setSpring(null, 1.0F, 176.0F, 26.0F);
            }
            this.springAnimation.setMinimumVisibleChange(null, 1e-5F)
                    .addUpdateListener(null, new SpringAnimationBase.UpdateListener() {
                        @Override
                        public void onAnimationUpdate(SpringAnimationBase animation, float value, float velocity) {
                            setHeaderTopBottomOffset(coordinatorLayout, child, (int) (startOffset - value * (startOffset - offset)), Integer.MIN_VALUE, Integer.MAX_VALUE);
                        }
                    })
                    .addEndListener(null, new SpringAnimationBase.EndListener() {
                        @Override
                        public void onAnimationEnd(SpringAnimationBase animation, boolean canceled, float value, float velocity) {
                            // The end listener also runs on cancel in the shown signature; it
                            // clears the direction and tells listeners the offset change ended.
                            setScrollDirection(Integer.MIN_VALUE);
                            child.dispatchOffsetChangedEnd();
                        }
                    })
                    .start();
        }

        /**
         * Stops both the value's spring and the animation object, so no further updates move the
         * bar.
         */
        private void cancelOffsetAnimation() {
            if (springForce != null) {
                SpringHelper.cancel(this.springForce);
            }
            if(springAnimation != null && this.springAnimation.isRunning()) {
                this.springAnimation.cancel();
            }
        }

        @Override
        public boolean canDragView(T view) {
            if (this.lastNestedScrollView != null) {
                View scrollView = (View)this.lastNestedScrollView.get();
                return scrollView != null && scrollView.isShown() && !scrollView.canScrollVertically(-1);
            } else {
                return true;
            }
        }
        /**
         * Positive maximum offset the coordinator allows above the expanded position.
         */
        private int getOverScrollOffsetDown(VCoordinatorLayout coordinatorLayout) {
            return coordinatorLayout.getAppbarLayoutOvserScrollOffsetDown();
        }

        /**
         * Lifted when the offset has scrolled past the child's bottom minus its minimum height and
         * the inset, for children with scroll bit 1. That requires bit 2, or moving with dy > 0
         * with bits 4 or 8. Lift-on-scroll replaces this with the content's scroll state.
         * Drawables jump when forced, or on a change with an overlaying dependent.
         */
        private void updateLiftedStateOnScroll(CoordinatorLayout parent, T child, int offset, int dy, boolean forceJump) {
            View scrollingChild = findChildAtOffset(child, offset);
            boolean lifted = false;
            if (scrollingChild != null) {
                int flags = ((VAppBarLayout.LayoutParams)scrollingChild.getLayoutParams()).getScrollFlags();
                if ((flags & 1) != 0) {
                    int minHeight = ViewCompat.getMinimumHeight(scrollingChild);
                    if (dy > 0 && (flags & 12) != 0) {
                        lifted = -offset >= scrollingChild.getBottom() - minHeight - child.getStatusBarInsetTop();
                    } else if ((flags & 2) != 0) {
                        lifted = -offset >= scrollingChild.getBottom() - minHeight - child.getStatusBarInsetTop();
                    }
                }
            }

            if (child.isLiftOnScroll()) {
                lifted = child.hasScrolledContent(findFirstScrollingChild(parent));
            }

            boolean changed = child.setLifted(lifted);
            if (forceJump || changed && this.hasOverlayDependent(parent, child)) {
                child.jumpDrawablesToCurrentState();
            }

        }

        /**
         * Removes both scroll actions, then adds them back only when the first scrolling child
         * uses a VScrollingViewBehavior and the bar has a scroll range.
         */
        private void updateAccessibilityActions(CoordinatorLayout coordinatorLayout, T child) {
            ViewCompat.removeAccessibilityAction(coordinatorLayout, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_FORWARD.getId());
            ViewCompat.removeAccessibilityAction(coordinatorLayout, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_BACKWARD.getId());
            View scrollingChild = findFirstScrollingChild(coordinatorLayout);
            if (scrollingChild != null && child.getTotalScrollRange() != 0) {
                CoordinatorLayout.Behavior<?> behavior = ((CoordinatorLayout.LayoutParams)scrollingChild.getLayoutParams()).getBehavior();
                if (!(behavior instanceof VScrollingViewBehavior)) {
                    return;
                }

                this.addAccessibilityScrollActions(coordinatorLayout, child, scrollingChild);
            }
        }

        private void addAccessibilityScrollActions(final CoordinatorLayout coordinatorLayout, final T appBarLayout, final View scrollingView) {
            // Forward is offered when the bar is not fully collapsed and the content can still
            // scroll down; performing it collapses the bar.
            if (this.getTopBottomOffsetForScrollingSibling() != -appBarLayout.getTotalScrollRange() && scrollingView.canScrollVertically(1)) {
                this.addAccessibilityExpandAction(coordinatorLayout, appBarLayout, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_FORWARD, false);
            }

            // Backward is offered when the bar is not fully expanded. Scrolled content gets a
            // pre-scroll of minus the down pre-scroll range, so only the parts that re-enter come
            // back; content at its top gets a plain expand.
            if (this.getTopBottomOffsetForScrollingSibling() != 0) {
                if (scrollingView.canScrollVertically(-1)) {
                    int topInset = -appBarLayout.getDownNestedPreScrollRange();
                    if (topInset != 0) {
                        ViewCompat.replaceAccessibilityAction(coordinatorLayout, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_BACKWARD, (CharSequence)null, new AccessibilityViewCommand() {
                            @Override
                            public boolean perform(View view, AccessibilityViewCommand.CommandArguments arguments) {
                                // Type 1 is non-touch, so the pre-scroll does not record a scroll
                                // direction.
                                Behavior.this.onNestedPreScroll(coordinatorLayout, appBarLayout, scrollingView, 0, topInset, new int[]{0, 0}, 1);
                                return true;
                            }
                        });
                    }
                } else {
                    this.addAccessibilityExpandAction(coordinatorLayout, appBarLayout, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_BACKWARD, true);
                }
            }

        }

        /**
         * Replaces any earlier command for this action with one that expands or collapses the bar.
         */
        private void addAccessibilityExpandAction(CoordinatorLayout coordinatorLayout, T appBarLayout, AccessibilityNodeInfoCompat.AccessibilityActionCompat action, final boolean expand) {
            ViewCompat.replaceAccessibilityAction(coordinatorLayout, action, (CharSequence)null, new AccessibilityViewCommand() {
                @Override
                public boolean perform(View view, AccessibilityViewCommand.CommandArguments arguments) {
                    appBarLayout.setExpanded(expand);
                    return true;
                }
            });
        }

        /**
         * An overscrolled bar only cancels the running animation and does not move. Within the
         * range 0.4 is passed, and below it -1, which in animateOffsetTo selects the velocity or
         * the fixed-spring setup.
         */
        private void snapToOffset(CoordinatorLayout parent, T abl, int offset, float velocity) {
            float seekFraction = -1.0F;
            if(getTopAndBottomOffset() <= 0 && getTopAndBottomOffset() >= -abl.getTotalScrollRange())
                seekFraction = 0.4F;
            if(getTopAndBottomOffset() > 0){
                this.cancelOffsetAnimation();
                return;
            }
            this.animateOffsetTo(parent, abl, offset, seekFraction);
        }

        /**
         * Compares the absolute offset with raw child bounds, without inset or margins. Bounds are
         * inclusive, so a shared edge goes to the earlier child.
         */
        private static View findChildAtOffset(VAppBarLayout appBarLayout, int offset) {
            int absOffset = Math.abs(offset);

            for(int i = 0; i < appBarLayout.getChildCount(); ++i) {
                View child = appBarLayout.getChildAt(i);
                if (absOffset >= child.getTop() && absOffset <= child.getBottom()) {
                    return child;
                }
            }

            return null;
        }

        /**
         * Returns the first child whose span, less the inset and widened by its margins under flag
         * 32, holds minus the offset. Its top is extended upward by the overscroll allowance so
         * overscrolled offsets still find the first child. Returns -1 when none matches.
         */
        private int findChildIndexAtOffset(VCoordinatorLayout coordinatorLayout, T abl, int offset) {
            int i = 0;

            for(int childCount = abl.getChildCount(); i < childCount; ++i) {
                View child = abl.getChildAt(i);
                int childTop = child.getTop() - abl.getStatusBarInsetTop();
                int childBottom = child.getBottom() - abl.getStatusBarInsetTop();
                VAppBarLayout.LayoutParams lp = (VAppBarLayout.LayoutParams)child.getLayoutParams();
                if (VStringUtils.hasFlag(lp.getScrollFlags(), 32)) {
                    childTop -= lp.topMargin;
                    childBottom += lp.bottomMargin;
                }

                if (VStringUtils.isNumInAB(-offset, childTop - getOverScrollOffsetDown(coordinatorLayout), childBottom)) {
                    return i;
                }
            }

            return INVALID_POSITION;
        }

        /**
         * Only the first child whose bounds hold the absolute offset is used; the loop then stops.
         * Example: child 0..200 with bit 1 only and offset -50 gives progress 0.25, and a linear
         * interpolator returns -50 again. Without an interpolator, or when the range is not
         * positive, the offset is returned unchanged.
         */
        private int calculateInterpolatedOffset(T abl, int offset) {
            int absOffset = Math.abs(offset);
            int i = 0;

            for(int childCount = abl.getChildCount(); i < childCount; ++i) {
                View child = abl.getChildAt(i);
                VAppBarLayout.LayoutParams childLp = (VAppBarLayout.LayoutParams)child.getLayoutParams();
                if (absOffset >= child.getTop() && absOffset <= child.getBottom()) {
                    TimeInterpolator interpolator = childLp.getScrollInterpolator();
                    if (interpolator != null) {
                        int totalScrollRange = 0;
                        int flags = childLp.getScrollFlags();
                        if ((flags & 1) != 0) {
                            totalScrollRange += child.getHeight() + childLp.topMargin + childLp.bottomMargin;
                            if ((flags & 2) != 0) {
                                totalScrollRange -= ViewCompat.getMinimumHeight(child);
                            }
                        }

                        if (child.getFitsSystemWindows()) {
                            totalScrollRange -= abl.getStatusBarInsetTop();
                        }

                        if (totalScrollRange > 0) {
                            int childOffset = absOffset - child.getTop();
                            float childProgress = (float)childOffset / (float)totalScrollRange;
                            int snapOffset = Math.round(interpolator.getInterpolation(childProgress) * (float)totalScrollRange);
                            // The sign of the input is restored, so a collapsing offset stays
                            // negative.
                            return Integer.signum(offset) * (child.getTop() + snapOffset);
                        }
                    }
                    break;
                }
            }

            return offset;
        }

        /**
         * Snapping is possible only with a scroll range and when the bar is at least as tall as
         * the space the scrolling child leaves: coordinator 1000 and child 800 need a bar of 200
         * or more.
         */
        private boolean canSnapAfterScroll(CoordinatorLayout coordinatorLayout, T abl, View directTargetChild) {
            boolean hasScrollRange = abl.hasScrollRange();
            int ablHeight = abl.getHeight();
            int coordinatorLayoutHeight = coordinatorLayout.getHeight() - directTargetChild.getHeight();
            return hasScrollRange && ablHeight >= coordinatorLayoutHeight;
        }

        private void updateScrollDirection(T child, int dyUnconsumed, int type) {
            // The direction is recorded only once per snap cycle and only from touch steps; a zero
            // step counts as collapsing.
            if(this.scrollDirection == Integer.MIN_VALUE && type == 0) {
                if(dyUnconsumed >= 0)
                    this.setScrollDirection(1);
                else
                    this.setScrollDirection(-1);
            }
            if(scrollStartedInLift)
                return;
            if(child.isScrollTwiceExpandedTitle()) {
                scrollStartedInLift = true;
                // Two-stage mode: a step that starts fully collapsed and is not moving down closes
                // the expansion gate again.
                if(canExpandOnScroll && Math.abs(getTopAndBottomOffset()) == child.getTotalScrollRange() && dyUnconsumed >= 0) {
                    canExpandOnScroll = false;
                }
            }
        }
    }

    /**
     * Uses the lift target, or the requesting child when there is none. Counts as scrolled when
     * the view can scroll up or has a positive scrollY; with neither view the answer is false.
     */
    public boolean hasScrolledContent(@Nullable View requestingChild) {
        View targetScrollView = this.findLiftOnScrollTargetView(requestingChild);
        if (targetScrollView == null) {
            targetScrollView = requestingChild;
        }

        return targetScrollView != null && (targetScrollView.canScrollVertically(-1) || targetScrollView.getScrollY() > 0);
    }

    public VCollapsingToolbarLayout getCollapsingToolbarLayout() {
        ensureCollapsingToolbarLayout();
        return this.collapsingToolbarLayout;
    }

    /**
     * Created on first call and kept; later calls return that instance whatever coordinator they
     * pass.
     */
    public AppBarOverscroll createOffsetCallback(VCoordinatorLayout coordinatorLayout) {
        if (offsetCallback == null) {
            offsetCallback = new AppBarOffsetCallback(coordinatorLayout, this);
        }
        return offsetCallback;
    }

    /**
     * Tries the configured id among descendants, then the first direct child of the collapsing
     * type. Only a found view is cached, so a miss searches again on the next call.
     */
    private void ensureCollapsingToolbarLayout() {
        if (collapsingToolbarLayout != null) {
            return;
        }
        View view = null;
        if (collapsingToolbarLayoutId != -1) {
            view = findViewById(collapsingToolbarLayoutId);
        }
        if (view == null) {
            for (int i = 0, j = getChildCount(); i < j; i++) {
                View child = getChildAt(i);
                if (child instanceof VCollapsingToolbarLayout) {
                    view = child;
                    break;
                }
            }
        }
        if (view instanceof VCollapsingToolbarLayout)
            collapsingToolbarLayout = (VCollapsingToolbarLayout)view;
    }

    void clearPendingAction() {
        this.pendingAction = 0;
    }

    boolean hasOffsetInterpolator() {
        return this.hasScrollInterpolator;
    }

    boolean hasScrollRange() {
        return this.getTotalScrollRange() != 0;
    }

    /**
     * Adds children from the top while they carry scroll bit 1, and stops at the first one without
     * it. A first child that fits system windows gives back the inset. Bit 2 subtracts the minimum
     * height and ends the sum: a 200-tall child with minimum 56 above a 50-tall one gives 144.
     */
    public final int getTotalScrollRange() {
        if (this.cachedTotalScrollRange != -1) {
            return this.cachedTotalScrollRange;
        } else {
            int range = 0;
            int i = 0;

            for(int childCount = this.getChildCount(); i < childCount; ++i) {
                View child = this.getChildAt(i);
                VAppBarLayout.LayoutParams lp = (VAppBarLayout.LayoutParams)child.getLayoutParams();
                int childHeight = child.getMeasuredHeight();
                int flags = lp.scrollFlags;
                if ((flags & 1) == 0) {
                    break;
                }

                range += childHeight + lp.topMargin + lp.bottomMargin;
                if (i == 0 && child.getFitsSystemWindows()) {
                    range -= this.getStatusBarInsetTop();
                }

                if ((flags & 2) != 0) {
                    range -= ViewCompat.getMinimumHeight(child);
                    break;
                }
            }

            // Negative sums become 0, so hasScrollRange is false for bars that cannot move.
            this.cachedTotalScrollRange = Math.max(0, range);
            return this.cachedTotalScrollRange;
        }
    }

    /**
     * Walks from the bottom child up. Children passing the flag-5 check add margins plus minimum
     * height (bit 8), height minus minimum height (bit 2), or their full height. The first child
     * that fails the check after some range was found ends the walk. A first child fitting system
     * windows is capped at its height minus the inset.
     */
    public int getDownNestedPreScrollRange() {
        if (this.cachedDownNestedPreScrollRange != -1) {
            return this.cachedDownNestedPreScrollRange;
        } else {
            int range = 0;

            int i;
            View child;
            VAppBarLayout.LayoutParams lp;
            int childHeight;
            int flags;
            for(i = this.getChildCount() - 1; i >= 0; --i) {
                child = this.getChildAt(i);
                lp = (VAppBarLayout.LayoutParams)child.getLayoutParams();
                childHeight = child.getMeasuredHeight();
                flags = lp.scrollFlags;
                if (!VStringUtils.hasFlag(flags, 5)) {
                    if (range > 0) {
                        break;
                    }
                } else {
                    int childRange = lp.topMargin + lp.bottomMargin;
                    if ((flags & 8) != 0) {
                        childRange += ViewCompat.getMinimumHeight(child);
                    } else if ((flags & 2) != 0) {
                        childRange += childHeight - ViewCompat.getMinimumHeight(child);
                    } else {
                        childRange += childHeight;
                    }

                    if (i == 0 && child.getFitsSystemWindows()) {
                        childRange = Math.min(childRange, childHeight - this.getStatusBarInsetTop());
                    }

                    range += childRange;
                }
            }

            this.cachedDownNestedPreScrollRange = Math.max(0, range);
            return this.cachedDownNestedPreScrollRange;
        }
    }

    int getUpNestedPreScrollRange() {
        return this.getTotalScrollRange();
    }

    /**
     * Same walk as getTotalScrollRange, except that margins are part of the height and no inset is
     * subtracted.
     */
    int getDownNestedScrollRange() {
        if (this.cachedDownNestedScrollRange != -1) {
            return this.cachedDownNestedScrollRange;
        } else {
            int range = 0;
            int i = 0;

            for(int childCount = this.getChildCount(); i < childCount; ++i) {
                View child = this.getChildAt(i);
                VAppBarLayout.LayoutParams lp = (VAppBarLayout.LayoutParams)child.getLayoutParams();
                int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
                int flags = lp.scrollFlags;
                if ((flags & 1) == 0) {
                    break;
                }

                range += childHeight;
                if ((flags & 2) != 0) {
                    range -= ViewCompat.getMinimumHeight(child);
                    break;
                }
            }

            this.cachedDownNestedScrollRange = Math.max(0, range);
            return this.cachedDownNestedScrollRange;
        }
    }

    final int getStatusBarInsetTop() {
        return this.statusBarInsets.top;
    }

    /**
     * Uses the bar's own minimum height, then the last child's, and returns twice that plus the
     * inset: 56 and inset 24 give 136. With neither, it returns a third of the bar height without
     * the inset.
     */
    public final int getMinimumHeightForVisibleOverlappingContent() {
        int topInset = this.getStatusBarInsetTop();
        int minHeight = ViewCompat.getMinimumHeight(this);
        if (minHeight == 0) {
            int childCount = this.getChildCount();
            minHeight = childCount >= 1 ? ViewCompat.getMinimumHeight(this.getChildAt(childCount - 1)) : 0;
            if (minHeight == 0) {
                return this.getHeight() / 3;
            }
        }

        return minHeight * 2 + topInset;
    }

    int getPendingAction() {
        return this.pendingAction;
    }

    public int getCurrentOffset() {
        return this.currentOffset;
    }

    public int getLiftOnScrollTargetViewId() {
        return this.liftOnScrollTargetViewId;
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        boolean verified = super.verifyDrawable(who);
        return verified || who == this.statusBarForeground;
    }
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        int[] state = this.getDrawableState();
        boolean changed = false;
        Drawable d = this.statusBarForeground;
        if (d != null && d.isStateful()) {
            changed |= d.setState(state);
        }

        if (changed) {
            this.invalidateDrawable(d);
        }

    }
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        boolean visible = visibility == View.VISIBLE;
        if (this.statusBarForeground != null) {
            this.statusBarForeground.setVisible(visible, false);
        }

    }
    /**
     * Detaches the old drawable's callback and mutates the new one so state changes do not reach
     * other users of the same drawable. State, layout direction and visibility are then synced
     * before the callback is set. Passing the current drawable does nothing.
     */
    public void setStatusBarForeground(Drawable drawable) {
        if (this.statusBarForeground != drawable) {
            if (this.statusBarForeground != null) {
                this.statusBarForeground.setCallback(null);
            }

            this.statusBarForeground = drawable != null ? drawable.mutate() : null;
            if (this.statusBarForeground != null) {
                if (this.statusBarForeground.isStateful()) {
                    this.statusBarForeground.setState(this.getDrawableState());
                }

                DrawableCompat.setLayoutDirection(this.statusBarForeground, ViewCompat.getLayoutDirection(this));
                this.statusBarForeground.setVisible(this.getVisibility() == View.VISIBLE, false);
                this.statusBarForeground.setCallback(this);
            }

            this.updateWillNotDraw();
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }
    public void setStatusBarForegroundColor(@ColorInt int color) {
        this.setStatusBarForeground(new ColorDrawable(color));
    }
    public void setStatusBarForegroundResource(@DrawableRes int resId) {
        this.setStatusBarForeground(VResUtils.getDrawable(getContext(), resId));
    }
    public Drawable getStatusBarForeground() {
        return this.statusBarForeground;
    }
    /**
     * Drawn only with a foreground and a positive inset, so nothing shows while the bar does not
     * fit system windows.
     */
    private boolean shouldDrawStatusBar() {
        return this.statusBarForeground != null && this.getStatusBarInsetTop() > 0;
    }

    /**
     * True when the first child is not gone and does not fit system windows itself; only then do
     * onMeasure and onLayout apply the inset for it.
     */
    private boolean hasNonFittingFirstChild() {
        int childCount = this.getChildCount();
        if (childCount <= 0) {
            return false;
        }
        View firstChild = this.getChildAt(0);
        return firstChild.getVisibility() != View.GONE && !firstChild.getFitsSystemWindows();
    }

    /**
     * Drawing is skipped unless the foreground is shown; dispatchOffsetChanged also reads this
     * flag before invalidating.
     */
    private void updateWillNotDraw() {
        this.setWillNotDraw(!this.shouldDrawStatusBar());
    }

    /**
     * A repeat of the last offset goes to onOffsetUnchanged instead; the first value after the
     * sentinel always counts as a change. The bar is invalidated only when it draws, because draw
     * shifts the foreground by this offset. Null entries are skipped.
     */
    public void dispatchOffsetChanged(int offset) {
        VLogUtils.d("VAppBarLayout", "invokeOnOffsetChanged: offset = " + offset);
        if (currentOffset != Integer.MIN_VALUE && currentOffset == offset) {
            dispatchOffsetUnchanged(offset);
            return;
        }
        currentOffset = offset;

        if (!willNotDraw()) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
        for (int i = 0, listenerCount = VCollectionUtils.size(offsetListeners); i < listenerCount; i++) {
            OnOffsetChangedListener onOffsetChangedListener = VCollectionUtils.getItem(offsetListeners, i);
            if (onOffsetChangedListener != null) {
                onOffsetChangedListener.onOffsetChanged(this, offset);
            }
        }
    }

    /**
     * Sent when a nested scroll stops or a snap animation ends.
     */
    void dispatchOffsetChangedEnd() {
        VLogUtils.d("VAppBarLayout", "invokeOnOffsetChangedEnd:");
        for (int i = 0, listenerCount = VCollectionUtils.size(offsetListeners); i < listenerCount; i++) {
            OnOffsetChangedListener onOffsetChangedListener = VCollectionUtils.getItem(offsetListeners, i);
            if (onOffsetChangedListener != null) {
                onOffsetChangedListener.onOffsetChangedEnd(this);
            }
        }
    }

    /**
     * Sent on every nested scroll start; the flag says whether the bar accepted the scroll.
     */
    void dispatchOffsetChangedStart(boolean animation) {
        VLogUtils.d("VAppBarLayout", "invokeOnOffsetChangedStart:");
        for (int i = 0, listenerCount = VCollectionUtils.size(offsetListeners); i < listenerCount; i++) {
            OnOffsetChangedListener onOffsetChangedListener = VCollectionUtils.getItem(offsetListeners, i);
            if (onOffsetChangedListener != null) {
                onOffsetChangedListener.onOffsetChangedStart(this, animation);
            }
        }
    }

    /**
     * Stores the offset again so currentOffset matches what listeners were told.
     */
    void dispatchOffsetUnchanged(int offset) {
        VLogUtils.d("VAppBarLayout", "invokeOnOffsetRefreshByNoChange: offset = " + offset);
        currentOffset = offset;
        for (int i = 0, listenerCount = VCollectionUtils.size(offsetListeners); i < listenerCount; i++) {
            OnOffsetChangedListener onOffsetChangedListener = VCollectionUtils.getItem(offsetListeners, i);
            if (onOffsetChangedListener != null) {
                onOffsetChangedListener.onOffsetUnchanged(this, offset);
            }
        }
    }

    @Override  // androidx.coordinatorlayout.widget.CoordinatorLayout.AttachedBehavior
    @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP_PREFIX})
    public CoordinatorLayout.Behavior<VAppBarLayout> getBehavior() {
        return new Behavior<VAppBarLayout>();
    }

    /**
     * False for null or for params of another layout; children of this bar follow the background
     * unless their XML turns it off.
     */
    public static boolean shouldFollowAppbarBg(View view) {
        if (view == null) {
            return false;
        }
        if (view.getLayoutParams() instanceof VAppBarLayout.LayoutParams) {
            return ((VAppBarLayout.LayoutParams) view.getLayoutParams()).followAppbarBg;
        }
        return false;
    }

    /**
     * Per-child scroll settings read by the range getters, snapping and effects. Params built in
     * code start with scroll flag 1, while XML params default to 0 when the attribute is missing.
     */
    public static class LayoutParams extends VBlurLinearLayout.LayoutParams {
        int scrollFlags = 1;
        private boolean followAppbarBg = true;
        private boolean followAppbarBlur = true;
        @Nullable
        private Interpolator scrollInterpolator;
        private ScrollEffect scrollEffect;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            TypedArray a = c.obtainStyledAttributes(attrs, R.styleable.VAppBarLayout_Layout);
            this.scrollFlags = a.getInt(R.styleable.VAppBarLayout_Layout_vlayout_scrollFlags, 0);
            // Mode 1 gives the parallax effect; any other value leaves the child without one.
            this.setScrollEffect(createScrollEffect(a.getInt(R.styleable.VAppBarLayout_Layout_vlayout_scrollEffect, 0)));
            if (a.hasValue(R.styleable.VAppBarLayout_Layout_vlayout_scrollInterpolator)) {
                this.scrollInterpolator = AnimationUtils.loadInterpolator(c, a.getResourceId(R.styleable.VAppBarLayout_Layout_vlayout_scrollInterpolator, 0));
            }
            this.followAppbarBg = a.getBoolean(R.styleable.VAppBarLayout_Layout_vlayout_followAppbarLayoutBg, true);
            this.followAppbarBlur = a.getBoolean(R.styleable.VAppBarLayout_Layout_vlayout_followAppbarLayoutBlur, true);
            a.recycle();
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(LinearLayout.LayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams p) {
            super(p);
        }

        @Nullable
        private ScrollEffect createScrollEffect(int mode) {
            switch (mode) {
                case 1:
                    return new ParallaxScrollEffect();
                default:
                    return null;
            }
        }

        public int getScrollFlags() {
            return this.scrollFlags;
        }

        public void setScrollFlags(int scrollFlags) {
            this.scrollFlags = scrollFlags;
        }

        @Nullable
        public Interpolator getScrollInterpolator() {
            return this.scrollInterpolator;
        }

        public void setScrollEffect(@Nullable ScrollEffect scrollEffect) {
            this.scrollEffect = scrollEffect;
        }

        @Nullable
        public ScrollEffect getScrollEffect() {
            return this.scrollEffect;
        }

        /**
         * Needs bit 1 plus at least one of bits 2 or 8, since 10 is 2 | 8: flags 1 alone give
         * false, 1 | 2 give true.
         */
        boolean isScrollEnabled() {
            return (this.scrollFlags & 1) == 1 && (this.scrollFlags & 10) != 0;
        }
    }

    /**
     * Handed to the coordinator by createOffsetCallback; forwards overscroll offsets to the bar's
     * header behavior, and does nothing while none is attached.
     */
    private static class AppBarOffsetCallback implements AppBarOverscroll{

        private VCoordinatorLayout coordinatorLayout;
        private VAppBarLayout appBarLayout;

        public AppBarOffsetCallback(VCoordinatorLayout coordinatorLayout, VAppBarLayout appBarLayout) {
            this.coordinatorLayout = coordinatorLayout;
            this.appBarLayout = appBarLayout;
        }

        @Override
        public void onOverscroll(int offset) {
            HeaderBehavior appBarBehavior = appBarLayout.getVAppbarBehavior();
            if (appBarBehavior == null) {
                return;
            }
            appBarBehavior.applyOverscrollOffset(coordinatorLayout, appBarLayout, offset);
        }
    }

    /**
     * Cached once found. Returns null when the bar is not in a coordinator layout or its behavior
     * is not a HeaderBehavior, and then looks again on the next call.
     */
    public HeaderBehavior getVAppbarBehavior() {
        if(headerBehavior != null)
            return headerBehavior;
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (!(layoutParams instanceof CoordinatorLayout.LayoutParams))
            return null;
        CoordinatorLayout.LayoutParams appbarLayoutParams = (CoordinatorLayout.LayoutParams) layoutParams;
        CoordinatorLayout.Behavior appbarBehavior = appbarLayoutParams.getBehavior();
        if (!(appbarBehavior instanceof HeaderBehavior))
            return null;
        headerBehavior = (HeaderBehavior) appbarBehavior;
        return headerBehavior;
    }

    public ResponsiveState getResponsiveState(){

        return responsiveState;
    }

    /**
     * Sets transition alpha on each direct child of the collapsing toolbar, except the search view
     * and the divider when their ids are valid.
     */
    public void setContentLayoutTranslationAlpha(@FloatRange(from = 0f, to = 1f) float alpha) {
        ensureCollapsingToolbarLayout();
        if (collapsingToolbarLayout == null) {
            return;
        }
        for (int i = 0; i < collapsingToolbarLayout.getChildCount(); i++) {
            View childView = VViewUtils.getChildAt(collapsingToolbarLayout, i);
            // 搜索框与分割线要排除
            if (VResUtils.isAvailableResId(searchViewId) && childView.getId() == searchViewId) {
                continue;
            }
            if (VResUtils.isAvailableResId(dividerId) && childView.getId() == dividerId) {
                continue;
            }
            VViewUtils.setTransitionAlpha(childView, alpha);
        }
    }

    /**
     * Returns 0 when there is no collapsing toolbar or no toolbar inside it.
     */
    public float getMenuItemAlpha2(@IdRes int labelId) {
        ensureCollapsingToolbarLayout();
        if (collapsingToolbarLayout != null && collapsingToolbarLayout.getVToolbar() != null) {
            return collapsingToolbarLayout.getVToolbar().getMenuItemAlpha(labelId);
        }
        return 0;
    }

    public void setMenuItemVisibility2(@IdRes int labelId, int visibility) {
        ensureCollapsingToolbarLayout();
        if (collapsingToolbarLayout != null && collapsingToolbarLayout.getVToolbar() != null) {
            collapsingToolbarLayout.getVToolbar().setMenuItemVisibility(labelId, visibility);
        }
    }

    /**
     * Invalidates even when no collapsing toolbar is found.
     */
    public void setTextCollapseMode(int mode) {
        ensureCollapsingToolbarLayout();
        if (collapsingToolbarLayout != null) {
            collapsingToolbarLayout.setTextCollapseMode(mode);
        }
        postInvalidate();
    }

    public int getVToolBarSearchIconSize() {
        ensureCollapsingToolbarLayout();
        if (collapsingToolbarLayout != null && collapsingToolbarLayout.getVToolbar() != null) {
            return collapsingToolbarLayout.getVToolbar().getVToolBarSearchIconSize();
        }
        return 0;
    }
    /**
     * Horizontal distance from the title start margin to the search icon's left edge: the search
     * view's left in bar coordinates, minus the start margin, plus half the spare width around the
     * icon. A 48-wide view with a 24-wide icon adds 12. Returns 0 without a toolbar.
     */
    public int getVToolbarSearchIconStartDistance() {
        ensureCollapsingToolbarLayout();
        VToolbar toolbar = collapsingToolbarLayout != null ? collapsingToolbarLayout.getVToolbar() : null;
        if (toolbar != null) {
            Rect rect = new Rect();
            View mSearchView = collapsingToolbarLayout.getVToolbar().getSearchMenuView();
            VViewUtils.getDescendantRect(this, mSearchView, rect);
            int offset = 0;
            if (mSearchView instanceof VMenuItemView) {
                Drawable icon = ((VMenuItemView) mSearchView).getIcon();
                if (icon != null) {
                    offset = (mSearchView.getMeasuredWidth() - icon.getIntrinsicWidth()) / 2;
                }
            }
            int[] margins = VToolbarUtils.getTitleMarginDimenPx(
                    collapsingToolbarLayout.getVToolbar());
            return rect.left - margins[0] + offset;
        }
        return 0;
    }
    public void setUseLandCollapsingWhenOrientationLand(boolean useLand) {
        this.useLandCollapsingWhenLand = useLand;
    }

    /**
     * 是否强制不可滑动，会覆盖其他设置
     */
    public void setForceNoScroll(final boolean b) {
        if (!b) {
            forceNoScroll = b;
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                forceNoScroll = b;
            }
        });
    }

    public boolean isForceNoScroll() {
        return forceNoScroll;
    }

    public void setScrollTwiceExpandedTitle(boolean scrollTwiceExpandedTitle){
        this.scrollTwiceExpandedTitle = scrollTwiceExpandedTitle;
    }

    public boolean isScrollTwiceExpandedTitle() {
        return this.scrollTwiceExpandedTitle;
    }

    /**
     * Height still above the search view: measured height plus the current (negative) offset minus
     * the inset and search height. Height 300, offset -100, inset 24, search 50 gives 126.
     */
    public int getCollaspedDistanceForVSearchView(){
        int[] searchSize = VViewUtils.getViewWidthHeight(VViewUtils.findViewById(this, searchViewId));
        int searchHeight = searchSize[1];
        int collapsedDistance = getMeasuredHeight() + currentOffset - statusBarInsets.top - searchHeight;
        return collapsedDistance;
    }

    /**
     * Does nothing when no collapsing toolbar is found.
     */
    public void setScrollFlagsToVCollaspingToolbarLayout(int scrollFlags) {
        ensureCollapsingToolbarLayout();
        if (collapsingToolbarLayout == null) {
            return;
        }
        collapsingToolbarLayout.setScrollFlags(scrollFlags);
    }

    /**
     * Returns 0 when no collapsing toolbar is found.
     */
    public int getScrollFlagsByVCollaspingToolbarLayout() {
        ensureCollapsingToolbarLayout();
        if (collapsingToolbarLayout == null) {
            return 0;
        }
        return collapsingToolbarLayout.getScrollFlags();
    }

    /**
     * Only onOffsetChanged must be implemented; the other callbacks default to doing nothing.
     */
    public static interface OnOffsetChangedListener {
        void onOffsetChanged(VAppBarLayout appBar, int verticalOffset);

        default void onOffsetUnchanged(VAppBarLayout appBar, int verticalOffset){
        }

        default void onOffsetChangedEnd(VAppBarLayout appBar){
        }

        default void onOffsetChangedStart(VAppBarLayout appBar, boolean animation){
        }
    }

    /**
     * Creates the list on first use; null listeners and ones already present by equals are
     * ignored.
     */
    public void addOffsetListener(OnOffsetChangedListener listener) {
        if (this.offsetListeners == null) {
            this.offsetListeners = new ArrayList<>();
        }
        if (listener != null && !this.offsetListeners.contains(listener)) {
            this.offsetListeners.add(listener);
        }
    }

    /**
     * A null listener or a list that was never created is ignored.
     */
    public void removeOffsetListener(OnOffsetChangedListener listener) {
        if (this.offsetListeners != null && listener != null) {
            this.offsetListeners.remove(listener);
        }

    }
}
