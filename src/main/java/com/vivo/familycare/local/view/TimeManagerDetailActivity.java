/*
 * Two-tab time usage screen in which a ViewPager with a sliding tab strip shows a today fragment
 * and a last-seven-days fragment. onCreate builds the tabs and picks the starting page from the
 * start-type extra. setupViewPager attaches a fresh adapter whose getItem lazily creates the
 * fragments through getFragment. releaseFragments clears the TimeManagerUtils2 caches and drops
 * the cached fragments. It is paired with setupViewPager when the screen resumes more than a
 * minute after the last build and when a TimeManagerUpdateEvent arrives, and it runs alone on
 * destroy.
 */
package com.vivo.familycare.local.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.vivo.common.BbkTitleView;
import com.vivo.familycare.local.R;
import com.vivo.garrivik.local.common.BaseReportActivity;
import com.vivo.garrivik.local.common.IqooSecureTitleView;
import com.vivo.familycare.local.event.TimeManagerUpdateEvent;
import com.vivo.familycare.local.timemanager.MoreClickSubscriber;
import com.vivo.familycare.local.timemanager.TimeManagerMoreFragment;
import com.vivo.garrivik.local.compat.NightModeCompat;
import com.vivo.garrivik.local.utils.DataReportUtils;
import com.vivo.garrivik.local.utils.GarriVikLogger;
import com.vivo.garrivik.local.utils.TimeManagerUtils2;
import com.vivo.garrivik.local.widget.TimeManagerTabSlidingView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TimeManagerDetailActivity extends TimeManagerBaseActivity {
    private Context context;
    private TimeManagerPagerAdapter pagerAdapter;
    private TimeManagerTabSlidingView slidingTabs;
    private String[] tabTitles;
    private ViewPager viewPager;

    /**
     * Cached page fragments, null until getFragment first asks for them and again after
     * releaseFragments.
     */
    MoreClickSubscriber todayFragment;
    TimeManagerMoreFragment sevenDaysFragment;
    private long startTime = 0;
    String startType = "";
    int initialPage = 0;
    List<Integer> selectedTabs = new ArrayList<>();

    /**
     * Builds a new adapter on each call, and the adapter still reuses any fragment that
     * releaseFragments has not cleared. The initial page is pushed to both the tab strip's
     * listener and the pager, but only when the strip exposes a listener.
     */
    private void setupViewPager() {
        pagerAdapter = new TimeManagerPagerAdapter(getSupportFragmentManager());
        this.viewPager.setAdapter(pagerAdapter);
        slidingTabs.setPagerChangerListener(pageChangeListener);
        slidingTabs.setViewPager(viewPager);
        if (slidingTabs.getViewPagerChangeListener() != null) {
            slidingTabs.getViewPagerChangeListener().onPageSelected(initialPage);
            viewPager.setCurrentItem(initialPage);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(BaseReportActivity.closeEnterAnim, BaseReportActivity.closeExitAnim);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_time_manage_detail);
        this.context = this;
        this.startTime = System.currentTimeMillis();
        // There are two titles, so the adapter reports two pages, in the same order as
        // getFragment: index 0 is today and index 1 is seven days.
        this.tabTitles = new String[]{getString(R.string.data_usage_detail_time_title_today), getString(R.string.last_seven_days)};
        this.slidingTabs = (TimeManagerTabSlidingView) findViewById(R.id.time_manager_sliding_tabs);
        this.viewPager = (ViewPager) findViewById(R.id.time_manager_view_pager);
        initTitle();
        canFinishOnHome = false;
        // Any non-null start type is reported as a notification click. Only "seven_days" changes
        // the first page, giving initialPage 1; any other value leaves it at 0.
        startType = getIntent().getStringExtra("time_manager_start_type");
        if (startType != null) {
            DataReportUtils.reportClickNotification(getIntent());
            if (startType.equals("seven_days")) {
                initialPage = 1;
            }
        }
        // Setup is skipped if either view is missing from the layout.
        if (viewPager != null && slidingTabs != null) {
            setupViewPager();
        }
    }

    @Override
    protected void onDestroy() {
        releaseFragments();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //距离上次刷新时间大于1分钟
        if (Math.abs(System.currentTimeMillis() - startTime) > 60000) {
            startTime = System.currentTimeMillis();
            releaseFragments();
            setupViewPager();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateTimeManagerEvent(TimeManagerUpdateEvent tabSelectionClearedEvent) {
        releaseFragments();
        setupViewPager();
    }

    /**
     * Clears the shared TimeManagerUtils2 caches and calls onDataReady on each fragment still
     * cached. It then forgets both fragments so that getFragment creates new instances.
     */
    private void releaseFragments() {
        TimeManagerUtils2.clearCaches();

        if (todayFragment != null) {
            todayFragment.onDataReady();
        }
        if (sevenDaysFragment != null) {
            sevenDaysFragment.onDataReady();
        }
        todayFragment = null;
        sevenDaysFragment = null;
    }

    private void initTitle() {
        IqooSecureTitleView titleView = (IqooSecureTitleView) findViewById(R.id.time_manager_title);
        titleView.setCenterText(getResources().getString(R.string.time_manager));
        NightModeCompat.setDefaultNightMode(titleView.getLeftButton());
        titleView.showDivider(false);
        titleView.setOnTitleClickListener(new DetailRefreshListener(this));
        titleView.initLeftButton(null, BbkTitleView.TITLE_BTN_BACK, new BackClickListener2(this));
    }

    /**
     * Index 0 yields the today fragment and every other index yields the seven-days fragment. Each
     * is created once and reused until it is released.
     */
    private Fragment getFragment(int i) {
        if (i == 0) {
            if (this.todayFragment == null) {
                this.todayFragment = new MoreClickSubscriber();
            }
            return todayFragment;
        }
        if (this.sevenDaysFragment == null) {
            this.sevenDaysFragment = new TimeManagerMoreFragment();
        }
        return sevenDaysFragment;
    }

    private class TimeManagerPagerAdapter extends FragmentStatePagerAdapter {
        private TimeManagerPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        public int getCount() {
            return TimeManagerDetailActivity.this.tabTitles.length;
        }

        public Fragment getItem(int i) {
            GarriVikLogger.verbose("TimeManageDetailActivity", "TimeManagerFragmentPagerAdapter getItem: " + i + " mTabTitles: " + tabTitles);
            return TimeManagerDetailActivity.this.getFragment(i);
        }

        @Nullable
        public CharSequence getPageTitle(int i) {
            return TimeManagerDetailActivity.this.tabTitles[i];
        }

        /**
         * Exceptions from restoring saved fragment state are logged and swallowed, so the pager
         * goes on without that state instead of propagating the error.
         */
        public void restoreState(Parcelable parcelable, ClassLoader classLoader) {
            try {
                super.restoreState(parcelable, classLoader);
            } catch (Exception e) {
                GarriVikLogger.error("TimeManageDetailActivity", "Exception: " + e.getMessage());
            }
        }
    }

    /**
     * Initialised with the instance, before onCreate runs, so setupViewPager has a listener to
     * install.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new DetailPageChangeListener(this);
}
