/*
 * A list of app usage entries for list types 6 and 7 that starts collapsed and grows by pages
 * through a "more" button. setAppUsage copies the entries and finds the button and list by id. It
 * picks the row height from the system font level, uses 5 rows at first and 6 per click, fills
 * labels, attaches an AppUsageListAdapter with an empty tag, and sets the list height to
 * shownCount times itemHeight. getListHeight and animateListHeightFast let a caller read the
 * current list height and animate it in 300 ms. All of these need a prior setAppUsage call with a
 * non-empty list, because that is where listView is assigned.
 */
package com.vivo.garrivik.local.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torviria.widget.button.VButton;
import com.vivo.garrivik.local.bean.AppUsageInfo;
import com.vivo.garrivik.local.heath.R;
import com.vivo.familycare.local.utils.FontSizeUtils;
import com.vivo.garrivik.local.utils.LogUtils2;

import app.guard.adapter.AppUsageListAdapter;

import java.util.ArrayList;
import java.util.List;

public class AppUsageWithTypeListView extends LinearLayout {

    /**
     * The list belongs to this view and is refilled on each call, but the AppUsageInfo objects are
     * the caller's, and getAppLabel writes labels into them.
     */
    private List<AppUsageInfo> appUsageList;
    VButton moreButton;
    private AppUsageListAdapter adapter;

    TMListViewForNoScroll listView;
    int totalCount;
    int pageSize = 0;
    int shownCount;
    /**
     * For types other than 6 and 7, this, pageSize and itemHeight keep earlier values, which are 0
     * before the first type 6 or 7 call.
     */
    private int initialCount = 0;
    private int itemHeight;
    private Context context;
    private int listType;

    public AppUsageWithTypeListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        appUsageList = new ArrayList<>();
        this.context = context;
    }

    /**
     * Labels only type 6 lists, and only the first initialCount entries, going from the last of
     * them to the first. Indices past the list size are skipped. A type 7 list keeps whatever
     * labels its entries already hold.
     */
    private void getAppLabel() {
        PackageManager pm = context.getPackageManager();
        int totalCount = appUsageList.size();

        for (int i = initialCount; i > 0; i--) {
            if (i <= totalCount) {
                AppUsageInfo appUsageInfo = appUsageList.get(i - 1);
                if (listType == 6) {
                    try {
                        ApplicationInfo info = pm.getApplicationInfo(appUsageInfo.packageName, 0);
                        appUsageInfo.label = info.loadLabel(pm).toString();
                    } catch (PackageManager.NameNotFoundException e) {
                        LogUtils2.error("AppUsageWithTypeListView", "NameNotFoundException: "+ e.getMessage());
                    }
                }
            }
        }
    }

    /**
     * Runs for 350 ms. Each frame writes the value into the list's layout params and requests a
     * layout.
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

    private void setListViewHeight(int size) {
        LayoutParams layoutParams = (LayoutParams) listView.getLayoutParams();
        int height = layoutParams.height;
        layoutParams.height = size * itemHeight;
        listView.setLayoutParams(layoutParams);
    }

    /**
     * Puts the end height into the layout params before animating. Because of this, getListHeight
     * already returns the end value while the expansion is still playing.
     */
    void setListViewHeightWithAnim(int size) {
        LayoutParams layoutParams = (LayoutParams) listView.getLayoutParams();
        int from = layoutParams.height;
        int to = size * itemHeight;
        layoutParams.height = to;
        animateListHeight(from, to);
    }

    /**
     * Returns the height stored in the layout params, not the measured height on screen. During
     * animateListHeightFast it follows the frames.
     */
    public int getListHeight() {
        LayoutParams layoutParams = (LayoutParams) listView.getLayoutParams();
        return layoutParams.height;
    }

    /**
     * Unlike setListViewHeightWithAnim, it does not store the target first: the height only
     * reaches `to` on the last frame of the 300 ms run.
     */
    public void animateListHeightFast(int from, int to) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setInterpolator(new PathInterpolator(0.2f, 0.15f, 0f, 1));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                int height = (Integer) animation.getAnimatedValue();
                listView.getLayoutParams().height = height;
                listView.requestLayout();
            }
        });
        animator.setDuration(300);
        animator.start();
    }

    public void setAppUsage(List<AppUsageInfo> appInfoList, int type, boolean needShowMoreRank, long statsStartTime, long statsEndTime) {
        LogUtils2.logInfo("AppUsageWithTypeListView", "setAppUsage appInfoList: " + appInfoList + " listType: " + type);
        listType = type;
        // A null or empty list hides the whole view and returns before any child is looked up.
        // listType is still stored.
        if (appInfoList == null || appInfoList.size() == 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        appUsageList.clear();
        appUsageList.addAll(appInfoList);
        totalCount = appUsageList.size();

        moreButton = findViewById(R.id.more_text);
        listView = findViewById(R.id.usage_stats_list);
        if (listType == 6
            || listType == 7) {
            // Font levels above 3 use a taller two-line row, so enlarged text fits the fixed
            // per-row height.
            if (FontSizeUtils.getSysFontLevel(context) > 3) {
                itemHeight = context.getResources().getDimensionPixelSize(R.dimen.tm_list_two_lines_big_font_height_timemanager);
            } else {
                itemHeight = getContext().getResources().getDimensionPixelSize(R.dimen.tm_list_two_lines_height_timemanager);
            }
            initialCount = 5;
            pageSize = 6;
        }
        // Runs after initialCount is set, because it labels only the first initialCount entries.
        getAppLabel();
        adapter = new AppUsageListAdapter(getContext(), appUsageList, listView, listType, "", needShowMoreRank, statsStartTime, statsEndTime);
        listView.setAdapter(adapter);
        // For example, with 14 entries the list starts at 5 rows with the button visible. With 5
        // or fewer entries, every entry shows and the button is hidden.
        if (appUsageList.size() <= initialCount) {
            shownCount = appUsageList.size();
            moreButton.setVisibility(GONE);
        } else {
            shownCount = initialCount;
            moreButton.setVisibility(VISIBLE);
        }
        setListViewHeight(shownCount);
        // There is no click debouncing here, so each tap adds a page. With 14 entries, shownCount
        // goes 5 to 11 to 14, and the button hides on the second tap.
        moreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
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
                LogUtils2.logInfo("AppUsageWithTypeListView", "mNeedShowItems2: " + shownCount);
                setListViewHeightWithAnim(shownCount);
            }
        });
    }
}
