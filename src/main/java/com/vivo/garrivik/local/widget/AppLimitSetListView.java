/*
 * Shows a titled list of app limit entries with only some rows visible, sized by setting the list
 * height to one row's height times the visible count. setData binds the child views, the adapter
 * and the click listeners, and picks the first visible count, so it must run with non-empty data
 * before showMore can use them. showMore reveals rows a page at a time and animates the height,
 * and notifyListChanged updates the list in place. All three share visibleCount, totalCount and
 * dataList, and the adapter holds dataList.
 */
package com.vivo.garrivik.local.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.garrivik.local.R;
import com.vivo.garrivik.local.adapter.AppLimitListAdapter;
import com.vivo.garrivik.local.bean.AppLimitSetData;
import com.vivo.garrivik.local.utils.GarriVikLogger;

import java.util.ArrayList;
import java.util.List;

public class AppLimitSetListView extends LinearLayout {

    TMListViewForNoScroll listView;

    private TextView titleText;

    TextView moreText;

    private int itemHeight;

    int pageStep = 0;

    int totalCount;

    int visibleCount;

    private int maxVisible = 0;

    private AppLimitListAdapter adapter;

    int type;

    List<AppLimitSetData> dataList = new ArrayList<>();

    Context context;

    public AppLimitSetListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Applies the height at once, with no animation: a 56 px row and 3 visible rows give 168 px.
     */
    private void setListViewHeight(int visibleCount) {
        LayoutParams layoutParams = (LayoutParams) listView.getLayoutParams();
        int destHeight = layoutParams.height;
        layoutParams.height = itemHeight * visibleCount;
        listView.setLayoutParams(layoutParams);
    }

    /**
     * Starts an animation from the current height to row height times visibleCount rather than
     * applying the new height directly.
     */
    final void setListViewHeightWithAnim(int visibleCount) {
        LayoutParams layoutParams = (LayoutParams) listView.getLayoutParams();
        int originHeight = layoutParams.height;
        layoutParams.height = itemHeight * visibleCount;
        animateListHeight(originHeight, layoutParams.height);
    }

    /**
     * Example with 10 items, 3 visible and a page step of 4: the first call shows 7 rows and the
     * second shows 10 and hides the more link.
     */
    public void showMore() {
        // With nothing hidden, this only hides the more link and leaves the height unchanged.
        if (totalCount - visibleCount <= 0) {
            moreText.setVisibility(GONE);
            return;
        }

        if (totalCount - visibleCount >= pageStep) {
            visibleCount = visibleCount + pageStep;
        } else {
            // Adds just the remaining rows, so visibleCount ends equal to totalCount.
            visibleCount = visibleCount + (totalCount - visibleCount);
        }

        if (visibleCount >= totalCount) {
            moreText.setVisibility(GONE);
        }
        setListViewHeightWithAnim(visibleCount);
    }

    public void setData(List<AppLimitSetData> appInfoList, int type) {
        // Null or empty input hides the whole view and keeps any earlier state.
        if (appInfoList == null || appInfoList.size() == 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        this.type = type;
        dataList.clear();
        dataList.addAll(appInfoList);
        totalCount = dataList.size();

        // The child views are looked up only here, so showMore and the in-place path of
        // notifyListChanged depend on this having run.
        titleText = findViewById(R.id.list_title_text);
        moreText = findViewById(R.id.more_text);
        listView = findViewById(R.id.usage_stats_list);

        itemHeight = getContext().getResources().getDimensionPixelSize(R.dimen.tm_list_one_line_height);
        titleText.setText(getResources().getString(R.string.time_manager_app_limit));
        // Up to 3 rows show at first, then each more click adds up to 4.
        maxVisible = 3;
        pageStep = 4;
        adapter = new AppLimitListAdapter(getContext(), dataList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AppLimitSetItemClickListener(this));

        // With 2 items, both show and the more link is hidden. With 5 items, 3 show and the link
        // appears.
        if (dataList.size() <= maxVisible) {
            visibleCount = dataList.size();
            moreText.setVisibility(GONE);
        } else {
            visibleCount = maxVisible;
            moreText.setVisibility(VISIBLE);
        }
        setListViewHeight(visibleCount);
        moreText.setOnClickListener(new AppLimitSetMoreClickListener(this));
    }

    public void notifyListChanged(List<AppLimitSetData> appInfo, int type) {
        // The type is stored even when the input is empty and the view gets hidden.
        this.type = type;
        if (appInfo == null || appInfo.size() == 0) {
            dataList.clear();
            setVisibility(View.GONE);
            return;
        }
        // Updates in place only when items were already shown and an adapter exists. Otherwise it
        // falls back to setData for the full setup.
        if ((dataList.size() > 0) && (adapter != null)) {
            dataList.clear();
            dataList.addAll(appInfo);
            adapter.setLimits(appInfo);
            int appInfoSize = appInfo.size();
            int appInfoSizeDiff = appInfoSize - totalCount;
            // A list that shrank below its visible rows shrinks with it. Example: 5 of 5 visible,
            // then 3 items, gives 3 visible.
            if (appInfoSizeDiff < 0 && visibleCount > appInfoSize) {
                visibleCount = appInfoSize;
                setListViewHeight(visibleCount);
            } else if (appInfoSizeDiff > 0 && visibleCount < maxVisible) {
                visibleCount = visibleCount + appInfoSizeDiff;
                setListViewHeight(visibleCount);
            }

            // totalCount is updated only after the size difference has been worked out from the
            // old total.
            totalCount = appInfo.size();
            if (visibleCount >= totalCount) {
                moreText.setVisibility(GONE);
            } else {
                moreText.setVisibility(VISIBLE);
            }
        } else {
            GarriVikLogger.info("AppLimitSetListView", "notifyListChanged mAppInfoList.size() == 0");
            setData(appInfo, this.type);
        }
    }

    private void animateListHeight(int originHeight, int destHeight) {
        // Animates from the old height to the new one over 350 ms on an easing curve, and
        // AppLimitSetAnimatorUpdateListener receives each frame.
        ValueAnimator animator = ValueAnimator.ofInt(originHeight, destHeight);
        animator.setInterpolator(new PathInterpolator(0.2f, 0.15f, 0f, 1f));
        animator.addUpdateListener(new AppLimitSetAnimatorUpdateListener(this));
        animator.setDuration(350);
        animator.start();
    }
}
