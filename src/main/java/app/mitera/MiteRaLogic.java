/*
 * Keeps the top and bottom bars of a common layout blurred in step with scrolling, by taking the
 * alpha values it receives as a BlurConfig and passing them on to whatever kind of view each bar
 * is. The bar views are read from the coordinator by bindViews, which runs in setContext and again
 * on each accepted updateBlurTargets. updateBlurTargets remembers the last focus and scroll view
 * pair and hands it, with the bars and this object, to a BlurMergeScroll, then refreshes
 * coordinator padding. The context from setContext is only read by the ROM version checks in
 * onScrollTopCalculated.
 */
package app.mitera;

import android.content.Context;
import android.view.View;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.blur.VBlurRelativeLayout;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.commonlayout.VCommonLayoutCoordinator;
import com.torviria.widget.navigation.VBottomNavigationView;
import com.torviria.widget.search.VSearchView;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.vlinearmenu.VLinearMenuView;

import app.blur.BlurConfig;

public class MiteRaLogic implements BlurConfig {
    /**
     * These view fields stay null until bindViews first copies them from commonLayout.
     */
    private View toolbarDivider;
    private View topBarView;
    private VToolbar toolbar;
    private View bottomBarView;
    private VCommonLayoutCoordinator commonLayout;

    public MiteRaLogic(VCommonLayoutCoordinator commonLayout) {
        this.commonLayout = commonLayout;
    }

    private BlurMergeScroll<View ,View > blurTargets = new BlurMergeScroll<>();
    private View viewPager;
    /**
     * The pair from the last accepted updateBlurTargets; it suppresses repeated enters and lets
     * onScrollTopCalculated detect that the search results are focused.
     */
    private View lastFocusView;
    private View lastScrollView;
    private Context context;

    /**
     * Each call reads every view from the coordinator again, so bars that the layout has swapped
     * are picked up on the next bind.
     */
    private void bindViews() {
        toolbar = commonLayout.getVToolbar();
        toolbarDivider = commonLayout.getToolbarDivider();
        topBarView = commonLayout.getTargetTopBarView();
        bottomBarView = commonLayout.getTargetBottomBarView();
        viewPager = commonLayout.getVTargetViewPager();
    }

    public void setContext(Context context) {
        this.context = context;
        bindViews();
    }

    /**
     * Returns true only when targets were rebound; it returns false when commonLayout.e() is false
     * or when an enter repeats the last pair, though both bars are brought to front in every case.
     */
    public boolean updateBlurTargets(View focusView, View scrollView, boolean isEnter) {
        VViewUtils.bringToFront(topBarView);
        VViewUtils.bringToFront(bottomBarView);
        if (commonLayout.e()) {
            // Views are compared by identity, so a second enter with the same focus and scroll
            // views returns false, while a call with isEnter false always rebinds.
            if (isEnter && lastScrollView == scrollView && lastFocusView == focusView) {
                return false;
            }
            // Rebinding before the helper call makes sure it receives the coordinator's current
            // bars.
            bindViews();
            lastFocusView = focusView;
            lastScrollView = scrollView;
            blurTargets.bindScrollTarget(commonLayout, this, topBarView, bottomBarView, focusView, scrollView, isEnter);
            refreshBlurView(scrollView);
            return true;
        }
        return false;
    }

    /**
     * Re-applies the blur targets' handling to the given scroll view.
     */
    public void refreshBlurView(View scrollView) {
        // Uses the same commonLayout.e() gate as updateBlurTargets.
        if (!commonLayout.e()) {
            return;
        }
        blurTargets.applyCoordinatorPadding(commonLayout, scrollView);
    }

    @Override
    public void onScrollBottomCalculated(float alpha) {

        VLogUtils.d("VCommonBlurLogic", "onScrollBottomCalculated：bottomPercent " + alpha);
        // Nothing happens without a bottom bar or when commonLayout.j() is false; the instanceof
        // checks run in order, so a view that matches several types takes the first matching
        // branch.
        if (bottomBarView != null && commonLayout.j()) {
            if (bottomBarView instanceof VLinearMenuView) {
                VLinearMenuView linearMenuView = (VLinearMenuView) bottomBarView;
                if (linearMenuView.isBlurSuccess()) {
                    linearMenuView.setVLinearMenuViewBlureAlpha(alpha);
                } else if (linearMenuView.getLinearMenuType() == 1) {
                    linearMenuView.setStrokeSolidAlpha(alpha, 1.0f);
                }
            } else if (bottomBarView instanceof VBottomNavigationView) {
                VBottomNavigationView bottomNavigationView = (VBottomNavigationView) bottomBarView;
                if (bottomNavigationView.isBlurSuccess()) {
                    VBlurUtils.setMaterialAlpha(bottomNavigationView, alpha);

                    // The divider line gets the alpha in both branches, and material alpha is
                    // added only when blur succeeded.
                    bottomNavigationView.setDividerLineAlpha(alpha);

                } else {
                    bottomNavigationView.setDividerLineAlpha(alpha);
                }
            } else if (bottomBarView instanceof VBlurLinearLayout) {
                VBlurLinearLayout bottomLinearLayout = (VBlurLinearLayout) bottomBarView;
                bottomLinearLayout.t(true);
                bottomLinearLayout.setDividerBottom(false);
                // After t(true) and removing the bottom divider, m() picks between blur and
                // material alpha or divider alpha only.
                if (bottomLinearLayout.m()) {
                    bottomLinearLayout.setBlurAlphaAndMaterialAlpha(alpha);
                } else {
                    bottomLinearLayout.setDividerAlpha(alpha);
                }
            } else if (bottomBarView instanceof VBlurRelativeLayout) {
                VBlurRelativeLayout bottomLinearLayout = (VBlurRelativeLayout) bottomBarView;
                bottomLinearLayout.setBlurAlpha(alpha);
            } else if (bottomBarView instanceof BlurConfig) {
                ((BlurConfig) bottomBarView).onScrollBottomCalculated(alpha);
            }
        }
    }

    @Override
    public void onScrollTopCalculated(float alpha) {
        if (topBarView == null) {
            return;
        }
        // A visible toolbar divider is hidden on every top callback.
        if (toolbarDivider != null && toolbarDivider.getVisibility() == View.VISIBLE) {
            toolbarDivider.setVisibility(View.GONE);
        }
        View searchView = commonLayout.getSearchView();
        boolean isSearchActive = lastFocusView != null && lastFocusView == commonLayout.getTitleAddmoreSearchViewResultNestScroll();
        VLogUtils.d("VCommonBlurLogic", "onScrollTopCalculated: topPercent = " + alpha + " , isSearchActive = " + isSearchActive);
        // When the search view is a VSearchView and its j() is true, no alpha is applied anywhere.
        if (searchView instanceof VSearchView && ((VSearchView) searchView).j()) {
            return;
        }
        // While search is active, the search container takes the alpha first; a search view of
        // another type ends the call before the top bar is touched.
        if (isSearchActive) {
            if (searchView instanceof VSearchView) {
                ((VSearchView) searchView).setTopBlurViewContainerBackgroundAlpha(alpha);
            } else {
                return;
            }
        }
        if (topBarView instanceof VBlurLinearLayout) {
            VBlurLinearLayout topLinearLayout = (VBlurLinearLayout) topBarView;
            if (topLinearLayout.m()) {
                topLinearLayout.t(true);
                // With search active the top bar changes only its divider alpha, not its blur.
                if (isSearchActive) {
                    topLinearLayout.setDividerAlpha(alpha);
                } else {
                    topLinearLayout.setBlurAlphaAndMaterialAlpha(alpha);
                }
            } else if (VRomVersionUtils.isAarOverSeas()) {
                if (VRomVersionUtils.isGreaterThanVos6_0(context)) {
                    topLinearLayout.t(true);
                    topLinearLayout.setDividerAlpha(alpha);
                } else if (VRomVersionUtils.isGreaterThanVos5_0(context)) {
                    boolean isShow = alpha != 0;
                    topLinearLayout.t(isShow);
                } else {
                    topLinearLayout.t(true);
                }
            } else {
                topLinearLayout.t(true);
                topLinearLayout.setDividerAlpha(alpha);
            }
        } else if (topBarView instanceof VBlurRelativeLayout) {
            VBlurRelativeLayout topLinearLayout = (VBlurRelativeLayout) topBarView;
            topLinearLayout.setBlurAlpha(alpha);
        } else if (topBarView instanceof BlurConfig) {
            ((BlurConfig) topBarView).onScrollTopCalculated(alpha);
        }
    }
}
