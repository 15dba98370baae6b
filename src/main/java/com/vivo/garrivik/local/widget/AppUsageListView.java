/*
 * A list of app usage entries that starts collapsed and grows one page at a time through a "more"
 * button. setAppUsage is the entry point: it copies the entries, looks up the title, button and
 * list child views, and picks the row height, title, initial row count and page size from the list
 * type. It then fills labels, attaches an AppUsageListAdapter and sets the list height to
 * shownCount times itemHeight. Rows past that height stay in the adapter but are hidden by the
 * height alone. Each "more" click raises shownCount by up to pageSize and animates the height. The
 * children are found by id inside setAppUsage, so the layout that holds them must already be
 * inflated into this view.
 */
package com.vivo.garrivik.local.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.PathInterpolator;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.torviria.widget.button.VButton;
import com.torviria.widget.listitem.VListHeading;
import com.vivo.garrivik.local.bean.AppUsageInfo;
import com.vivo.garrivik.local.heath.R;
import com.vivo.garrivik.local.utils.ClickDebouncer;
import com.vivo.garrivik.local.utils.DeviceUtils;
import com.vivo.familycare.local.utils.FontSizeUtils;
import com.vivo.garrivik.local.utils.LogUtils2;
import com.vivo.garrivik.local.utils.TimeManagerDataReportUtils;

import app.guard.adapter.AppUsageListAdapter;

import java.util.ArrayList;
import java.util.List;

public class AppUsageListView extends LinearLayout {

    /**
     * This list belongs to the view and is refilled on each setAppUsage call. The AppUsageInfo
     * objects in it are the caller's, and getAppLabel writes labels into them.
     */
    private List<AppUsageInfo> appUsageList;
    private VListHeading titleView;
    VButton moreButton;
    private AppUsageListAdapter adapter;

    TMListViewForNoScroll listView;
    /**
     * Size of the current list, fixed by setAppUsage and used by the click handler to know when
     * everything is shown.
     */
    int totalCount;
    int pageSize = 0;
    /**
     * Number of rows currently exposed by the list height; it ranges from initialCount (or fewer,
     * if the list is short) up to totalCount.
     */
    int shownCount;
    /**
     * Rows shown before any click. For list types not handled in setAppUsage, this and pageSize
     * keep earlier values, which are 0 before any handled type.
     */
    int initialCount = 0;
    private int itemHeight;
    private Context context;
    int listType;
    String dateTag;

    public AppUsageListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        appUsageList = new ArrayList<>();
        this.context = context;
    }

    /**
     * Walks indices from initialCount down to 1 and skips any past the end of the list, so only
     * the rows visible at first get labels from PackageManager. For example, with initialCount 5
     * and 3 entries, 5 and 4 are skipped and entries 2, 1 and 0 are labelled. A package that is
     * not installed keeps its existing label and is logged.
     */
    private void getAppLabel() {
        PackageManager pm = context.getPackageManager();
        int totalCount = appUsageList.size();

        for (int i = initialCount; i > 0; i--) {
            if (i <= totalCount) {
                AppUsageInfo appUsageInfo = appUsageList.get(i - 1);
                try {
                    ApplicationInfo info = pm.getApplicationInfo(appUsageInfo.packageName, 0);
                    appUsageInfo.label = info.loadLabel(pm).toString();
                } catch (PackageManager.NameNotFoundException e) {
                    LogUtils2.error("AppUsageListView", "NameNotFoundException: "+ e.getMessage());
                }
            }
        }
    }

    /**
     * Plays for 350 ms with a path curve. Each frame writes the animated value into the list's
     * layout params and requests a layout, so the list grows smoothly.
     */
    private void animateListHeight(int from, int to) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setInterpolator(new PathInterpolator(0.2f, 0.15f, 0f, 1));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int height = (Integer) animation.getAnimatedValue();
                listView.getLayoutParams().height = height;
                listView.requestLayout();
            }
        });
        animator.setDuration(350);
        animator.start();
    }

    /**
     * Sets the height at once with no animation; used for the first sizing in setAppUsage.
     */
    private void setListViewHeight(int size) {
        LayoutParams layoutParams = (LayoutParams) listView.getLayoutParams();
        int height = layoutParams.height;
        layoutParams.height = size * itemHeight;
        listView.setLayoutParams(layoutParams);
    }

    /**
     * Stores the target height in the layout params first, then animates from the old height to
     * it. A layout pass that runs mid-animation is overwritten by the next frame, and the last
     * frame ends on the target.
     */
    void setListViewHeightWithAnim(int size) {
        LayoutParams layoutParams = (LayoutParams) listView.getLayoutParams();
        int from = layoutParams.height;
        int to = size * itemHeight;
        layoutParams.height = to;
        animateListHeight(from, to);
    }

    public void setAppUsage(List<AppUsageInfo> appInfoList, int type, String tag, boolean needShowMoreRank, long statsStartTime, long statsEndTime) {
        LogUtils2.logInfo("AppUsageListView", "setAppUsage appInfoList: " + appInfoList + " listType: " + type);
        listType = type;
        // A null or empty list hides the whole view and returns before any child is looked up.
        // listType is still updated.
        if (appInfoList == null || appInfoList.size() == 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        appUsageList.clear();
        appUsageList.addAll(appInfoList);
        totalCount = appUsageList.size();
        dateTag = tag;

        titleView = findViewById(R.id.list_title_text);
        moreButton = findViewById(R.id.more_text);
        listView = findViewById(R.id.usage_stats_list);
        // A transparent selector stops the list from drawing its own pressed highlight over rows.
        listView.setSelector(new ColorDrawable(0));
        // Type 1 uses one-line rows with 3 rows then pages of 4; type 2 uses two-line rows with 5
        // then 6. Both also set a title.
        if (listType == 1) {
            itemHeight = getContext().getResources().getDimensionPixelSize(R.dimen.tm_list_one_line_height);
            titleView.setTitle(getResources().getString(R.string.time_manager_app_limit));
            initialCount = 3;
            pageSize = 4;
        } else if (listType == 2) {
            itemHeight = getContext().getResources().getDimensionPixelSize(R.dimen.tm_list_two_lines_height_timemanager);
            titleView.setTitle(getResources().getString(R.string.time_manager_app_time_usage_ranking));
            initialCount = 5;
            pageSize = 6;
        } else if (listType == 3) {
            // Type 3 has no title and removes the horizontal margin of the list's parent. It uses
            // a taller row when the system font level is above 3, so enlarged text is not clipped
            // by the fixed height.
            titleView.setVisibility(GONE);
            initialCount = 3;
            pageSize = 4;
            if (FontSizeUtils.getSysFontLevel(context) > 3) {
                itemHeight = context.getResources().getDimensionPixelSize(R.dimen.tm_list_two_lines_big_font_height_timemanager);
            } else {
                itemHeight = getContext().getResources().getDimensionPixelSize(R.dimen.tm_list_two_lines_height_timemanager);
            }
            ViewParent parent = listView.getParent();
            if (parent instanceof View) {
                DeviceUtils.setHorizontalMargin((View)parent, 0);
            }
        } else if (listType == 5) {
            itemHeight = getContext().getResources().getDimensionPixelSize(R.dimen.tm_list_two_lines_height_timemanager);
            titleView.setTitle(getResources().getString(R.string.time_manager_app_time_usage_ranking));
            initialCount = 3;
            pageSize = 6;
        }
        // Must come after the type settings, because getAppLabel reads initialCount.
        getAppLabel();
        adapter = new AppUsageListAdapter(getContext(), appUsageList, listView, listType, dateTag, needShowMoreRank, statsStartTime, statsEndTime);
        listView.setAdapter(adapter);
        // For example, type 2 with 8 entries shows 5 rows and the button. With 4 entries it shows
        // all 4 and hides the button.
        if (appUsageList.size() <= initialCount) {
            shownCount = appUsageList.size();
            moreButton.setVisibility(GONE);
        } else {
            shownCount = initialCount;
            moreButton.setVisibility(VISIBLE);
        }
        setListViewHeight(shownCount);
        moreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks that ClickDebouncer counts as too fast are dropped, so one quick double
                // tap adds only one page.
                if (!ClickDebouncer.isFastClick()) {
                    if (listType == 5) {
                        // The click number is taken before shownCount grows. With initialCount 3
                        // and pageSize 6, the first click at shownCount 3 gives (0)/6+1 = 1, and
                        // the next click at 9 gives 6/6+1 = 2.
                        int clickNo = (shownCount - initialCount) / pageSize + 1;
                        TimeManagerDataReportUtils.reportTypeNo(dateTag, clickNo);
                    }
                    // For example, with 8 entries, shownCount 5 and pageSize 6, needAdd is 3. That
                    // is less than a page, so shownCount becomes 8, the button hides, and the
                    // height animates to 8 rows.
                    int needAdd = totalCount - shownCount;
                    if (needAdd <= 0) {
                        moreButton.setVisibility(GONE);
                        return;
                    } else if (needAdd >= pageSize) {
                        shownCount += pageSize;
                    } else {
                        shownCount += needAdd;
                    }
                    if (shownCount >= totalCount) {
                        moreButton.setVisibility(GONE);
                    }
                    LogUtils2.logInfo("AppUsageListView", "mNeedShowItems2: " + shownCount);
                    setListViewHeightWithAnim(shownCount);
                }
            }
        });
    }
}
