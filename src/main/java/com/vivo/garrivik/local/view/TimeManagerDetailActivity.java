/*
 * Hosts a two-tab usage statistics screen, with tab 0 for today and tab 1 for the last seven days,
 * as pages of a ViewPager paired with a tab strip. onCreate reads the start type extra to pick the
 * opening tab and builds the title bar and device selector. It then calls setupViewPager, which
 * builds a fresh adapter and runs again whenever data must be reloaded. A reload comes from an
 * EventBus update event, a device switch, or a resume more than a minute after the last reload,
 * and each one first resets both pages through refreshFragments. currentTab, the static
 * BlurUtils.mFragmentType and the selected device id are the state these paths share.
 */
package com.vivo.garrivik.local.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.PathInterpolator;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.widget.tabs.VTabLayout;
import com.torviria.widget.tabs.c_2;
import com.torviria.widget.tabs.internal.VTabLayoutInternal;
import com.vivo.blur.BlurUtils;
import com.vivo.garrivik.local.common.BaseReportActivity;
import com.vivo.garrivik.local.common.DensityUtils;
import com.vivo.garrivik.local.common.IqooSecureToolbar;
import com.vivo.garrivik.local.deviceshare.DeviceShareDeviceSelector;
import com.vivo.garrivik.local.deviceshare.DeviceShareUtils;
import com.vivo.garrivik.local.heath.R;
import com.vivo.garrivik.local.utils.CommonUtils;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.TimeManagerDataReportUtils;
import com.vivo.garrivik.local.widget.VGridViewPage;

import babycare2.TimeStatsHelper;

import app.model2.ClickableHolder;

import app.timelimit.ui.FixedDurationScroller;

import app.ui.timer.DailyTimeFragment;
import app.ui.timer.TimeManagerFragment;
import app.ui.timer.WeeklyTimeFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 使用时长统计界面
 */
public class TimeManagerDetailActivity extends TimeManagerBaseActivity {
    private static final String TAG = "TimeManagerDetailActivity";
    private VTabLayout tabLayout;
    private VBlurLinearLayout topLayout;
    private VGridViewPage viewPager;
    private Context context;
    private IqooSecureToolbar toolbar;

    private String[] tabTitles;
    private String deviceShareId;
    /**
     * Time of the last data reload in milliseconds. onCreate sets it, so the first resume does not
     * reload again unless the selected device changed.
     */
    private long lastResumeTime = 0;
    /**
     * Start type from the launching intent. The values 'today' and 'seven_days' choose a tab. A
     * non-empty value also makes the toolbar back button reopen TimeManagerActivity instead of
     * just closing.
     */
    private String startType = "";
    /**
     * Index of the selected page, 0 for today and 1 for seven days. setupViewPager reselects it on
     * each rebuild, so a reload keeps the user's tab.
     */
    int currentTab = 0;
    /**
     * Cubic curve with control points (0.28, 0.4) and (0.2, 1.0), handed to the
     * FixedDurationScroller installed in setupViewPager.
     */
    private PathInterpolator scrollInterpolator = new PathInterpolator(0.28f, 0.4f, 0.2f, 1.0f);
    /**
     * Pages already reported by onPageSelected during this activity's life. The list never
     * shrinks, so each position is reported at most once.
     */
    List<Integer> visitedPages = new ArrayList<>();
    public c_2 pageLayoutHelper;

    private TimeManagerPagerAdapter pagerAdapter;
    /**
     * Keeps the page and tab listeners from being added twice. setupViewPager runs again on every
     * reload, but the pager and tab layout stay the same views.
     */
    private boolean pageListenersAdded = false;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        DensityUtils.applyDensityOverride(this);
    }

    @Override
    protected void onSafeNewIntent(Intent intent) {
        // The pager only moves when the requested tab differs from currentTab. An unknown or
        // missing start type leaves the page as it is, but startType is still overwritten, which
        // changes what the toolbar back button does.
        if(intent!=null){
            startType = intent.getStringExtra("time_manager_start_type");
            if ("today".equals(startType) && currentTab != 0) {
                currentTab = 0;
                viewPager.setCurrentItem(0);
            }else if("seven_days".equals(startType) && currentTab != 1){
                currentTab = 1;
                viewPager.setCurrentItem(1);
            }
            GarriVikLog.verbose(TAG, "onNewIntentSafe mType: " + startType);
        }
    }

    @Override
    public void onBackPressed() {
        // Closes with the shared close animations and does not fall through to default back
        // handling, so back never reopens TimeManagerActivity the way the toolbar button can.
        finish();
        overridePendingTransition(BaseReportActivity.closeEnterAnim, BaseReportActivity.closeExitAnim);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_manage_detail);
        context = this;
        pageLayoutHelper = new c_2(this);
        lastResumeTime = System.currentTimeMillis();
        // Titles must exist before setupViewPager runs, because the adapter's page count is the
        // length of this array.
        tabTitles = new String[]{getString(R.string.every_day), getString(R.string.last_seven_days)};

        tabLayout = findViewById(R.id.time_manager_sliding_tabs);
        topLayout = findViewById(R.id.mTimeTopLayout);
        // 置前
        topLayout.bringToFront();
        tabLayout.setDividerAlpha(0);
        tabLayout.e0();

        if (CommonUtils.isOsVersionAtLeast15()){
            tabLayout.setBackgroundColorResId(R.color.torviria_theme_background_color_white_rom15_0);
        } else {
            tabLayout.setBackgroundColorResId(R.color.torviria_theme_background_color_white);
        }
        if (BlurUtils.isSystemSupportBlur()) {
            tabLayout.setBackgroundColorResId(R.color.transparent);
        }
        tabLayout.setFollowSystemColor(true);

        // When a finger lifts over the tabs, both pages get onHide. Returning false lets the tab
        // layout still handle the touch itself.
        tabLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event != null
                        && event.getAction() == MotionEvent.ACTION_UP) {
                    GarriVikLog.verbose(TAG, "mSlidingTabs onTouch up.");
                    refreshPage(0);
                    refreshPage(1);
                }
                return false;
            }
        });
        viewPager = findViewById(R.id.time_manager_view_pager);

        // initTitleBar must run before setupDeviceShare, which hands the toolbar and the context
        // set above to the device selector.
        initTitleBar();
        setupDeviceShare();

        finishOnHome = false;
        Intent intent = getIntent();
        startType = intent.getStringExtra("time_manager_start_type");
        GarriVikLog.verbose(TAG, "onCreate mType: " + startType);
        // Any non-null start type is reported as a notification click. Only 'seven_days' opens on
        // the second tab; every other value keeps tab 0.
        if (startType != null) {
            TimeManagerDataReportUtils.reportClickNotification(getIntent());
            if (startType.equals("seven_days")) {
                currentTab = 1;
            }
        }

        if (viewPager != null && tabLayout != null) {
            setupViewPager();
        }

        // Two zero entries, one per tab title, are passed to the page layout helper together with
        // the top bar, tabs and pager.
        List<Float> list = new ArrayList<>();
        list.add(0f);
        list.add(0f);

        pageLayoutHelper.m(topLayout, tabLayout, viewPager, list);
        checkEdgeToEdge();
        // On newer OS releases the grid indent follows the grid container's own check, and when
        // that check holds the page is also given the full column. Older releases drop the pager's
        // side padding, keep top and bottom, and never indent.
        if (CommonUtils.isOsVersionAtLeast15()) {
            boolean isPortrait = viewPager.getGridContainer().d();
            if (isPortrait) {
                viewPager.getGridContainer().setGridIndent(true);
                applyFullColumn(viewPager.getGridContainer());
            } else {
                viewPager.getGridContainer().setGridIndent(false);
            }
        } else {
            viewPager.setPadding(0, viewPager.getPaddingTop(), 0, viewPager.getPaddingBottom());
            viewPager.getGridContainer().setGridIndent(false);
        }
    }

    @Override
    protected void onDestroy() {
        // Both pages are reset, and the static fragment type is set back to TYPE_TODAY, the value
        // tab 0 sets, because that static outlives this activity.
        refreshFragments();
        BlurUtils.mFragmentType = TimeStatsHelper.TYPE_TODAY;
        if (pageLayoutHelper != null) {
            pageLayoutHelper.o();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads when more than 60000 ms have passed since the last reload or the device was
        // switched elsewhere. Example: a resume 45000 ms after the last reload with the same
        // device does nothing, while one at 61000 ms reloads. Math.abs also triggers a reload if
        // the clock moved back by more than a minute.
        if (Math.abs(System.currentTimeMillis() - lastResumeTime) > 60 * 1000
                || !DeviceShareUtils.getSelectedDeviceId().equals(deviceShareId)) {
            // The timestamp is taken before reloading, so the next minute-long window starts from
            // this resume.
            lastResumeTime = System.currentTimeMillis();
            refreshFragments();
            setupViewPager();
            setupDeviceShare();
        }
    }

    /**
     * Resets both pages. instantiateItem returns the fragment the adapter already holds for a
     * position or creates one through getItem, so this can build a page that has not been shown
     * yet.
     */
    private void refreshFragments() {
        if (viewPager != null && pagerAdapter != null) {
            Object useTimeFragment = pagerAdapter.instantiateItem(viewPager, 0);
            if (useTimeFragment instanceof TimeManagerFragment) {
                ((TimeManagerFragment) useTimeFragment).reset();
            }
            Object sevenDaysTimeFragment = pagerAdapter.instantiateItem(viewPager, 1);
            if (sevenDaysTimeFragment instanceof TimeManagerFragment) {
                ((TimeManagerFragment) sevenDaysTimeFragment).reset();
            }
        }
    }

    /**
     * Every update event reloads the screen: both pages are reset first, then a new adapter
     * replaces the old one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateTimeManagerEvent(ClickableHolder node) {
        refreshFragments();
        setupViewPager();
    }

    private void initTitleBar() {
        toolbar = findViewById(R.id.time_manager_title);
        toolbar.setCenterText(getResources().getString(R.string.usage_statistics));
        toolbar.setTitleDividerShown(false);
        // Tapping the title re-shows the current page by calling onHide and then onShow on it.
        // Pages that are not TimeManagerFragment are left alone.
        toolbar.setOnTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pagerAdapter.getCount() > 0) {
                    Object item = pagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                    if (item instanceof TimeManagerFragment) {
                        TimeManagerFragment fragmentView = (TimeManagerFragment) item;
                        fragmentView.onHide();
                        fragmentView.onShow();
                    }
                }
            }
        });
        toolbar.setLeftButton(null, 3859, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no start type, the screen just closes. With one, it opens
                // TimeManagerActivity with the same start type and fades out, so a screen opened
                // through a start type returns to that activity.
                if (TextUtils.isEmpty(startType)) {
                    finish();
                    overridePendingTransition(BaseReportActivity.closeEnterAnim, BaseReportActivity.closeExitAnim);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("time_manager_start_type", startType);
                    intent.setClass(TimeManagerDetailActivity.this, TimeManagerActivity.class);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }
        });
        GarriVikLog.verbose(TAG, " mSlidingTabs.post: ");
    }

    /**
     * Position 0 gets a WeeklyTimeFragment; any other position gets a DailyTimeFragment. Despite
     * the names, WeeklyTimeFragment holds TYPE_TODAY, so the first tab shows today's hours.
     */
    private Fragment createFragment(int position) {
        Fragment fragment;
        if (position == 0) {
            fragment = new WeeklyTimeFragment();
        } else {
            fragment = new DailyTimeFragment();
        }
        return fragment;
    }


    /**
     * Calls onHide on the page at this position, creating it through the adapter if needed. Unlike
     * the title and tab callbacks, it does not follow up with onShow.
     */
    private void refreshPage(int position) {
        if (viewPager != null && pagerAdapter != null) {
            Object fragment = pagerAdapter.instantiateItem(viewPager, position);
            if (fragment instanceof TimeManagerFragment) {
                ((TimeManagerFragment) fragment).onHide();
            }
        }
    }

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            GarriVikLog.logInfo(TAG, "mPagerChangeListener onPageSelected: " + position);
            // currentTab is kept in step so that a later setupViewPager reselects this page.
            currentTab = position;
            refreshPage(position);
            // 每个页面只上报一次
            if (!visitedPages.contains(position)) {
                visitedPages.add(position);
                // Reported page types are 1-based: position 0 reports 1 and position 1 reports 2.
                TimeManagerDataReportUtils.reportPageType(position + 1);
            }
        }
    };

    private void setupViewPager() {
        // Builds a new adapter on every call, so the pager requests fresh fragments. The listeners
        // below read the pagerAdapter field, so they always use the newest adapter.
        pagerAdapter = new TimeManagerPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Swaps ViewPager's private mScroller for a FixedDurationScroller that uses
        // scrollInterpolator. If the field is missing or cannot be set, the error is logged and
        // the pager keeps its own scroller.
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            FixedDurationScroller scroller = new FixedDurationScroller(
                    TimeManagerDetailActivity.this, scrollInterpolator);
            field.set(viewPager, scroller);
        } catch (NoSuchFieldException e) {
            GarriVikLog.error(TAG, e.getMessage());
        } catch (IllegalArgumentException e) {
            GarriVikLog.error(TAG, e.getMessage());
        } catch (IllegalAccessException e) {
            GarriVikLog.error(TAG, e.getMessage());
        }

        tabLayout.I0();
        // Titles are added again on every rebuild, in array order, matching the adapter's
        // positions.
        for (int i = 0; i < tabTitles.length; i++) {
            String title = tabTitles[i];
            tabLayout.W1(title);
        }
        if (!pageListenersAdded) {
            pageListenersAdded = true;
            viewPager.addOnPageChangeListener(pageChangeListener);
            viewPager.addOnPageChangeListener(new VTabLayoutInternal.q_2(tabLayout));
            tabLayout.I(new VTabLayoutInternal.l_2() {
                @Override
                public void a(VTabLayoutInternal.o_2 tab) {
                    // This callback re-shows the current page with onHide and then onShow, the
                    // same as a title tap.
                    if (pagerAdapter.getCount() > 0) {
                        Object item = pagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                        if (item instanceof TimeManagerFragment) {
                            TimeManagerFragment fragmentView = (TimeManagerFragment) item;
                            fragmentView.onHide();
                            fragmentView.onShow();
                        }
                    }
                }

                @Override
                public void b(VTabLayoutInternal.o_2 tab) {
                    // Switches page with animation and records the tab in the static fragment
                    // type. Index 0 sets TYPE_TODAY and reports tab 1; any other index sets
                    // TYPE_SEVEN_DAY and reports tab 2.
                    viewPager.setCurrentItem(tab.i(), true);
                    if (tab.i() == 0) {
                        BlurUtils.mFragmentType = TimeStatsHelper.TYPE_TODAY;
                        TimeManagerDataReportUtils.reportTab(1);
                    } else {
                        BlurUtils.mFragmentType = TimeStatsHelper.TYPE_SEVEN_DAY;
                        TimeManagerDataReportUtils.reportTab(2);
                    }
                }

                @Override
                public void c(VTabLayoutInternal.o_2 tab) {
                }
            });
        }

        // Restores the tab chosen before the rebuild, or on first setup the tab picked from the
        // start intent.
        tabLayout.setSelectTab(currentTab);
    }

    private void setupDeviceShare() {
        // The id is stored so onResume can tell when the device was switched elsewhere.
        deviceShareId = DeviceShareUtils.getSelectedDeviceId();
        new DeviceShareDeviceSelector(context, toolbar, 1, new DeviceShareDeviceSelector.OnDeviceSelectedListener() {
            @Override
            public void onSelected(String deviceId) {
                // Picking the device that is already selected does nothing. A new device is stored
                // both globally and here, then both pages are reloaded.
                if (!DeviceShareUtils.getSelectedDeviceId().equals(deviceId)) {
                    DeviceShareUtils.setSelectedDeviceId(deviceId);
                    deviceShareId = deviceId;
                    refreshFragments();
                    setupViewPager();
                }
            }
        });
    }

    private class TimeManagerPagerAdapter extends FragmentStatePagerAdapter {

        private TimeManagerPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The page count comes from the titles array, so adding a tab needs a new title and a
            // matching case in createFragment.
            return tabTitles.length;
        }

        @Override
        public Fragment getItem(int position) {
            GarriVikLog.info(TAG, "TimeManagerFragmentPagerAdapter getItem: " +
                    position + " mTabTitles: " + tabTitles);
            return createFragment(position);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            // Restore errors are logged and dropped, which leaves the adapter without restored
            // state instead of crashing.
            try {
                super.restoreState(state, loader);
            } catch (Exception e) {
                GarriVikLog.error(TAG, "Exception: " + e.getMessage());
            }
        }

        @Nullable
        @Override
        public Parcelable saveState() {
            // The 'states' entry, where FragmentStatePagerAdapter keeps saved fragment states, is
            // set to null. After recreation the pages start without their previous state, while
            // the other saved entries remain.
            Bundle bundle = (Bundle) super.saveState();
            if (bundle != null) {
                bundle.putParcelableArray("states", null);
            }
            return bundle;
        }
    }
}
