/*
 * Shows one guard category as a card: a heading over a RecyclerView of GuardBean rows built from
 * ConfigData and installed-app lists. setData takes a category code, sets the heading, appends at
 * most visibleCount rows (or visibleCount × columnCount grid cells) to the shared items list,
 * shows the load-more layout when more exist, then calls bindAdapter, which wires a 4-span grid
 * and records the container height 100 ms later. A load-more click pins the container height,
 * inserts the remaining rows into the same list and posts ExpandRunnable to animate the growth.
 * setData must run before any load-more click, because that handler needs adapter and the
 * category's list.
 */
package com.vivo.garrivik.local.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BaseInterpolator;
import android.view.animation.PathInterpolator;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.torviria.widget.button.VButton;
import com.torviria.widget.listitem.VListHeading;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.vivo.garrivik.local.bean.AppGazeInfoDO;
import com.vivo.garrivik.local.bean.AppLimitSetData;
import com.vivo.garrivik.local.bean.AppSettings;
import com.vivo.garrivik.local.bean.AppUsageInfo;
import com.vivo.garrivik.local.bean.AvailableTimeBean;
import com.vivo.garrivik.local.bean.ConfigData;
import com.vivo.garrivik.local.bean.GuardBean;
import com.vivo.garrivik.local.bean.SleepTimeItem;
import com.vivo.garrivik.local.bean.WeekDaysTime;
import com.vivo.garrivik.local.heath.R;
import com.vivo.garrivik.local.utils.TimeManageCommonUtils;
import com.vivo.garrivik.local.utils.TimeManagerDataReportUtils;
import com.vivo.garrivik.local.utils.TimeManagerDateUtils;
import com.vivo.garrivik.local.utils.CommonUtils;
import com.vivo.garrivik.local.utils.TimeManagerUtils;
import com.vivo.garrivik.local.utils.GarriVikLog;

import app.timemanager.AppSettingsManager;

import app.guard.adapter.GuardDetailAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GuardDetailItem extends ConstraintLayout {
    /**
     * One static interpolator is shared by the height, slide and fade animations in
     * startExpandAnimation, so all three follow the same curve over the same 350 ms.
     */
    private static final BaseInterpolator interpolator = new PathInterpolator(0.3f, 0.9f, 0.3f, 1.0f);
    private Context context;
    private GuardDetailAdapter adapter;
    private List<GuardBean> items;
    private VRecyclerView infoList;
    private ConstraintLayout container;
    private LinearLayout loadMoreLayout;
    private VButton loadMoreButton;
    private VListHeading titleView;
    /**
     * Full data for each category; setData fills only the list for the given type, and
     * onLoadMoreClick reads that same list to find the rows not yet shown.
     */
    private List<SleepTimeItem> sleepItems;
    List<GuardBean> timeItems;
    List<GuardBean> healthItems;
    List<AppUsageInfo> alwaysAllowItems;
    List<AppGazeInfoDO> gazeItems;
    /**
     * Overwritten by setData: 3 rows in portrait, 2 in landscape. For list categories it is the
     * number of rows shown before load-more, and for grid categories the number of grid rows.
     */
    public int visibleCount = 3;
    /**
     * Set by setData to 4 / spanForType(8): a span of 2 gives 2 cells per row and a span of 1
     * gives 4.
     */
    public int columnCount = 2;
    private List<AppLimitSetData> appLimitItems = new ArrayList<>();
    /**
     * Both offsets equal visibleCount × columnCount once set, the index of the first grid item
     * hidden behind load-more; e.g. 3 × 2 = 6.
     */
    private int alwaysAllowOffset = 0;
    private int gazeOffset = 0;
    /**
     * Category code from the last setData call; it selects the branch in onLoadMoreClick, and the
     * initial 0 matches no branch.
     */
    private int category = 0;

    public GuardDetailItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GuardDetailItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 获取始终允许使用的应用
     */
    private List<AppUsageInfo> getAlwaysAllowData() {
        // Collects installed packages that are both in the limit set and have
        // neverLimitSwitchOpened, in the order getAllPkgInfos returns them.
        List<AppUsageInfo> alwaysConfig = new ArrayList<>();
        Set<String> limitApps = TimeManagerUtils.getNeedLimitApps(context);
        Map<String, String> userAppInfoMap = AppSettingsManager.getAppLabelMap(context);
        HashMap<String, AppSettings> appSettingsMap = AppSettingsManager.getAppSettingsMap(context);
        List<PackageInfo> pkgInfos = Collections.synchronizedList(new ArrayList<>());
        PackageManager pm = context.getPackageManager();
        pkgInfos.addAll(TimeManagerUtils.getAllPkgInfos(context, false));
        // Iterating a synchronizedList has to be done while holding its lock, hence the block on
        // the list itself.
        synchronized (pkgInfos) {
            for (PackageInfo pkg : pkgInfos) {
                if (pkg == null) {
                    continue;
                }
                if (limitApps.contains(pkg.packageName)) {
                    AppUsageInfo appUsageInfo = new AppUsageInfo();
                    appUsageInfo.packageName = pkg.packageName;
                    // A non-empty name from the label map wins; otherwise the label comes from the
                    // package's ApplicationInfo.
                    if (TextUtils.isEmpty(userAppInfoMap.get(appUsageInfo.packageName))) {
                        appUsageInfo.label = (String) pkg.applicationInfo.loadLabel(pm);
                    } else {
                        //优先从映射表中获取包名对应的名称
                        appUsageInfo.label = userAppInfoMap.get(appUsageInfo.packageName);
                    }
                    appUsageInfo.values = -1;
                    if (appSettingsMap.containsKey(appUsageInfo.packageName)) {
                        appUsageInfo.appSettings = appSettingsMap.get(appUsageInfo.packageName);
                    } else {
                        // With no stored settings entry, the AppUsageInfo keeps its own
                        // appSettings object, stamped with the package name, and the check below
                        // reads that object.
                        appUsageInfo.appSettings.packageName = appUsageInfo.packageName;
                    }
                    if (appUsageInfo.appSettings.neverLimitSwitchOpened) {
                        alwaysConfig.add(appUsageInfo);
                    }
                }

            }
        }
        return alwaysConfig;
    }

    /**
     * 查询注视检测的应用列表
     */
    private List<AppGazeInfoDO> getAppGazeLists() {
        // Keeps only stored gaze entries whose package is still installed and in the limit set;
        // each is rebuilt with a fresh label and appTypeId 1, in getAllPkgInfos order.
        List<AppGazeInfoDO> appListTmp = AppSettingsManager.getAppGazeList(context);
        List<String> pkgs = new ArrayList<>();
        for (int i = 0; i < appListTmp.size(); i++) {
            pkgs.add(appListTmp.get(i).pkgName);
        }
        // The names are saved first because the same list object is emptied here and refilled as
        // the result.
        appListTmp.clear();
        Set<String> limitApps = TimeManagerUtils.getNeedLimitApps(context);
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> pkgInfos = Collections.synchronizedList(new ArrayList<>());
        pkgInfos.addAll(TimeManagerUtils.getAllPkgInfos(context, false));
        for (int i = 0; i < pkgInfos.size(); i++) {
            PackageInfo pkg = pkgInfos.get(i);
            if (pkg == null) {
                continue;
            }
            if (limitApps.contains(pkg.packageName)) {
                AppGazeInfoDO appGazeInfoDO = new AppGazeInfoDO();
                appGazeInfoDO.pkgName = pkg.packageName;
                appGazeInfoDO.appName = (String) pkg.applicationInfo.loadLabel(pm);
                if (pkgs.contains(appGazeInfoDO.pkgName)) {
                    appGazeInfoDO.appTypeId = 1;
                    appListTmp.add(appGazeInfoDO);
                }
            }
        }

        return appListTmp;
    }

    /**
     * Days run from index 0 (Sunday) to 6 (Saturday) and must be added in that order, because
     * addDayToTimeGroup only extends a group whose last day is the one just before.
     */
    private void addWeekTimeItems(@NonNull WeekDaysTime weekTime) {
        List<AvailableTimeBean> timeList = new ArrayList<>();
        addDayToTimeGroup(timeList, weekTime.getSunDayCanUseTime(), 0);
        addDayToTimeGroup(timeList, weekTime.getMonDayCanUseTime(), 1);
        addDayToTimeGroup(timeList, weekTime.getTuesDayCanUseTime(), 2);
        addDayToTimeGroup(timeList, weekTime.getWednesDayCanUseTime(), 3);
        addDayToTimeGroup(timeList, weekTime.getThursDayCanUseTime(), 4);
        addDayToTimeGroup(timeList, weekTime.getFriDayCanUseTime(), 5);
        addDayToTimeGroup(timeList, weekTime.getSaturDayCanUseTime(), 6);
        // Since each day can join only the group ending on the previous day, a single group means
        // all seven days matched, so one every-day row uses Sunday's time.
        if (timeList.size() == 1) {
            GuardBean item = new GuardBean(getContext().getString(R.string.every_day), 6,
                    TimeManagerDateUtils.formatUsageDuration(weekTime.getSunDayCanUseTime(), getContext()));
            timeItems.add(item);
        } else {
            //添加每天可使用时间
            setAvailableData(timeList);
        }
    }

    /**
     * Returns how many of the 4 grid spans an item takes. Types 8 and 11 are grid cells: 2 spans
     * (two per row) by default, for the special default user, or in portrait on a pad ROM. On a
     * pad ROM in landscape the result is 1 (four per row), except in multi-window mode without
     * break mode, where it is 2. Break mode is checked first, so it gives 1 even in multi-window.
     * Every other type fills the row with 4.
     */
    private int spanForType(int type) {
        if (type == 8 || type == 11) {
            if (CommonUtils.isDefaultSpecialUser()) {
                return 2;
            }
            if (CommonUtils.isPadRom()) {
                if (!CommonUtils.isPortraitRotation()) {
                    if (CommonUtils.isBreakMode()) {
                        return 1;
                    } else if (CommonUtils.isInMultiWindowMode(context)) {
                        return 2;
                    } else {
                        return 1;
                    }
                }
                return 2;
            }
            return 2;
        }
        return 4;
    }

    /**
     * items must exist before setData appends to it, so it is created here, before any data
     * arrives.
     */
    private void init(Context context) {
        items = new ArrayList<>();
        this.context = context;
        View view;
        if (CommonUtils.isOsVersionAtLeast15()) {
            // Inflating with this as root attaches the layout to this view, so view is this layout
            // and the finds below look through the inflated children.
            view = LayoutInflater.from(context).inflate(R.layout.layout_guard_detail_item_rom15_0, this);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.layout_guard_detail_item, this);
        }
        titleView = view.findViewById(R.id.guard_title);
        container = view.findViewById(R.id.guard_container);
        infoList = view.findViewById(R.id.guard_info_list);
        loadMoreLayout = view.findViewById(R.id.load_more_layout);
        loadMoreLayout.setBackground(CommonUtils.getTertiaryClickDrawable());
        loadMoreButton = view.findViewById(R.id.loadMore);
        loadMoreButton.setOnClickListener(this::onLoadMoreClick);

    }


    /**
     * The delegate only logs each action code and then returns the default handling, so
     * accessibility behaviour is unchanged.
     */
    private void setupAccessibility() {
        ViewCompat.setAccessibilityDelegate(infoList, new AccessibilityDelegateCompat() {
            @Override
            public boolean performAccessibilityAction(View host, int action, Bundle args) {
                GarriVikLog.error("", "performAccessibilityAction" + action);
                return super.performAccessibilityAction(host, action, args);
            }
        });
    }

    private void applyAnimatedHeight(ValueAnimator animation) {
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        // ofInt produces boxed Integer values, so the cast unboxes the current animated height in
        // pixels.
        layoutParams.height = (int) animation.getAnimatedValue();
        container.setLayoutParams(layoutParams);
    }

    /**
     * Start height for the expand animation; bindAdapter records it 100 ms after binding, and
     * until then it stays 0.
     */
    private int containerHeight = 0;

    /**
     * Expands a truncated card: it pins the container height, releases the load-more layout's top
     * constraint, inserts the hidden rows after the visible ones, notifies the adapter of that
     * range and posts the expand animation.
     */
    private void onLoadMoreClick(View view) {
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        // Fixing the height to the full list range plus the button means the container is no
        // longer sized by wrap-content while rows are inserted.
        layoutParams.height = infoList.computeVerticalScrollRange() + loadMoreButton.getMeasuredHeight();
        container.setLayoutParams(layoutParams);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(container);
        // Clearing the TOP constraint leaves the load-more layout positioned only by its remaining
        // constraints before the later slide-down.
        constraintSet.clear(R.id.load_more_layout, ConstraintSet.TOP);
        constraintSet.applyTo(container);
        int i = 0;
        switch (category) {
            case 5:
                TimeManagerDataReportUtils.reportTypeB(1);
                // For list categories, hidden rows start at index visibleCount, and each is
                // inserted at visibleCount + i, so the original order continues. E.g. five sleep
                // items with visibleCount 3 insert items 3 and 4 at positions 3 and 4, the last
                // with card position 3, then notify (3, 2).
                for (int k = visibleCount; k < sleepItems.size(); k++) {
                    GuardBean item = new GuardBean(5, sleepItems.get(k));
                    if (k == sleepItems.size() - 1) {
                        item.setCardPosition(3);
                    }
                    items.add(visibleCount + i, item);
                    i++;
                }
                adapter.updateItems(items);
                adapter.notifyItemRangeInserted(visibleCount, sleepItems.size() - visibleCount);
                break;
            case 6:
                TimeManagerDataReportUtils.reportTypeB(2);
                // Here the existing beans in timeItems are reused rather than new ones, so
                // setCardPosition also changes the object held in timeItems.
                for (int j = visibleCount; j < timeItems.size(); j++) {
                    GuardBean guardBean = timeItems.get(j);
                    if (j == timeItems.size() - 1) {
                        guardBean.setCardPosition(3);
                    }
                    items.add(visibleCount + i, guardBean);
                    i++;
                }
                adapter.updateItems(items);
                adapter.notifyItemRangeInserted(visibleCount, timeItems.size() - visibleCount);
                break;
            case 11:
                TimeManagerDataReportUtils.reportTypeB(6);
                { // 注意：这里用花括号包进分支，防止变量泄露/跳转问题
                    // subList is a view of gazeItems, so the blank cells addGridCards appends to
                    // it also go into gazeItems, and the count below includes them. E.g. 7 items
                    // with offset 4: three remain, one blank is added, gazeItems grows to 8, and
                    // (4, 4) is notified.
                    List<AppGazeInfoDO> data = gazeItems.subList(gazeOffset, gazeItems.size());
                    addGridCards(data, 11, columnCount, visibleCount * columnCount);
                    adapter.updateItems(items);
                    adapter.notifyItemRangeInserted(visibleCount * columnCount, gazeItems.size() - gazeOffset);
                }
                break;

            case 7:
                TimeManagerDataReportUtils.reportTypeB(3);
                for (int k = visibleCount; k < appLimitItems.size(); k++) {
                    GuardBean guardBean = new GuardBean(7, appLimitItems.get(k));
                    if (k == appLimitItems.size() - 1) {
                        guardBean.setCardPosition(3);
                    }
                    items.add(visibleCount + i, guardBean);
                    i++;
                }
                adapter.updateItems(items);
                adapter.notifyItemRangeInserted(visibleCount, appLimitItems.size() - visibleCount);
                break;
            case 8:
                TimeManagerDataReportUtils.reportTypeB(4);
                {
                    // Same as the gaze branch: padding added through this subList view lands in
                    // alwaysAllowItems, so alwaysAllowItems.size() - alwaysAllowOffset counts
                    // every inserted cell.
                    List<AppUsageInfo> data = alwaysAllowItems.subList(alwaysAllowOffset, alwaysAllowItems.size());
                    addGridCards(data, 8, columnCount, visibleCount * columnCount);
                    adapter.updateItems(items);
                    adapter.notifyItemRangeInserted(visibleCount * columnCount, alwaysAllowItems.size() - alwaysAllowOffset);
                }
                break;
            case 9:
                TimeManagerDataReportUtils.reportTypeB(5);
                for (int k = visibleCount; k < healthItems.size(); k++) {
                    GuardBean guardBean = healthItems.get(k);
                    if (k == healthItems.size() - 1) {
                        guardBean.setCardPosition(3);
                    }
                    items.add(visibleCount + i, guardBean);
                    i++;
                }
                adapter.updateItems(items);
                adapter.notifyItemRangeInserted(visibleCount, healthItems.size() - visibleCount);
                break;
        }
        // Posting to the list runs the expansion on a later main-thread pass rather than inside
        // this click.
        infoList.post(new ExpandRunnable(GuardDetailItem.this));
    }

    /**
     * Turns runs of consecutive days (from addDayToTimeGroup) into rows. The first pass merges
     * every single-day run into fixTimeMap by time, so non-adjacent days with the same time share
     * one row. E.g. runs A{0}, B{1}, A{2}, C{3,4,5}, A{6} give the map A→{0,2,6}, B→{1}. The
     * second pass then emits A's days joined, then B, then the range from day 3 to day 5. The runs
     * {2} and {6} add nothing, because A was removed once used.
     */
    private void setAvailableData(List<AvailableTimeBean> mTimeLimitList) {
        String[] dayArray = getResources().getStringArray(R.array.time_manager_week_days_names);
        LinkedHashMap<Long, List<Integer>> fixTimeMap = new LinkedHashMap<>();
        for (int i = 0; i < mTimeLimitList.size(); i++) {
            if (mTimeLimitList.get(i).date.size() == 1) {
                // The day list is copied into a new bean, and that copy becomes the map value that
                // later single days are appended to.
                List<Integer> data = new ArrayList<>(mTimeLimitList.get(i).date);
                AvailableTimeBean model = new AvailableTimeBean(mTimeLimitList.get(i).time, data);
                if (fixTimeMap.containsKey(model.time)) {
                    List<Integer> oldData = fixTimeMap.get(model.time);
                    oldData.add(model.date.get(0));
                } else {
                    fixTimeMap.put(model.time, model.date);
                }
            }
        }
        for (int i = 0; i < mTimeLimitList.size(); i++) {
            AvailableTimeBean model = mTimeLimitList.get(i);
            if (model.date.size() > 2) {
                // Runs of three or more days use the range string with the first and last day
                // names; dayArray is indexed by the same 0–6 day numbers.
                String descTip = getContext().getString(R.string.guard_stop_day_length, dayArray[model.date.get(0)], dayArray[model.date.get(model.date.size() - 1)]);
                GuardBean item = new GuardBean(descTip, 6, TimeManagerDateUtils.formatUsageDuration(model.time, getContext()));
                timeItems.add(item);
            } else if (model.date.size() == 2) {
                String descTip = joinDayNames(model.date, dayArray);
                GuardBean item = new GuardBean(descTip, 6, TimeManagerDateUtils.formatUsageDuration(model.time, getContext()));
                timeItems.add(item);
            } else {
                GuardBean item;
                // The removal below means only the first single day with a given time emits the
                // merged row, and later single days with that time are skipped.
                if (fixTimeMap.containsKey(model.time)) {
                    String descTip = joinDayNames(fixTimeMap.get(model.time), dayArray);
                    item = new GuardBean(descTip, 6, TimeManagerDateUtils.formatUsageDuration(model.time, getContext()));
                    timeItems.add(item);
                    fixTimeMap.remove(model.time);
                }

            }
        }

    }

    /**
     * Joins the names of the given day indexes with "、" and strips the trailing separator; e.g.
     * {0, 2} gives name0、name2, and an empty list gives "".
     */
    private String joinDayNames(List<Integer> model, String[] dayArray) {
        StringBuilder descTip = new StringBuilder();
        for (int i = 0; i < model.size(); i++) {
            int day = model.get(i);
            descTip.append(dayArray[day]).append("、");
        }
        if (descTip.length() > 0) {
            if (descTip.toString().endsWith("、")) {
                descTip.delete(descTip.length() - 1, descTip.length());
            }

        }
        return descTip.toString();
    }

    /**
     * The icon is set only before OS 15, and then getDataInfo is cast to Drawable, so title beans
     * must carry a Drawable as their data, as setData's do.
     */
    private void setTitle(GuardBean guardBean) {
        titleView.setTitle(guardBean.title);
        if (!CommonUtils.isOsVersionAtLeast15()) {
            titleView.setIcon((Drawable) guardBean.getDataInfo());
        }
    }


    /**
     * Adds dayOfWeek to a group whose time matches (compared with ==) and whose last day is
     * dayOfWeek - 1; otherwise it starts a new group with just that day. With times A, A, B, A for
     * days 0–3 this yields A{0,1}, B{2}, A{3}.
     */
    private void addDayToTimeGroup(List<AvailableTimeBean> list, Long time, int dayOfWeek) {
        boolean alreadyExists = false;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).time == time) {
                int value = list.get(i).date.get(list.get(i).date.size() - 1) + 1;
                if (value == dayOfWeek) {
                    list.get(i).date.add(dayOfWeek);
                    alreadyExists = true;
                }
            }
        }
        if (!alreadyExists) {
            List<Integer> date = new ArrayList<>();
            date.add(dayOfWeek);
            list.add(new AvailableTimeBean(time, date));
        }
    }

    /**
     * Wraps raw entries as GuardBean(type, entry) and uses existing GuardBean entries as they are.
     * The first gets card position 12 and the last 3. A lone item gets 12, then 3, then 15 in
     * turn.
     */
    private void addCards(List data, int type) {
        int size = data.size();
        for (int i = 0; i < size; i++) {
            GuardBean item;
            if (data.get(i) instanceof GuardBean) {
                item = (GuardBean) data.get(i);
            } else {
                item = new GuardBean(type, data.get(i));
            }
            if (i == 0) {
                item.setCardPosition(12);
            }
            if (i == size - 1) {
                item.setCardPosition(3);
            }
            if (size == 1) {
                item.setCardPosition(15);
            }
            items.add(item);
        }
    }

    /**
     * Lays out grid cells. It first pads data with GuardBean(14) blanks to a multiple of
     * spanCount; this changes the caller's list. A position code is then built per cell. Top-row
     * cells get 8 (first column) or 4 (last), or are set to 16 (middle), but only when beginOffset
     * is 0. Bottom-row cells add 2 (first) or 1 (last), or are set to 32 (middle). E.g. two cells
     * in two columns form one row: 8 + 2 = 10 and 4 + 1 = 5. Cells go at beginOffset + i when
     * inserting after visible ones, otherwise at the end.
     */
    private void addGridCards(List data, int type, int spanCount, int beginOffset) {
        int fill = data.size() % spanCount;
        if (fill > 0) {
            int n = spanCount - fill;
            for (int i = 0; i < n; i++) {
                // 用空白项补齐最后一行
                data.add(new GuardBean(14));
            }
        }
        int size = data.size();
        int rows = size / spanCount;
        GarriVikLog.error("GuardDetailItem", spanCount + " : " + rows);
        for (int i = 0; i < size; i++) {
            // Every entry is wrapped again, padding blanks included, so each grid cell is a
            // GuardBean of the given type holding the entry as data.
            GuardBean item = new GuardBean(type, data.get(i));
            int position = 0;
            if (beginOffset == 0) {
                if (i / spanCount == 0) {
                    if (i % spanCount == 0) {
                        position += 8;
                    } else if (i % spanCount == spanCount - 1) {
                        position += 4;
                    } else {
                        position = 16;
                    }
                }
            }
            if (i / spanCount == rows - 1) {
                if (i % spanCount == 0) {
                    position += 2;
                } else if (i % spanCount == spanCount - 1) {
                    position += 1;
                } else {
                    position = 32;
                }
            }
            item.setCardPosition(position);
            if (beginOffset != 0) {
                items.add(beginOffset + i, item);
            } else {
                items.add(item);
            }

        }

    }

    /**
     * Before OS 15 the button is hidden and the container wraps the full list at once. From 15 on,
     * over 350 ms, the container grows from containerHeight to the full list height. At the same
     * time the load-more layout slides down by its own height and the button fades out.
     */
    public void startExpandAnimation() {
        // This is the list's full scroll range without the button, unlike the height pinned in
        // onLoadMoreClick.
        int height = infoList.computeVerticalScrollRange();
        if (!CommonUtils.isOsVersionAtLeast15()) {
            loadMoreButton.setVisibility(GONE);
            resetContainerHeight();
            return;
        }
        // The first animated frame sets the container to containerHeight, replacing the height
        // pinned in onLoadMoreClick, and it then grows to the full range.
        ValueAnimator animation = ValueAnimator.ofInt(containerHeight, height);
        animation.setDuration(350);
        animation.setInterpolator(interpolator);

        ObjectAnimator animator = ObjectAnimator.ofFloat(loadMoreLayout, "translationY", 0, loadMoreLayout.getHeight());
        animator.setDuration(350);
        animator.setInterpolator(interpolator);

        ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(loadMoreButton, "alpha", 1, 0);
        alphaAnimation.setDuration(350);
        alphaAnimation.setInterpolator(interpolator);
        alphaAnimation.start();

        // Each frame writes the height through applyAnimatedHeight, which resets the container's
        // layout params.
        animation.addUpdateListener(animation1 -> applyAnimatedHeight(animation1));
        animator.start();
        animation.start();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A rotation or resize returns the container to wrap-content, so a height pinned by an
        // expansion does not stay in the new configuration.
        resetContainerHeight();
    }

    public void resetContainerHeight() {
        ViewGroup.LayoutParams containerLayoutParams = container.getLayoutParams();
        containerLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        container.setLayoutParams(containerLayoutParams);
    }

    /**
     * Appends to items and never clears them here, so each call adds rows to whatever the list
     * already holds. The type code picks the branch; GuardBean type 3 with position 15 is the
     * placeholder used when a category is off or empty.
     */
    public void setData(ConfigData data, int type) {
        category = type;
        GuardBean guardBean = new GuardBean(3);
        guardBean.setCardPosition(15);
        if (CommonUtils.isPortraitRotation()) {
            visibleCount = 3;
        } else {
            visibleCount = 2;
        }
        // spanForType(8) yields 1 or 2, so columnCount is 4 or 2; it must be set before the grid
        // branches compute their offsets.
        columnCount = 4 / spanForType(8);
        int i, timeMode;
        switch (type) {
            case 5:
                String title = context.getString(R.string.stop_use);
                Drawable d = AppCompatResources.getDrawable(context, R.drawable.ic_time_manager_stop_time);
                setTitle(new GuardBean(title, 2, d));
                // Any missing piece, a closed setting, or a null or empty section list leads to
                // the placeholder alone.
                if (data.getSleepTime() == null || !data.getSleepTime().isOpened() || data.getSleepTime().getBanTimeSectionList() == null || data.getSleepTime().getBanTimeSectionList().isEmpty()) {
                    loadMoreLayout.setVisibility(GONE);
                    items.add(guardBean);
                    break;
                }
                sleepItems = data.getSleepTime().getBanTimeSectionList();
                // With more items than visibleCount, only the first visibleCount are shown and
                // only the first gets position 12; onLoadMoreClick later adds the rest and marks
                // the last.
                if (sleepItems.size() > visibleCount) {
                    for (i = 0; i < visibleCount; i++) {
                        SleepTimeItem item = sleepItems.get(i);
                        GuardBean bean = new GuardBean(5, item);
                        if (i == 0) {
                            bean.setCardPosition(12);
                        }
                        items.add(bean);
                    }
                    loadMoreLayout.setVisibility(View.VISIBLE);
                } else {
                    loadMoreLayout.setVisibility(GONE);
                    addCards(data.getSleepTime().getBanTimeSectionList(), 5);
                }
                break;
            case 6:
                title = context.getString(R.string.time_manager_total_time_available);
                d = AppCompatResources.getDrawable(context, R.drawable.ic_time_manager_availiable_time);
                setTitle(new GuardBean(title, 2, d));
                if (data.getWeekDayTime().isOpened()) {
                    timeItems = new ArrayList<>();
                    WeekDaysTime weekDaysTime = data.getWeekDayTime();
                    timeMode = weekDaysTime.getTimeMode();
                    // timeMode 0 shows a single every-day row from getEveryDayCanUseTime; any
                    // other mode groups the per-day times.
                    if (timeMode == 0) {
                        String singleDesc = getContext().getString(R.string.every_day);
                        String singleTime = TimeManagerDateUtils.formatUsageDuration(weekDaysTime.getEveryDayCanUseTime(), getContext());
                        GuardBean guardBeanTmp = new GuardBean(singleDesc, 6, singleTime);
                        guardBeanTmp.setCardPosition(15);
                        items.add(guardBeanTmp);
                        loadMoreLayout.setVisibility(GONE);
                    } else {
                        addWeekTimeItems(weekDaysTime);
                        if (timeItems.size() > visibleCount) {
                            for (i = 0; i < visibleCount; i++) {
                                if (i == 0) {
                                    timeItems.get(i).setCardPosition(12);
                                }
                                items.add(timeItems.get(i));
                            }
                            loadMoreLayout.setVisibility(View.VISIBLE);
                        } else {
                            loadMoreLayout.setVisibility(GONE);
                            addCards((List) timeItems, 6);
                        }
                    }
                } else {
                    loadMoreLayout.setVisibility(GONE);
                    items.add(guardBean);
                }
                break;
            case 8:
                title = context.getString(R.string.always_allow);
                d = AppCompatResources.getDrawable(context, R.drawable.ic_time_manager_allows_always);
                setTitle(new GuardBean(title, 2, d));
                alwaysAllowItems = getAlwaysAllowData();
                if (alwaysAllowItems.isEmpty()) {
                    loadMoreLayout.setVisibility(GONE);
                    items.add(guardBean);
                    break;
                } else {
                    // Shows visibleCount full rows of columnCount cells; e.g. 3 × 2 = 6, so seven
                    // apps show six cells plus load-more. In the top row only the first and last
                    // columns get positions 8 and 4.
                    alwaysAllowOffset = visibleCount * columnCount;
                    if (alwaysAllowItems.size() > alwaysAllowOffset) {
                        for (i = 0; i < alwaysAllowOffset; i++) {
                            GuardBean bean = new GuardBean(8, alwaysAllowItems.get(i));
                            if (i / columnCount == 0) {
                                if (i % columnCount == 0) {
                                    bean.setCardPosition(8);
                                } else if (i % columnCount == (columnCount - 1)) {
                                    bean.setCardPosition(4);
                                }
                            }
                            items.add(bean);
                        }
                        loadMoreLayout.setVisibility(View.VISIBLE);
                    } else {
                        loadMoreLayout.setVisibility(GONE);
                        addGridCards(alwaysAllowItems, 8, columnCount, 0);
                    }
                    // Both branches break, so control never falls through into the gaze case.
                    break;
                }
            case 11:
                title = context.getString(R.string.time_manager_gaze_detection_title);
                d = AppCompatResources.getDrawable(context, R.drawable.ic_time_manager_gaze_detection_setting);
                setTitle(new GuardBean(title, 2, d));
                gazeItems = getAppGazeLists();
                if (gazeItems.isEmpty()) {
                    loadMoreLayout.setVisibility(GONE);
                    items.add(guardBean);
                    break;
                } else {
                    gazeOffset = visibleCount * columnCount;
                    if (gazeItems.size() > gazeOffset) {
                        for (i = 0; i < gazeOffset; i++) {
                            GuardBean bean = new GuardBean(11, gazeItems.get(i));
                            if (i / columnCount == 0) {
                                if (i % columnCount == 0) {
                                    bean.setCardPosition(8);
                                } else if (i % columnCount == (columnCount - 1)) {
                                    bean.setCardPosition(4);
                                }
                            }
                            items.add(bean);
                        }
                        loadMoreLayout.setVisibility(View.VISIBLE);
                    } else {
                        loadMoreLayout.setVisibility(GONE);
                        addGridCards(gazeItems, 11, columnCount, 0);

                    }
                    break;
                }

            case 7:
                title = context.getString(R.string.time_manager_app_limit);
                d = AppCompatResources.getDrawable(context, R.drawable.ic_time_manager_app_limit);
                setTitle(new GuardBean(title, 2, d));
                appLimitItems = TimeManagerUtils.getLimitSetList(getContext());

                // Rows need both the open flag and at least one limit set; otherwise the
                // placeholder is shown.
                if (data.getAppLimit().isOpened() && !appLimitItems.isEmpty()) {
                    TimeManagerUtils.noopSortLimitSets(appLimitItems);
                    if (appLimitItems.size() > visibleCount) {
                        for (i = 0; i < visibleCount; i++) {
                            GuardBean bean = new GuardBean(7, appLimitItems.get(i));
                            if (i == 0) {
                                bean.setCardPosition(12);
                            }
                            items.add(bean);
                        }
                        loadMoreLayout.setVisibility(View.VISIBLE);
                    } else {
                        loadMoreLayout.setVisibility(GONE);
                        addCards((List) appLimitItems, 7);

                    }
                } else {
                    loadMoreLayout.setVisibility(GONE);
                    items.add(guardBean);

                }
                break;

            case 9:
                title = context.getString(R.string.time_manager_health_setting_title);
                String content;
                d = AppCompatResources.getDrawable(context, R.drawable.ic_time_manager_health_setting);
                setTitle(new GuardBean(title, 2, d));
                // A default health setting shows the placeholder; otherwise one row is added for
                // each enabled switch, in a fixed order.
                if (data.isDefaultHealthSetting()) {
                    loadMoreLayout.setVisibility(GONE);
                    items.add(guardBean);
                } else {
                    healthItems = new ArrayList<>();
                    if (data.isEyeSwitch()) {
                        title = getContext().getString(R.string.vision_protect_eye_protect);
                        content = getContext().getString(R.string.have_opened);
                        GuardBean bean = new GuardBean(title, 9, content);
                        healthItems.add(bean);
                    }
                    if (data.isLightRemindSwitch()) {
                        title = getContext().getString(R.string.vision_protect_light_remind);
                        content = getContext().getString(R.string.have_opened);
                        GuardBean bean = new GuardBean(title, 9, content);
                        healthItems.add(bean);
                    }
                    if (data.isWalkRemindSwitch()) {
                        title = getContext().getString(R.string.vision_protect_play_phone_while_walk_remind_new);
                        content = getContext().getString(R.string.have_opened);
                        GuardBean bean = new GuardBean(title, 9, content);
                        healthItems.add(bean);
                    }
                    if (data.isShakeRemindSwitch()) {
                        title = getContext().getString(R.string.shake_protect_remind_new);
                        content = getContext().getString(R.string.have_opened);
                        GuardBean bean = new GuardBean(title, 9, content);
                        healthItems.add(bean);
                    }
                    // The distance and sitting rows are only considered on a pad ROM.
                    if (CommonUtils.isPadRom()) {
                        if (data.isDistanceRemindSwitch()) {
                            title = getContext().getString(R.string.distance_protect_remind_new);
                            content = getContext().getString(R.string.have_opened);
                            GuardBean bean = new GuardBean(title, 9, content);
                            healthItems.add(bean);
                        }
                    }
                    if (data.isLyingRemindSwitch()) {
                        title = getContext().getString(R.string.recline_protect_remind_new);
                        content = getContext().getString(R.string.have_opened);
                        GuardBean bean = new GuardBean(title, 9, content);
                        healthItems.add(bean);
                    }
                    if (CommonUtils.isPadRom()) {
                        if (data.isSittingRemindSwitch()) {
                            title = getContext().getString(R.string.sit_protect_remind_new);
                            content = getContext().getString(R.string.have_opened);
                            GuardBean bean = new GuardBean(title, 9, content);
                            healthItems.add(bean);
                        }
                    }
                    // An open rest setting adds three rows: the open state, then the reminder and
                    // single-rest values multiplied by 60000 ms, so they are counted in minutes;
                    // e.g. 45 becomes 2,700,000 ms.
                    if (data.getRestTimeSetting().isOpened) {
                        title = getContext().getString(R.string.rest_remind);
                        content = getContext().getString(R.string.have_opened);
                        GuardBean bean = new GuardBean(title, 9, content);
                        healthItems.add(bean);
                        title = getContext().getString(R.string.vision_protect_rest_remind_new);
                        content = TimeManagerDateUtils.formatUsageDuration(data.getRestTimeSetting().restRemindValue * 60000L, getContext());
                        GuardBean bean1 = new GuardBean(title, 9, content);
                        healthItems.add(bean1);
                        title = getContext().getString(R.string.health_setting_rest_single_rest_title);
                        content = TimeManagerDateUtils.formatUsageDuration(data.getRestTimeSetting().singleRestValue * 60000L, getContext());
                        GuardBean bean2 = new GuardBean(title, 9, content);
                        healthItems.add(bean2);
                    }
                    if (healthItems.size() > visibleCount) {
                        for (i = 0; i < visibleCount; i++) {
                            if (i == 0) {
                                healthItems.get(i).setCardPosition(12);
                            }
                            items.add(healthItems.get(i));
                        }
                        loadMoreLayout.setVisibility(View.VISIBLE);
                    } else {
                        loadMoreLayout.setVisibility(GONE);
                        // Even a non-default setting can produce no rows, for example when only
                        // pad-only switches are on a phone, and then the placeholder is shown.
                        if (healthItems.isEmpty()) {
                            items.add(guardBean);
                        } else {
                            addCards(healthItems, 9);
                        }
                    }
                }
                break;

            case 10:
                loadMoreLayout.setVisibility(GONE);
                title = context.getString(R.string.restrict_pkg_setting_title);
                d = AppCompatResources.getDrawable(context, R.drawable.ic_app_restriction_setting);
                setTitle(new GuardBean(title, 2, d));
                // With install data present there are always exactly two rows, at positions 12 and
                // 3; status 0 gives the not-allowed text and any other value the allowed text.
                if (data.getInstallUninstall() != null) {
                    int status;
                    status = data.getInstallUninstall().getInstall();
                    title = context.getString(R.string.restrict_pkg_intsall_switch_title);
                    content = status == 0 ? context.getString(R.string.restrict_pkg_not_allow_title) : context.getString(R.string.restrict_pkg_allow_title);
                    GuardBean bean = new GuardBean(title, 10, content);
                    bean.setCardPosition(12);
                    items.add(bean);

                    status = data.getInstallUninstall().getUninstall();
                    title = context.getString(R.string.restrict_pkg_unintsall_switch_title);
                    content = status == 0 ? context.getString(R.string.restrict_pkg_not_allow_title) : context.getString(R.string.restrict_pkg_allow_title);
                    bean = new GuardBean(title, 10, content);
                    bean.setCardPosition(3);
                    items.add(bean);
                } else {
                    items.add(guardBean);
                }
                break;

            case 13:
                loadMoreLayout.setVisibility(GONE);
                // No title is set for this type; the single bean carries the Boolean result as its
                // data.
                Boolean deviceMode = TimeManageCommonUtils.isMinorModeEnabled(getContext());
                guardBean = new GuardBean(13, deviceMode);
                items.add(guardBean);
                break;

        }
        // Every branch ends here, so the adapter is rebuilt over items on each setData call.
        bindAdapter();
    }

    /**
     * The adapter holds the shared items list, so onLoadMoreClick inserts into that list and then
     * passes it back with updateItems.
     */
    public void bindAdapter() {
        adapter = new GuardDetailAdapter(items, getContext());
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The adapter's view type goes straight to spanForType, so grid types take 1 or 2
                // of the 4 spans and all other types take a whole row.
                int type = adapter.getItemViewType(position);
                return spanForType(type);
            }
        });
        setupAccessibility();
        infoList.setLayoutManager(layoutManager);
        // With no item animator, the rows inserted by onLoadMoreClick appear at once, and only the
        // container height animates.
        infoList.setItemAnimator(null);
        infoList.setAdapter(adapter);
        // The 100 ms delay lets layout run first, so the recorded height is the truncated card's
        // height, which is where startExpandAnimation starts.
        container.postDelayed(new Runnable() {
            @Override
            public void run() {
                containerHeight = container.getHeight();
            }
        }, 100);
    }

}
