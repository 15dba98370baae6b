/*
 * Lets the user pick app groups and single apps to put under a time limit, shown as an expandable
 * list that also has a search mode. onCreate either restores the group list from saved state or
 * builds it on a pool thread in loadAppList. That method sorts installed packages into groups,
 * ticks the earlier selection passed in as JSON, and posts refreshAfterLoad to the main thread.
 * The main and search adapters hold the same app entries, so a tick in either one changes typeList
 * and fires updateSummary. The right toolbar button either opens AppLimitConfigActivity with the
 * built set or, when editing, runs SaveLimitTask, which may go through showRepeatDialog or
 * showNotAdaptDialog before it posts the result on EventBus and finishes.
 */
package com.vivo.garrivik.local.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.responsive.VGridFrameLayout;
import com.torviria.widget.search.VSearchView;
import com.vivo.blur.BlurUtils;
import com.vivo.garrivik.local.bean.AppLimitSetData;
import com.vivo.garrivik.local.bean.AppSetLimitInfo;
import com.vivo.garrivik.local.bean.AppTypeData;
import com.vivo.garrivik.local.bean.AppTypeSetLimitInfo;
import com.vivo.garrivik.local.bean.LimitContentData;
import com.vivo.garrivik.local.bean.MinLimitTimeRecord;
import com.vivo.garrivik.local.bean.NavigationBarEvent;
import com.vivo.garrivik.local.bean.SystemNoticeApp;
import com.vivo.garrivik.local.common.IqooSecureToolbar;
import com.vivo.garrivik.local.heath.R;
import com.vivo.garrivik.local.utils.CommonUtils;
import com.vivo.garrivik.local.utils.EdgeToEdgeUtils;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.HandlerUtils;
import com.vivo.garrivik.local.utils.MinLimitTimeRecordFactory;
import com.vivo.garrivik.local.utils.PinyinIndexUtils;
import com.vivo.garrivik.local.utils.SearchHighlightUtils;
import com.vivo.garrivik.local.utils.SystemFilletColorManager;
import com.vivo.garrivik.local.utils.ThreadUtils;
import com.vivo.garrivik.local.utils.TimeManagerDataReportUtils;
import com.vivo.garrivik.local.utils.TimeManagerUtils;
import com.vivo.garrivik.local.utils.ToastUtils;
import com.vivo.garrivik.local.widget.CustomExpandableListView;
import com.vivo.garrivik.local.widget.NoSearchResultView;
import com.vivo.view.MultiStatusView;

import app.timemanager.AppSettingsManager;

import babycare2.MinorsModeManager;

import app.guard.adapter.LimitTypeListAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.model2.EnabledHolder;
import app.model2.LimitContentHolder;

import app.ui.TipDialog;

import app.timelimit.ui.DialogHelper;

public class AppLimitAddActivity extends TimeManagerBaseActivity {
    static final String TAG = "AppLimitAddActivity";
    /**
     * Groups in fixed display order, each holding its apps. loadAppList replaces the whole list
     * and onCreate can restore it from saved state; collectLimitContents and updateSummary read
     * their selection from it.
     */
    private ArrayList<AppTypeSetLimitInfo> typeList = new ArrayList<>();
    /**
     * Filtered groups built by filterApps. Its group objects are new, but their app entries are
     * the same instances as in typeList.
     */
    private List<AppTypeSetLimitInfo> searchTypeList = new ArrayList<>();
    /**
     * Type ids parsed from limitContents in loadAppList; with selectedPkgNames, used only to
     * preselect entries there.
     */
    private HashSet<Integer> selectedTypeIds;
    private HashSet<String> selectedPkgNames;
    /**
     * From the "edit_limit_set_data" extra; when true, updateSummary shows a toast each time the
     * selection becomes empty.
     */
    private boolean editMode = false;

    private LimitTypeListAdapter mainAdapter;
    private LimitTypeListAdapter searchAdapter;
    private Handler handler = new Handler();
    private IqooSecureToolbar toolbar;
    private VBlurLinearLayout blurLayout;
    private CustomExpandableListView listView;

    private View searchResultContainer;
    private CustomExpandableListView searchListView;
    private MultiStatusView statusView;
    RelativeLayout contentLayout;
    private NoSearchResultView noSearchResultView;
    private ColorDrawable maskDrawable;
    private VSearchView searchView;
    private LinearLayout searchMask;
    private TextView summaryText;
    /**
     * Last blur alpha reported by BlurUtils or by the expand and collapse listeners; it is
     * reapplied as the divider alpha when the search switch animation ends.
     */
    private float blurValue = 0F;
    Context context;
    /**
     * Set by onMinorModeConfirm and the save paths. While true, onNextClick skips its debounce and
     * SaveLimitTask skips the not-adapted-app check. It is read from pool threads, hence volatile.
     */
    volatile boolean bypassCheck;

    /**
     * The "from" extra; the value 1 turns on minor mode for this screen and is passed on to
     * AppLimitConfigActivity and MinLimitTimeRecordFactory.
     */
    int fromType = 0;//默认普通
    /**
     * JSON list of LimitContentData from the "app_limit_contents" extra. When it is not empty, the
     * toolbar shows edit texts and loadAppList preselects its entries.
     */
    private String limitContents;
    /**
     * The existing set being edited. SaveLimitTask compares against and updates its content, and
     * skips every check when it is null.
     */
    AppLimitSetData limitSetData;

    boolean minorMode = false;

    /**
     * Key code that, on key up, scrolls the list to the top in dispatchKeyEvent.
     */
    public final int quickKeyCode = 542;

    /**
     * True until setupMainList first runs, so every group is expanded once and not again on later
     * calls.
     */
    private boolean firstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        Intent argsIntent = getIntent();
        if (argsIntent != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                fromType = bundle.getInt("from", 0);
                limitContents = bundle.getString("app_limit_contents", null);
                limitSetData = (AppLimitSetData) getIntent().getSerializableExtra("app_limit_set");
                editMode = bundle.getBoolean("edit_limit_set_data", false);
            }
        }
        // Minor mode for this screen comes only from the caller; the adapters also turn it on when
        // the system minors mode is enabled.
        minorMode = fromType == 1;
        // initViews must run first: it creates searchAdapter and finds listView, searchView and
        // summaryText, which initToolbar and the restore below use.
        initViews();
        initToolbar();
        checkEdgeToEdge();
        if (CommonUtils.isNavigationGestureOff()) {
            getWindow().setNavigationBarColor(getWindow().getNavigationBarColor());
        }
        // After a recreate, the parcelled group list and its selection flags are taken back, so
        // the package scan is not repeated.
        if (savedInstanceState != null && savedInstanceState.containsKey("mAppValues")) {
            typeList = savedInstanceState.getParcelableArrayList("mAppValues");
        }
        mainAdapter = new LimitTypeListAdapter(this, typeList);

        if(fromType == 1 || MinorsModeManager.getInstance().isMinorsModeEnabled()){
            mainAdapter.setMinorMode(true);
        }
        // On a fresh start savedInstanceState is null, so this block throws and only logs; after a
        // recreate it restores which groups were expanded in both lists.
        try {
            ArrayList<Integer> expandedGroups = (ArrayList<Integer>)savedInstanceState.getSerializable("KEY_APP_LIMIT_ADD");
            ArrayList<Integer> searchExpandedGroups = (ArrayList<Integer>)savedInstanceState.getSerializable("KEY_SEARCH_LIMIT_ADD");
            mainAdapter.setExpandedGroups(expandedGroups);
            searchAdapter.setExpandedGroups(searchExpandedGroups);
        } catch (Exception e) {
            GarriVikLog.error(TAG,"parse error msg: " + e.getMessage());
        }
        // An empty list means nothing was restored, so loadData scans packages off the main thread
        // and posts refreshAfterLoad when done.
        if (typeList == null || typeList.size() == 0) {
            ThreadUtils.getPool().execute(this::loadData);
        } else {
            setupMainList();
            updateSummary();
        }
    }

    private void initViews() {
        // On the newer OS layout the side offset comes from the grid: the indent listener
        // reapplies it on each change, adding the container offset to the position, and the other
        // path uses a fixed dimension. applyListPadding may run here before the views below are
        // looked up.
        if (CommonUtils.isOsVersionAtLeast15()) {
            setContentView(R.layout.activity_app_limit_add_rom15_0);
            VGridFrameLayout gridFrame = findViewById(R.id.v_grid_frame_content);
            if (gridFrame.getGridContainer().d()) {
                gridFrame.getGridContainer().setGridIndentListener(
                        (position, available) -> {
                            // When not available, the offset is left as it was and the event still
                            // counts as handled.
                            if (!available) return true;
                            applyListPadding(position + gridFrame.getGridContainer().getOffset());
                            return true;
                        });
            } else
                applyListPadding(getResources().getDimensionPixelOffset(R.dimen.torviria_card_list_outer_offset_rom15_0));
        } else {
            setContentView(R.layout.activity_app_limit_add);
        }
        toolbar = findViewById(R.id.time_manager_title);
        blurLayout = findViewById(R.id.mAppLimitTopLayout);
        listView = findViewById(R.id.listview);
        listView.setGroupIndicator(null);
        searchResultContainer = findViewById(R.id.fl_search_result);
        searchListView = findViewById(R.id.search_list_view);
        searchListView.setGroupIndicator(null);
        searchListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        statusView = findViewById(R.id.app_limit_add_status_view);
        contentLayout = findViewById(R.id.relative_content);
        noSearchResultView = findViewById(R.id.no_search_result_view);
        searchMask = findViewById(R.id.search_mask);
        summaryText = findViewById(R.id.summary_text);
        // Status stays at 4 until setupMainList posts a change to 0 after the list is shown.
        statusView.setStatus(4);

        initSearchView();
        // Created here, before onCreate restores its expanded groups. Search mode and the shared
        // updateSummary listener keep the summary in step with ticks made while searching.
        searchAdapter = new LimitTypeListAdapter(this, typeList, searchTypeList);

        if(fromType == 1 || MinorsModeManager.getInstance().isMinorsModeEnabled()){
            searchAdapter.setMinorMode(true);
        }
        searchAdapter.setSearchMode(true);
        searchAdapter.setOnSelectionChangedListener(this::updateSummary);

        searchListView.setOnGroupClickListener(this::onSearchGroupClick);
        searchListView.setAdapter(searchAdapter);
        // Child clicks return false, so this listener never consumes them.
        listView.setOnChildClickListener(AppLimitAddActivity::onListChildClick);
        listView.setOnGroupCollapseListener(this::onListGroupCollapsed);
        listView.setOnGroupExpandListener(this::onListGroupExpanded);
    }

    /**
     * Serializes the current selection, sorted by TimeManagerUtils, into a new AppLimitSetData for
     * the next screen. Only fields marked with the Expose annotation are written, which is the
     * same format SaveLimitTask compares against.
     */
    private AppLimitSetData buildLimitSetData() {
        AppLimitSetData setData = new AppLimitSetData();
        List<LimitContentData> selectedList = collectLimitContents();
        TimeManagerUtils.sortLimitData(selectedList);
        String selectedContent = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(selectedList);
        setData.setContent(selectedContent);
        return setData;
    }

    /**
     * Turns the ticks into LimitContentData entries. A selected group gives one type entry (mType
     * 2, labelled from its resource) and stands for all its apps, so they are not listed again. An
     * unselected group gives one package entry (mType 1) per ticked app. Example: group A selected
     * with 3 apps, plus 2 of 5 apps ticked in group B, gives 3 entries.
     */
    @NonNull
    final List<LimitContentData> collectLimitContents() {
        List<LimitContentData> selectedTypes = new ArrayList<>();
        for (int theTypeIdx = 0; theTypeIdx < typeList.size(); theTypeIdx++) {
            if (typeList.get(theTypeIdx).isSelected) {
                LimitContentData type = new LimitContentData();
                type.setmAppTypeId(typeList.get(theTypeIdx).typeId);
                type.setmType(2);
                String label = getString(TimeManagerUtils.getAppTypeLabelRes(typeList.get(theTypeIdx).typeId));
                type.label = label;
                type.mPinYin = PinyinIndexUtils.toPinyin(label);
                selectedTypes.add(type);
            } else {
                for (int appIdx = 0; appIdx < typeList.get(theTypeIdx).getAppLimits().size(); appIdx++) {
                    if (typeList.get(theTypeIdx).getAppLimits().get(appIdx).isSelected) {
                        LimitContentData limitContentData = new LimitContentData();
                        limitContentData.setmType(1);
                        limitContentData.setmPkgName(typeList.get(theTypeIdx).getAppLimits().get(appIdx).pkgName);
                        limitContentData.label = typeList.get(theTypeIdx).getAppLimits().get(appIdx).getLabel();
                        limitContentData.mPinYin = PinyinIndexUtils.toPinyin(limitContentData.label);
                        selectedTypes.add(limitContentData);
                    }
                }
            }
        }
        return selectedTypes;
    }

    /**
     * Creates the drawable once, so showSearchMask and removeSearchMask add and remove the same
     * instance on the summary overlay.
     */
    private Drawable getSearchMaskDrawable(){
        if(null == maskDrawable){
            maskDrawable = new ColorDrawable(ContextCompat.getColor(this, R.color.search_mask_color));
        }
        return maskDrawable;
    }

    private void loadData() {
        loadAppList();
    }

    /**
     * Runs on a pool thread. The twelve groups are added in display order; indexes 10 and 11 are
     * used below as fallback groups, so this order must stay in step with them.
     */
    private void loadAppList() {
        typeList = new ArrayList<>();
        typeList.add(new AppTypeSetLimitInfo(102));
        typeList.add(new AppTypeSetLimitInfo(110));
        typeList.add(new AppTypeSetLimitInfo(101));
        typeList.add(new AppTypeSetLimitInfo(109));
        typeList.add(new AppTypeSetLimitInfo(103));
        typeList.add(new AppTypeSetLimitInfo(104));
        typeList.add(new AppTypeSetLimitInfo(106));
        typeList.add(new AppTypeSetLimitInfo(107));
        typeList.add(new AppTypeSetLimitInfo(108));
        typeList.add(new AppTypeSetLimitInfo(105));
        typeList.add(new AppTypeSetLimitInfo(100));
        typeList.add(new AppTypeSetLimitInfo(111));

        // Only packages in the need-limit set are listed. Labels come from the settings label map
        // and fall back to the package manager label when empty.
        Map<String, String> packLabelMap = AppSettingsManager.getPackageLabelMap(context);
        Set<String> packSet = TimeManagerUtils.getNeedLimitApps(context);
        HashMap<String, AppTypeData> packResMap = AppSettingsManager.getAppTypeDataMap(context, packSet);
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> pIntallList = Collections.synchronizedList(new ArrayList<>());
        pIntallList.addAll(TimeManagerUtils.getAllPkgInfos(context, false));
        for (PackageInfo pi : pIntallList) {
            if (pi == null) {
                continue;
            }
            String packageName = pi.packageName;
            if (!packSet.contains(packageName)) continue;
            AppSetLimitInfo app = new AppSetLimitInfo();
            app.pkgName = packageName;
            app.label = packLabelMap.get(app.pkgName);
            // This one package is left out of every group.
            if("com.vivo.effectengine".equals(pi.packageName)){
                continue;
            }
            // Support is worked out only when this screen or the system is in minor mode;
            // otherwise isSupportMode keeps whatever value it already had.
            if(fromType == 1 || MinorsModeManager.getInstance().isMinorsModeEnabled()){
                //若未声明，则默认不支持
                if(pi.applicationInfo!=null){
                    if(pi.applicationInfo.metaData == null){
                        app.isSupportMode = false;
                    }else{
                        //读取声明参数
                        app.isSupportMode = pi.applicationInfo.metaData.getInt("support_minors_mode", 0)==1;
                    }
                }
                //提前含有白名单内包名，则声明为支持状态
                if(TimeManagerUtils.getLtsAppSet().contains(app.pkgName)){
                    app.isSupportMode = true;
                }
            }
            if (TextUtils.isEmpty(app.label)) {
                app.label = (String) pi.applicationInfo.loadLabel(pm);
            }
            app.mPinYin = PinyinIndexUtils.toPinyin(app.label);
            app.isSelected = false;
            // An app with a known type joins the group with that type id. An app without one goes
            // to index 10 if it is a system app, else to index 11. The fallback branches run on
            // every pass of this loop, and the contains check, which finds this same instance,
            // stops them from adding it twice.
            for (int i = 0; i < typeList.size(); i++) {
                if (packResMap.get(packageName) != null) {
                    if (packResMap.get(packageName).typeId == typeList.get(i).typeId) {
                        if (!typeList.get(i).getAppLimits().contains(app)) {
                            app.setAppType(typeList.get(i).typeId);
                            typeList.get(i).getAppLimits().add(app);
                        }
                    }
                } else if(SystemNoticeApp.getInstance().isSystemApp(context, packageName)) {
                    app.setAppType(typeList.get(10).typeId);
                    if (!typeList.get(10).getAppLimits().contains(app)) {
                        typeList.get(10).getAppLimits().add(app);
                    }
                } else {
                    app.setAppType(typeList.get(11).typeId);
                    if (!typeList.get(11).getAppLimits().contains(app)) {
                        typeList.get(11).getAppLimits().add(app);
                    }
                }
            }
        }

        // 预查询最小限制时长
        MinLimitTimeRecordFactory.LimitTimeResult limitTimeResult = MinLimitTimeRecordFactory.buildLimitTimeResult(context, fromType);
        // Per-app and per-type minimum limit records for the current mode; an app's strLimit text
        // is built from its own record together with its type's record.
        HashMap<String, MinLimitTimeRecord> minLimitTimeRecord  = limitTimeResult.getAppMinLimitTimeMap();
        HashMap<Integer, MinLimitTimeRecord> limitTimeRecord =  limitTimeResult.getTypeMinLimitTimeMap();
        HashSet<Integer> selectedTypeIds = new HashSet<>();
        HashSet<String> selectedPkgNames = new HashSet<>();
        // Entries with mType 1 are read as packages and any other entry as a type id, matching the
        // 1 and 2 written by collectLimitContents.
        if (!TextUtils.isEmpty(limitContents)) {
            Type type = new TypeToken<ArrayList<LimitContentData>>() {
            }.getType();
            List<LimitContentData> selected = new Gson().fromJson(limitContents, type);
            for (LimitContentData one : selected) {
                if (one.mType == 1) {
                    selectedPkgNames.add(one.mPkgName);
                } else {
                    selectedTypeIds.add(one.mAppTypeId);
                }
            }
        }
        this.selectedTypeIds = selectedTypeIds;
        this.selectedPkgNames = selectedPkgNames;
        // Each group's strLimit is cleared and its apps are sorted. A group named in the selection
        // is ticked, and then every app in a ticked group is ticked too, as is any app whose
        // package was named. Example: one type plus one package from another group ticks all apps
        // of the first group and just that app in the second.
        for (int i = 0; i < typeList.size(); i++) {
            AppTypeSetLimitInfo appTypeSetLimitInfo = typeList.get(i);
            appTypeSetLimitInfo.strLimit = "";
            if (selectedTypeIds.contains(appTypeSetLimitInfo.typeId)) {
                appTypeSetLimitInfo.setSelected(true);
            }
            TimeManagerUtils.sortSetLimitInfo(typeList.get(i).getAppLimits());
            for (AppSetLimitInfo appSetLimitInfo : typeList.get(i).getAppLimits()) {
                MinLimitTimeRecord limit = minLimitTimeRecord.get(appSetLimitInfo.pkgName);
                if (limit != null) {
                    appSetLimitInfo.strLimit = limit.getStrLimit3(context, limitTimeRecord.get(appSetLimitInfo.getAppType()));
                }
                if (appTypeSetLimitInfo.isSelected() || selectedPkgNames.contains(appSetLimitInfo.pkgName)) {
                    appSetLimitInfo.setSelected(true);
                }
            }
        }
        // The adapter gets the new list here, but the list view is attached and shown only in
        // refreshAfterLoad on the main thread.
        mainAdapter.setTypeInfos(typeList);
        ThreadUtils.postToMain(this::refreshAfterLoad);
    }

    /**
     * Switches back from the no-result view to the search list only when the no-result view is
     * showing; otherwise visibility is left unchanged.
     */
    private void showSearchList() {
        if (noSearchResultView.getVisibility() == View.VISIBLE) {
            searchListView.setVisibility(View.VISIBLE);
            noSearchResultView.setVisibility(View.GONE);
        }
    }

    private void removeSearchMask(){
        summaryText.getOverlay().remove(getSearchMaskDrawable());
    }

    private void initSearchView() {
        searchView = findViewById(R.id.search_view);
        searchView.setSearchHint(context.getString(R.string.search_app));
        searchView.setBlurEnable(true);
        searchView.setSearchList(searchResultContainer);
        searchView.setSwitchWithAnimator(true);
        boolean isSupportBlur = BlurUtils.isSystemSupportBlur();
        // The background colour resource depends on the OS version; the blur layout is handed to
        // the search view only when the system supports blur.
        final int  backgroundColor =  CommonUtils.isOsVersionAtLeast15()? R.color.torviria_theme_background_color_white_rom15_0:R.color.torviria_theme_background_color_white;
        if(isSupportBlur){
            searchView.l(toolbar, contentLayout, listView, blurLayout,backgroundColor) ;
        }else{
            searchView.l(toolbar, contentLayout, listView, null,backgroundColor) ;
        }
        searchView.h(true) ;
        searchView.setSearchListMask(searchMask);
        if(CommonUtils.isOsVersionAtLeast15()){
            searchView.setSearchResultBackground(new ColorDrawable(Color.TRANSPARENT));
            // Without blur support, the search view and the blur layout get a solid background
            // instead.
            if(!isSupportBlur){
                searchView.setBackgroundColor(getResources().getColor(R.color.torviria_theme_background_color_white_rom15_0));
                blurLayout.setBackgroundColor(getResources().getColor(R.color.torviria_theme_background_color_white_rom15_0));
            }
        }else{
            searchView.setBackgroundColor(getResources().getColor(R.color.torviria_theme_background_color_white));
        }
        searchMask.setOnClickListener(this::onSearchMaskClick);

        searchView.setSearchListener(new com.torviria.widget.search.d_2.a_2() {//搜索事件监听器
            @Override
            public void e(String text) {
                // Empty text goes back to the main list under the mask with a cancel button. Other
                // text hides the main list, shows the search list if it was gone, and filters on a
                // pool thread.
                if (TextUtils.isEmpty(text)) {
                    searchView.setRightButtonText(getResources().getString(android.R.string.cancel));
                    searchMask.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.VISIBLE);
                    noSearchResultView.setVisibility(View.GONE);
                    searchListView.setVisibility(View.GONE);
                } else {
                    listView.setVisibility(View.GONE);
                    searchView.setRightButtonText(getResources().getString(R.string.time_manager_complete));
                    if (searchListView.getVisibility() == View.GONE) {
                        searchMask.setVisibility(View.GONE);
                        searchListView.setVisibility(View.VISIBLE);
                        searchListView.setAlpha(1);
                    }
                    ThreadUtils.getPool().execute(() -> filterAsync(text));
                }
            }

            @Override
            public void b(boolean isEnterSearchMode) {
                GarriVikLog.verbose(TAG, "onSwitchStart:" + isEnterSearchMode);
                // Entering search clears the previous results so old matches don't flash up;
                // leaving search hides the mask and the no-result view.
                if (isEnterSearchMode) {
                    searchMask.setVisibility(View.VISIBLE);
                    searchTypeList.clear();
                    searchAdapter.notifyDataSetChanged();
                    searchListView.setVisibility(View.GONE);
                    searchView.setRightButtonText(getResources().getString(android.R.string.cancel));
                } else {
                    searchMask.setVisibility(View.GONE);
                    if(CommonUtils.isRom16OrAbove()){
                        removeSearchMask();
                    }
                    noSearchResultView.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean a() {
                // On newer ROMs the summary mask is shown unless the no-result view is up;
                // returning true marks the click as handled.
                if(CommonUtils.isRom16OrAbove()){
                    if(noSearchResultView.getVisibility() != View.VISIBLE){
                        showSearchMask();
                    }
                }
                TimeManagerDataReportUtils.reportClickP();
                return true;
            }

            /**
             * "搜索"页面切换动画结束时
             *
             * @param entering 进入or退出
             */
            @Override
            public void f( boolean entering) {
                GarriVikLog.verbose(TAG, "onSwitchEnd:" + entering);
                // The main list is shown in both directions. After leaving search, a posted
                // refresh redraws ticks made in the search list, which shares app entries with it.
                listView.setVisibility(View.VISIBLE);
                if(!entering){
                    listView.post(new Runnable() {
                        @Override
                        public void run() {
                            if(mainAdapter!=null){
                                mainAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
                // Posted so the divider gets the stored blur value after the layout settles.
                blurLayout.post(this::updateBlurDivider) ;
            }

            private void updateBlurDivider() {
                blurLayout.setDividerAlpha(blurValue) ;
            }


            // Runs on a pool thread; the result replaces searchTypeList and is applied on the main
            // thread.
            private void filterAsync(String s) {
                searchTypeList =  filterApps(s);
                ThreadUtils.postToMain(() -> onSearchResult(s));
            }

            private void onSearchResult(String s) {
                // A result for text that is no longer in the box is dropped, so a slow filter
                // cannot overwrite a newer one. Example: typing "ca" and then "cam" quickly
                // ignores a late "ca" result.
                if (!TextUtils.equals(s, searchView.getSearchText())) {
                    return;
                }
                // No match hides the mask and the list and shows the no-result view once, with the
                // divider cleared; any match brings back the mask and the list.
                if (searchTypeList.size() == 0) {
                    removeSearchMask();
                    searchMask.setVisibility(View.GONE);
                    searchListView.setVisibility(View.GONE);
                    if (noSearchResultView.getVisibility() != View.VISIBLE) {
                        if(!CommonUtils.isOsVersionAtLeast15()){
                            noSearchResultView.bringToFront();
                        }
                        noSearchResultView.setVisibility(View.VISIBLE);
                        noSearchResultView.showNoSearchResult();
                    }
                    blurLayout.setDividerAlpha(0.0f) ;
                } else {
                    showSearchMask();
                    showSearchList();
                }
                // Every result group is marked expanded in the adapter and then expanded in the
                // view, so each match is visible without a tap.
                ArrayList<Integer> expandedGroups = new ArrayList<>();
                for (int i = 0; i < searchTypeList.size(); i++) {
                    expandedGroups.add(i);
                }
                searchAdapter.setExpandedGroups(expandedGroups);
                searchAdapter.setTypeInfos(searchTypeList);
                searchAdapter.setFilteredTypeInfos(typeList);
                searchAdapter.notifyDataSetChanged();
                for (int i = 0; i < searchTypeList.size(); i++) {
                    searchListView.expandGroup(i);
                }
            }
        });
    }

    /**
     * Case-insensitive substring match on app labels. Each group with a match becomes a new group
     * that copies desc, selection and type id and holds the same app instances, each given a
     * highlighted label and its group index in typeList. Example: "ca" keeps "Camera", "Calendar"
     * and "Local". An empty query, or a group with no match, gives nothing.
     */
    private List<AppTypeSetLimitInfo> filterApps(String s) {
        List<AppTypeSetLimitInfo> tempTypeList = new ArrayList<>();
        if (TextUtils.isEmpty(s)) {
            return tempTypeList;
        }
        for (int i = 0; i < typeList.size(); i++) {
            AppTypeSetLimitInfo selectType = new AppTypeSetLimitInfo();
            selectType.setDesc(typeList.get(i).getDesc());
            selectType.setSelected(typeList.get(i).isSelected());
            selectType.setTypeId(typeList.get(i).getTypeId());
            for (int j = 0; j < typeList.get(i).getAppLimits().size(); j++) {
                String label = typeList.get(i).getAppLimits().get(j).label;
                if (TextUtils.isEmpty(label) || !label.toLowerCase().contains(s.toLowerCase())) {
                    continue;
                }
                // 目标应用加入对应搜索列表
                AppSetLimitInfo appSetLimitInfo = typeList.get(i).getAppLimits().get(j);
                int color = TimeManagerUtils.getThemeColor(context);
                appSetLimitInfo.setSpannableLabel(SearchHighlightUtils.highlightKeyword(color, label, s));
                appSetLimitInfo.setTypePos(i);
                selectType.getAppLimits().add(appSetLimitInfo);
            }
            // 若匹配某一应用类型，加入搜索列表
            if (selectType.getAppLimits().size() > 0) {
                tempTypeList.add(selectType);
            }
        }
        return tempTypeList;
    }

    private void initToolbar() {
        toolbar.setEditMode(true);
        // Title and right button text depend on limitContents being non-empty. The right button
        // starts disabled until updateSummary finds a selection.
        boolean isEdit = !TextUtils.isEmpty(limitContents);
        toolbar.setCenterText(getString(isEdit ? R.string.edit_list : R.string.add_limit_title));
        toolbar.setLeftButton(getString(R.string.cancel), 0, this::onCancelClick);
        toolbar.setRightButtonEnable(false);
        toolbar.setRightButton(getString(isEdit ? R.string.time_manager_complete : R.string.next_step), 0, view -> onNextClick(isEdit, view));
        toolbar.setOnClickListener(this::onToolbarClick);
        listView.attachBlurLayout(blurLayout);
        // Posted so the toolbar and blur layout are measured before their heights are read.
        toolbar.post(this::setupScrollListeners);
        searchView.bringToFront();
        summaryText.bringToFront();
        // BlurUtils reports blur alpha changes back through setBlurValue.
        BlurUtils.setViewBlur(blurLayout, searchView, listView, context.getResources().getDimensionPixelSize(R.dimen.search_list_view_margin_top_rom15_0), this::setBlurValue);

    }

    /**
     * When hasOrSendMessage returns true for this list's id with 500 ms, the click is swallowed.
     * Otherwise the indicator is animated along with the expand or collapse. Returning true stops
     * the default toggle, so only the animated one runs.
     */
    private boolean onSearchGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        if(HandlerUtils.hasOrSendMessage(searchListView.getId(),500L)){
            return true;
        }
        if (searchListView.isGroupExpanded(groupPosition)) {
            searchAdapter.animateIndicator(false, v, groupPosition);
            searchListView.collapseGroupAnimated(groupPosition);
        } else {
            searchAdapter.animateIndicator(true, v, groupPosition);
            searchListView.expandGroupAnimated(groupPosition, true);
        }
        return true;
    }

    private static boolean onListChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        return false;
    }

    private void onListGroupCollapsed(int groupPosition) {
        listView.announceForAccessibility(context.getString(R.string.fold_tip));
    }

    private void onListGroupExpanded(int groupPosition) {
        listView.announceForAccessibility(context.getString(R.string.unfold_tip));
    }

    private void refreshAfterLoad() {
        setupMainList();
        updateSummary();
    }

    private void onSearchMaskClick(View v) {
        searchView.k();
    }

    /**
     * Only lowers the blur: a value below the current alpha is applied and stored in blurValue,
     * and larger ones are ignored. updateBlurOnExpand does the reverse.
     */
    private void updateBlurOnCollapse(Float aFloat) {
        if(aFloat < blurLayout.getBlurAlpha()){
            blurValue = BlurUtils.updateBlurValue(blurLayout,aFloat);
        }
    }

    /**
     * The collapse distance is the toolbar height minus the status bar, e.g. 280 − 80 = 200 px.
     * The list gets a top padding equal to the blur header height and is then scrolled back by the
     * same amount, so the first row starts just below the header and can scroll under it.
     */
    private void setupScrollListeners() {
        listView.expandBlurListener = this::updateBlurOnExpand;
        listView.collapseBlurListener = this::updateBlurOnCollapse;
        final int collapseDistance = toolbar.getMeasuredHeight() - CommonUtils.getStatusBarHeight(context);
        searchView.setCollapseDistance(collapseDistance);
        final int blurHeight = blurLayout.getMeasuredHeight();
        VViewUtils.setPaddingRelative(listView, listView.getPaddingStart(), blurHeight,
                listView.getPaddingEnd(), listView.getPaddingBottom());
        listView.scrollListBy(-blurHeight);
    }

    private void setBlurValue(float blurAlpha) {
        blurValue = blurAlpha ;
    }

    private void onCancelClick(View v) {
        finish();
    }

    /**
     * Goes on only when bypassCheck is set or hasOrSendMessage returns false for this button's id
     * with 500 ms. bypassCheck is not cleared here; SaveLimitTask clears it. In edit mode the save
     * runs on a pool thread; otherwise the built set, a new-add flag and fromType go to
     * AppLimitConfigActivity.
     */
    private void onNextClick(boolean isEdit, View v) {
        if(!(bypassCheck ||
                !HandlerUtils.hasOrSendMessage(v.getId(), 500L))){
            return;
        }
        if (isEdit) {
            ThreadUtils.getPool().execute(new SaveLimitTask(this));
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("app_limit_set", buildLimitSetData());
        bundle.putBoolean("app_limit_new_add", true);
        bundle.putInt("from",fromType);
        navigateToWithBundle(AppLimitConfigActivity.class, bundle);
    }

    /**
     * A toolbar tap scrolls the list to the top over 200 ms, but only when canScrollToTop is set.
     */
    private void onToolbarClick(View v) {
        if (listView != null && listView.canScrollToTop) {
            listView.smoothScrollToPositionFromTop(0, 0, 200);
        }
    }

    /**
     * Only raises the blur: a value above the current alpha is applied and stored, and smaller
     * ones are ignored.
     */
    private void updateBlurOnExpand(Float aFloat) {
        if(aFloat > blurLayout.getBlurAlpha()){
            blurValue = BlurUtils.updateBlurValue(blurLayout,aFloat);
        }
    }

    private void onMinorModeConfirm(DialogInterface dialog, int which) {
        // Fires the right button again. bypassCheck is set first, so the click is not debounced
        // and the not-adapted check is skipped this time.
        bypassCheck = true;
        toolbar.getRightButton().performClick();
    }

    private boolean onListGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        if(HandlerUtils.hasOrSendMessage(listView.getId(),500L)){
            return true;
        }
        if (listView.isGroupExpanded(groupPosition)) {
            mainAdapter.animateIndicator(false, v, groupPosition);
            listView.collapseGroupAnimated(groupPosition);
        } else {
            mainAdapter.animateIndicator(true, v, groupPosition);
            listView.expandGroupAnimated(groupPosition, false);
        }
        return true;
    }

    /**
     * Confirm path of the repeat dialog. It reports the click, sets bypassCheck, saves the
     * selection through MinorsModeManager in minor mode, and posts it on EventBus, adding
     * limitDeleteList only when there was an always-allowed conflict. This path does not run the
     * not-adapted-app check.
     */
    private void saveSelection(Set<String> limitDeleteList, boolean sameAllowedEvent) {
        TimeManagerDataReportUtils.reportClickN(1) ;
        bypassCheck = true;
        GarriVikLog.verbose(TAG,"setSureButtonListener:"+limitDeleteList);
        List<LimitContentData> selectedList = collectLimitContents();
        if(minorMode||MinorsModeManager.getInstance().isMinorsModeEnabled()){
            MinorsModeManager.getInstance().saveLimitContent(context, selectedList, minorMode);
        }
        if(sameAllowedEvent){
            org.greenrobot.eventbus.EventBus.getDefault().post(new LimitContentHolder(selectedList, limitDeleteList));
        }else{
            org.greenrobot.eventbus.EventBus.getDefault().post(new LimitContentHolder(selectedList));
        }
        finish();
    }

    /**
     * Cancel path of the repeat dialog; it only reports 0 and leaves the selection and bypassCheck
     * unchanged.
     */
    private static void clearSureFlag() {
        TimeManagerDataReportUtils.reportClickN(0) ;
    }

    /**
     * Counts selected groups and, in unselected groups only, ticked apps, matching how
     * collectLimitContents counts entries. Either count above zero enables the right button.
     */
    private void updateSummary() {
        boolean enableNext = false;
        int typeNum = 0;
        int appNum = 0;
        for (AppTypeSetLimitInfo type : typeList) {
            if (type.isSelected) {
                typeNum++;
            } else {
                for (AppSetLimitInfo app : type.getAppLimits()) {
                    if (app.isSelected) {
                        appNum++;
                    }
                }
            }
        }
        enableNext = (typeNum + appNum) > 0;
        toolbar.setRightButtonEnable(enableNext);
        // With both kinds, the string is chosen by which counts exceed 1. Example: 2 types and 1
        // app use summary_3, and 1 type with 3 apps uses summary_2. A single kind uses plurals;
        // none gives the empty text and, in edit mode, a toast.
        if (typeNum > 0 && appNum > 0) {
            if(typeNum>1&& appNum>1){
                summaryText.setText(getString(R.string.app_limit_selected_type_app_summary_4, typeNum, appNum));
            }else if(typeNum>1){
                summaryText.setText(getString(R.string.app_limit_selected_type_app_summary_3, typeNum, appNum));
            }else if(appNum>1){
                summaryText.setText(getString(R.string.app_limit_selected_type_app_summary_2, typeNum, appNum));
            }else{
                summaryText.setText(getString(R.string.app_limit_selected_type_app_summary_1, typeNum, appNum));
            }
        } else if (typeNum > 0) {
            summaryText.setText(getResources().getQuantityString(R.plurals.app_limit_selected_type_summary, typeNum, typeNum));
        } else if (appNum > 0) {
            summaryText.setText(getResources().getQuantityString(R.plurals.app_limit_selected_app_summary, appNum, appNum));
        } else {
            summaryText.setText(getString(R.string.app_limit_selected_empty_summary));
            if(editMode){
                ToastUtils.showToast(context, getString(R.string.at_least_select_1_item));
            }
        }
    }

    /**
     * Applies the side offset: search view padding is offset + 4 dp, search list margin is offset,
     * and summary padding and main list margin are offset + the card extra dimension. Example:
     * offset 40 px with 4 dp = 12 px gives 52 px. Views are looked up when null because the first
     * call can come from initViews before those fields are assigned.
     */
    private void applyListPadding(int offset) {
        if (searchView == null)
            searchView = findViewById(R.id.search_view);
        int searchViewMargin = offset + CommonUtils.dpToPx(this, 4);
        searchView.setPadding(searchViewMargin, searchView.getPaddingTop(), searchViewMargin, searchView.getPaddingBottom());
        if (searchListView == null)
            searchListView = findViewById(R.id.search_list_view);
        CommonUtils.setHorizontalMargin(searchListView, offset);
        int topMargin = offset + getResources().getDimensionPixelSize(R.dimen.torviria_card_extra_offset_rom15_0);
        if (summaryText == null)
            summaryText = findViewById(R.id.summary_text);
        summaryText.setPadding(topMargin, summaryText.getPaddingTop(), topMargin, summaryText.getPaddingBottom());
        if (listView == null)
            listView = findViewById(R.id.listview);
        CommonUtils.setHorizontalMargin(listView, topMargin);
    }

    /**
     * Attaches the main adapter and group click listener only once data exists, on the main
     * thread, from either the load path or the restore path.
     */
    private void setupMainList() {
        listView.setOnGroupClickListener(this::onListGroupClick);
        listView.setAdapter(mainAdapter);
        mainAdapter.setOnSelectionChangedListener(this::updateSummary);
        // On the first call every group is marked expanded in the adapter and expanded in the
        // view.
        if (firstLoad) {
            ArrayList<Integer> expandedGroups = new ArrayList<>();
            for (int i = 0; i < mainAdapter.getGroupCount(); i++) {
                expandedGroups.add(i);
            }
            mainAdapter.setExpandedGroups(expandedGroups);
            for (int i = 0; i < mainAdapter.getGroupCount(); i++) {
                listView.expandGroup(i);
            }
            firstLoad = false;
        }

        listView.setVisibility(View.VISIBLE);
        listView.post(new Runnable() {
            @Override
            public void run() {
                statusView.setStatus(0);
            }
        });
    }

    /**
     * Adds the shared drawable to the summary overlay, sized to the summary's current width and
     * height.
     */
    private void showSearchMask(){
        summaryText.getOverlay().add((Drawable) getSearchMaskDrawable());
        maskDrawable.setBounds(0, 0, summaryText.getWidth(),  summaryText.getHeight());
    }

    /**
     * Runs on the main thread through ShowRepeatDialogTask. With a repeat, confirm calls
     * saveSelection and cancel calls clearSureFlag. Otherwise, confirm posts the selection with
     * limitDeleteList from a pool thread and finishes.
     */
    @SuppressLint("RestrictedApi")
    final void showRepeatDialog(boolean isSelectOneApp, boolean hasRepeatApp, boolean hasSameAllowedEvent, Set<String> limitDeleteList) {
        DialogHelper mDialogManager = new DialogHelper();

        if (hasRepeatApp) {
            GarriVikLog.logInfo(TAG, "setSureButtonListener");
            mDialogManager.setNeutralListener(()->saveSelection(limitDeleteList,hasSameAllowedEvent));
            mDialogManager.setCancelListener(AppLimitAddActivity::clearSureFlag);

            TimeManagerDataReportUtils.reportExposureP() ;
        } else {
            GarriVikLog.logInfo(TAG, "setDeleteButtonListener");
            mDialogManager.setNeutralListener(new DialogHelper.ButtonListener() {
                @Override
                public void onConfirm() {
                    ThreadUtils.getPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            GarriVikLog.verbose(TAG,"showForbidTipDialog:sure"+ limitDeleteList);
                            bypassCheck = true;
                            List<LimitContentData> selectedList = AppLimitAddActivity.this.collectLimitContents();
                            org.greenrobot.eventbus.EventBus.getDefault().post(new LimitContentHolder(selectedList, limitDeleteList));
                            AppLimitAddActivity.this.finish();
                        }
                    });
                }
            });
        }

        // Both flags give the combined text, then repeat only, then always-allow only; the
        // singular text is used when one single app is chosen. When SaveLimitTask is the caller,
        // at least one flag is true.
        if (hasRepeatApp && hasSameAllowedEvent) {
            mDialogManager.showSimpleDialog(context, R.string.time_manager_app_limit,
                    isSelectOneApp ? R.string.one_app_limit_repeat_and_always_allow_repeat_tip : R.string.more_app_limit_repeat_and_always_allow_repeat_tip,
                    R.string.cancel,
                    R.string.time_manager_set_limit);
        } else if (hasRepeatApp) {
            mDialogManager.showSimpleDialog(context, R.string.app_limit_repeat,
                    isSelectOneApp ? R.string.one_app_limit_repeat_tip3 : R.string.more_app_limit_repeat_tip3,
                    R.string.cancel,
                    R.string.time_manager_set_limit);
        } else if (hasSameAllowedEvent) {
            mDialogManager.showSimpleDialog(context, R.string.time_manager_app_limit,
                    isSelectOneApp ? R.string.one_app_limit_remove_alway_allow_tip : R.string.more_app_limit_remove_alway_allow_tip,
                    R.string.cancel,
                    R.string.time_manager_set_limit);
        }
    }
    @Override
    @SuppressLint("RestrictedApi")
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 按键542抬起时列表回到顶部
        if (event.getAction() == KeyEvent.ACTION_UP) {
            int keyCode = event.getKeyCode();
            // Key up of this code is consumed even when no scroll happens, for example on a pad
            // ROM or when the list can't scroll to top; key down and every other key go to super.
            if (keyCode == quickKeyCode) {
                GarriVikLog.logInfo("AppLimitAddActivity","dispatchKeyEvent "+keyCode);
                if (listView != null && listView.canScrollToTop&&!CommonUtils.isPadRom()) {
                    listView.smoothScrollToPositionFromTop(0, 0, 200);
                }
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Confirming the tip goes to onMinorModeConfirm, which fires the right button again.
     */
    public void showNotAdaptDialog() {
        // 弹出对话框提示用户
        TipDialog tipDialog = new TipDialog(this,
                R.string.has_app_not_adapter_minor_mode, R.string.has_app_not_adapter_minor_mode_tip,minorMode);
        tipDialog.setListener(this::onMinorModeConfirm);
        tipDialog.show();

    }

    /**
     * Repeats the height work of setupScrollListeners when edge-to-edge is set up: collapse
     * distance and a top padding of the blur header height, but without the scroll adjustment.
     */
    @Override
    protected void onEdgeToEdgeSetup() {
        super.onEdgeToEdgeSetup();
        final int collapseDistance = toolbar.getMeasuredHeight() - CommonUtils.getStatusBarHeight(context);
        searchView.setCollapseDistance(collapseDistance);
        final int blurHeight = blurLayout.getMeasuredHeight();
        listView.setPadding(listView.getPaddingLeft(), blurHeight, listView.getPaddingRight(), listView.getPaddingBottom());
    }

    /**
     * Closes this screen when an EnabledHolder arrives with enabled set; a null holder or false is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddLimitSetDataEvent(EnabledHolder holder) {
        if (holder != null&&holder.getEnabled()) {
            finish();
        }
    }

    /**
     * When searchView.i() returns true, back hides the mask and hands over to the search view
     * instead of finishing.
     */
    @Override
    public void onBackPressed() {
        if (searchView != null && searchView.i()) {
            searchMask.setVisibility(View.GONE);
            searchView.k();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * In minor mode, this clears the base class's finishOnHome flag and records this class name as
     * the guide setting.
     */
    @Override
    protected void onResume() {
        super.onResume();
        GarriVikLog.verbose(TAG,"onResume");
        if(minorMode){
            super.finishOnHome = false;
            MinorsModeManager.getInstance().setGuideSetting(this.getClass().getName());
        }
        // Rows are redrawn only when the fillet level differs from cachedUiMode.
        if (mainAdapter != null && cachedUiMode != SystemFilletColorManager.getFilletLevel()) {
            setUiMode(SystemFilletColorManager.getFilletLevel());
            mainAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Saves the group list with its selection flags and the expanded groups of both adapters;
     * onCreate reads the same three keys.
     */
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("mAppValues", typeList);
        outState.putSerializable("KEY_APP_LIMIT_ADD", mainAdapter.getExpandedGroups());
        outState.putSerializable("KEY_SEARCH_LIMIT_ADD", searchAdapter.getExpandedGroups());
    }

    /**
     * With blur support on API 30 and later, only the navigation bar listener is set and the
     * method returns; an exception there falls through to the path below.
     */
    @Override
    protected void setupEdgeToEdge() {
        if(BlurUtils.isSystemSupportBlur())
        {
            try {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                    EdgeToEdgeUtils.setupNavigationBarListener(this);
                    return;
                }
            } catch (Exception exception) {
                GarriVikLog.errorWithThrowable(TAG, "EdgeToEdgeUtils.setMainUpEdgeToEdge failed, msg: ", exception);
            }
        }
        // On the newer OS, edge-to-edge is set up and the navigation bar and decor view get the
        // white background; older versions use the base setup.
        if (CommonUtils.isOsVersionAtLeast15()) {
            try {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R){
                    EdgeToEdgeUtils.setupEdgeToEdge(this, !immersiveEnabled, false);
                }
            } catch (Exception e) {
                GarriVikLog.errorWithThrowable(TAG, "EdgeToEdgeUtils.setMainUpEdgeToEdge failed, msg: ", e);
            }
            CommonUtils.setSystemBarStyle(this);
            final Window window = getWindow();
            window.setNavigationBarColor(getColor(R.color.torviria_theme_background_color_white_rom15_0));
            window.getDecorView().setBackgroundColor(getColor(R.color.torviria_theme_background_color_white_rom15_0));
        }else{
            super.setupEdgeToEdge();
        }
    }

    /**
     * The bottom inset of the navigation bar event decides the bottom padding of the search
     * results and the no-result view.
     */
    @Override
    protected void handleNavigationBarEvent(NavigationBarEvent event) {
        int bottomInset = event.getNavigationBar();
        GarriVikLog.verbose(TAG, "navigationBarChange " + bottomInset
                + ", " + event.isInputMethodVisible());
        View parent = findViewById(android.R.id.content);
        if (parent == null) {
            parent = contentLayout;
        }
        // With the keyboard up, the parent's bottom padding is subtracted first, e.g. inset 900 −
        // padding 120 = 780, plus 20 dp. That padding is the inset set in the branch below.
        if (event.isInputMethodVisible()) {
            bottomInset -= parent.getPaddingBottom();
            searchResultContainer.setPadding(0, 0, 0, bottomInset + CommonUtils.dpToPx(context, 20));
            noSearchResultView.setPadding(0, 0, 0, bottomInset + CommonUtils.dpToPx(context, 20));
        } else {
            // With the keyboard down, the search views get a fixed padding and the parent takes
            // the full inset as its bottom padding.
            int paddingBottom;
            if (CommonUtils.isOsVersionAtLeast15())
                paddingBottom = getResources().getDimensionPixelSize(R.dimen.app_limit_add_listview_padding_bottom_rom15_0);
            else
                paddingBottom = getResources().getDimensionPixelSize(R.dimen.app_limit_add_listview_padding_bottom);
            searchResultContainer.setPadding(0, 0, 0, paddingBottom);
            noSearchResultView.setPadding(0, 0, 0, paddingBottom);
            parent.setPadding(0, 0, 0, bottomInset);
        }
    }
}
