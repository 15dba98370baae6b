/*
 * Lets the user choose which installed apps get gaze detection, and shows an animated guide the
 * first time the screen opens. On create it builds the views and list, may wait for a config
 * request, then loads saved and eligible apps on a pool thread. Those apps go into lists that feed
 * a sectioned display list, which is diffed into the adapter on the UI thread. Taps move apps
 * between the selected and all-apps sections and mark the data dirty, and onPause writes the
 * selection out. Closing the guide shrinks its circle onto the toolbar help item while the help
 * icon scales and slides into place.
 */
package com.vivo.garrivik.local.gaze.gazesetting;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.PathInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.VToolbarInternal;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.torviria.widget.button.VButton;
import com.torviria.widget.components.indexbar.VThumbSelector;
import com.torviria.widget.components.indexbar.VToastThumb;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.vivo.blur.BlurUtils;
import com.vivo.garrivik.R;
import com.vivo.garrivik.local.bean.AppGazeInfoDO;
import com.vivo.garrivik.local.bean.ConcentrationDTO;
import com.vivo.garrivik.local.bean.ConfigData;
import com.vivo.garrivik.local.common.BaseReportActivity;
import com.vivo.garrivik.local.common.IqooSecureToolbar;
import com.vivo.familycare.local.gaze.AppGazeMonitor;
import com.vivo.garrivik.local.utils.CommonUtils;
import com.vivo.garrivik.local.utils.ClickDebouncer;
import com.vivo.garrivik.local.utils.PinyinIndexUtils;
import com.vivo.garrivik.local.utils.ResultCallback;
import com.vivo.garrivik.local.utils.ThreadUtils;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.TimeManagerDataReportUtils;
import com.vivo.garrivik.local.utils.TimeManagerHttpUtil;
import com.vivo.garrivik.local.utils.TimeManagerPrefs;
import com.vivo.garrivik.local.utils.TimeManagerUtils;
import com.vivo.garrivik.local.view.CircleAnimationLayout;
import com.vivo.garrivik.local.view.TimeManagerBaseActivity;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.view.MultiStatusView;

import app.recycler.anim.GazeItemAnimator;
import app.timemanager.AppSettingsManager;
import app.childmode.KeepUtils;
import app.remind.RemindManager;
import babycare2.BabyCareHelper;
import responsive.GridIndentListener;
import entity.GazeItem;
import listener.GazeItemClickListener;
import network.NetworkUtils;
import accessibility.AccessibilityUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

@Route(path = "/babycare/GazeSettingActivity")
public class GazeSettingActivity extends TimeManagerBaseActivity implements GazeItemClickListener {
    private static final String TAG = "GazeSettingActivity";
    private IqooSecureToolbar toolbar;
    private NestedScrollLayout scrollLayout;
    private RelativeLayout devoteGuidingView;
    private VButton guidingViewClose;
    private LottieAnimationView tutorialAnim;
    private TextView hourTime;
    private TextView hourMin;
    private TextView hourTimeNum;
    private TextView hourMinNum;
    private TextView devoteTotalTimeTv;
    private TextView guidingViewTitle;
    private VRecyclerView recyclerView;
    private VToastThumb toastThumb;
    private MultiStatusView statusView;
    private CircleAnimationLayout guidingViewRoot;
    private Context context;
    /**
     * True once the guide has been dismissed, either in an earlier session (read from prefs in
     * setupGuideViews) or when the close animation ends. It picks the toolbar blur setup, stops
     * demo timer updates and decides whether the tutorial replays on resume.
     */
    private boolean isGuidingViewShowed = false;
    private View helpMenuView;
    /**
     * Hour digit of the demo timer in the guide; starts at 1, and timeUpdateListener sets it to 2
     * once the minute count reaches 60 and never sets it back.
     */
    private int timeUnit = 1;
    /**
     * Minute count of the demo timer, running from 1 to 85 as the animation goes from 0 to 1.
     */
    private int minuteValue = 1;
    /**
     * Apps the user has chosen, each with appTypeId 1; its order is the order of the selected
     * section in displayList. loadGazeData also borrows it briefly to hold the saved apps before
     * rebuilding it.
     */
    private List<AppGazeInfoDO> selectedList = new ArrayList<>();
    /**
     * Eligible apps not chosen, each with appTypeId 0, kept in the sorted order of fullAppList so
     * that a deselected app can be put back at its old place.
     */
    private List<AppGazeInfoDO> allAppList = new ArrayList<>();
    /**
     * Flat list handed to the adapter: selected-section title, selected apps, all-apps title, then
     * unselected apps. onAppSelected edits it in place by index, so it must stay in step with
     * selectedList and allAppList.
     */
    private List<GazeItem> displayList = new ArrayList<>();
    /**
     * Every eligible app, selected or not, sorted once at load; it serves as the reference order
     * when a deselected app is reinserted into allAppList.
     */
    private List<AppGazeInfoDO> fullAppList = new ArrayList<>();
    private GazeSettingRecyclerViewAdapter adapter;
    private GazeItemAnimator itemAnimator;
    private boolean gazeSwitchChecked = false;
    /**
     * Set by every selection tap and cleared by saveGazeData, so pausing without a change writes
     * nothing.
     */
    private boolean needUploadGazeData = false;
    /**
     * Wall-clock time when the guide started fading in; reported as the guide duration and reset
     * to null when the guide closes, so it is reported once.
     */
    private Long startTime;
    /**
     * Offsets in pixels between the overlay centre and the help item target, computed in
     * removeGuideView and read by translateUpdateListener.
     */
    private float translationX = 0F;
    private float translationY = 0F;
    /**
     * Receives the help item's window position; removeGuideView keeps its y and replaces its x
     * with a fixed inset from the right edge.
     */
    private int[] location = new int[2];
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set when the index thumb triggers a jump, so the scroll callback that follows does not move
     * the thumb again; that callback clears it.
     */
    private boolean ignoreScrollUpdate = false;
    /**
     * Cubic bezier curves shared by the guide show and hide animations.
     */
    private PathInterpolator fastOutSlowInterpolator = new PathInterpolator(0.39f, 0.21f, 0.2f, 1f);
    private PathInterpolator fastOutLinearInterpolator = new PathInterpolator(0.4f, 0.0f, 1.0f, 1.0f);
    private PathInterpolator linearOutSlowInterpolator = new PathInterpolator(0.17f, 0.0f, 0.83f, 1.0f);
    private PathInterpolator decelerateInterpolator = new PathInterpolator(0.25f, 1.0f, 0.25f, 1.0f);

    /**
     * Sets a top margin in pixels; the view's layout params must be RelativeLayout params or the
     * cast throws ClassCastException.
     */
    private void setViewTopMargin(View view, int topMargin) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.topMargin = topMargin;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Tells the adapter's diff how entries match. Item type 1 entries are cast to AppGazeInfoDO
     * and type 0 entries to GazeSectionItem, so any GazeItem reporting those types must be of that
     * class.
     */
    private class DiffCallback extends DiffUtil.ItemCallback<GazeItem> {
        /**
         * Different types never match. Apps match by appName. Section titles match by their
         * divider flag, so the selected-section title (no divider) and the all-apps title
         * (divider) keep separate identities while their text changes. Other types always match.
         */
        @Override
        public boolean areItemsTheSame(GazeItem oldItem, GazeItem newItem) {
            if (oldItem.getItemType() != newItem.getItemType()) {
                return false;
            }
            if (oldItem.getItemType() == 1) {
                return ((AppGazeInfoDO) oldItem).appName.equals(((AppGazeInfoDO) newItem).appName);
            } else if (oldItem.getItemType() == 0) {
                return ((GazeSettingRecyclerViewAdapter.GazeSectionItem) oldItem).isShowDivider() == ((GazeSettingRecyclerViewAdapter.GazeSectionItem) newItem).isShowDivider();
            }
            return true;
        }

        /**
         * An app counts as changed when its appTypeId differs, and a section title when its text
         * differs, for instance when the count in the selected-section title goes from 2 to 3.
         */
        @Override
        public boolean areContentsTheSame(GazeItem oldItem, GazeItem newItem) {
            switch (oldItem.getItemType()) {
                case 1:
                    return ((AppGazeInfoDO) oldItem).appTypeId == ((AppGazeInfoDO) newItem).appTypeId;
                case 0:
                    return ((GazeSettingRecyclerViewAdapter.GazeSectionItem) oldItem).getTitle()
                            .equals(((GazeSettingRecyclerViewAdapter.GazeSectionItem) newItem).getTitle());
                default:
                    return true;
            }
        }

        /**
         * For a title change the new title text is the payload, so the adapter can rebind just the
         * text; any other change returns null and gets a full rebind.
         */
        @Override
        public Object getChangePayload(@NonNull GazeItem oldItem, @NonNull GazeItem newItem) {
            if (oldItem.getItemType() == 0 && newItem.getItemType() == 0) {
                return ((GazeSettingRecyclerViewAdapter.GazeSectionItem) newItem).getTitle();
            }
            return null;
        }
    }

    /**
     * Rebuilds displayList from the two app lists. With 2 selected and 5 unselected apps it holds
     * 9 entries: a title carrying the count 2, the 2 apps, the all-apps title with a divider, then
     * the 5 apps. With none selected the first title is the no-apps text.
     */
    private void refreshDisplayList() {
        displayList.clear();
        if (!selectedList.isEmpty()) {
            displayList.add(new GazeSettingRecyclerViewAdapter.GazeSectionItem(getString(R.string.added_text, "" + selectedList.size())));
            displayList.addAll(selectedList);
        } else {
            displayList.add(new GazeSettingRecyclerViewAdapter.GazeSectionItem(getString(R.string.no_add_app)));
        }
        displayList.add(
                new GazeSettingRecyclerViewAdapter.GazeSectionItem(getString(R.string.gaze_detection_all_app_item_title), true));
        displayList.addAll(allAppList);
    }

    /**
     * Called on every selection, but the pref flag makes the reminder manager initialise only the
     * first time across launches.
     */
    private void enableGazeOnSelect() {
        if (!TimeManagerPrefs.isGazeReminderInited(this)) {
            TimeManagerPrefs.setGazeReminderInited(this, true);
            RemindManager.getInstance().init(BabyCareHelper.getInstance().context);
        }
    }

    /**
     * Shows the guide only when prefs say it was never dismissed, and wires the close button;
     * exceptions from the close animation are logged instead of crashing.
     */
    private void setupGuideViews() {
        isGuidingViewShowed = TimeManagerPrefs.isGuidingViewShowed(this);
        GarriVikLog.info(TAG, "checkNeedShowGuidingView isGuidingViewShowed = " + isGuidingViewShowed);
        if (!isGuidingViewShowed) {
            showGuideView();
        }
        guidingViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    removeGuideView();
                } catch (Exception e) {
                    if (e.getMessage() != null) {
                        GarriVikLog.error(TAG, "removeGuideView error: " + e.getMessage());
                    }
                }
            }
        });
        // An empty click listener makes the overlay clickable, so taps on it are consumed and do
        // not reach the list beneath.
        guidingViewRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Runs on a pool thread and then posts the result through updateAdapter. An app is listed only
     * if it is both installed and in the need-limit package set. It goes to the selected section
     * when its package was among the saved gaze apps, otherwise to all apps.
     */
    private void loadGazeData() {
        GarriVikLog.info(TAG, "dealGazeConfigData gazeSwitchChecked:" + gazeSwitchChecked);
        ThreadUtils.getPool().execute(new Runnable() {
            @Override
            public void run() {
                // selectedList is read here only to collect the saved package names, then cleared
                // so it can be refilled with fresh entries built from installed packages.
                selectedList.addAll(AppSettingsManager.getGazeApps(GazeSettingActivity.this));
                List<String> selectedPkgNames = new ArrayList<>();
                for (int i = 0; i < selectedList.size(); i++) {
                    selectedPkgNames.add(selectedList.get(i).pkgName);
                }
                selectedList.clear();
                fullAppList.clear();
                Set<String> needLimitPkgs = TimeManagerUtils.getNeedLimitPackages(GazeSettingActivity.this);
                PackageManager pm = getPackageManager();
                List<PackageInfo> pkgAppsInfo = Collections.synchronizedList(new ArrayList<PackageInfo>());
                pkgAppsInfo.addAll(TimeManagerUtils.getInstalledPackages(GazeSettingActivity.this, false));
                // The pinyin stored on each entry is what the index thumb and scrollToLetter later
                // match first letters against.
                for (int i = 0; i < pkgAppsInfo.size(); i++) {
                    if (needLimitPkgs.contains(pkgAppsInfo.get(i).packageName)) {
                        AppGazeInfoDO appGazeInfoDO = new AppGazeInfoDO();
                        appGazeInfoDO.pkgName = pkgAppsInfo.get(i).packageName;
                        appGazeInfoDO.appName = (String) pkgAppsInfo.get(i).applicationInfo.loadLabel(pm);
                        appGazeInfoDO.mIndex = PinyinIndexUtils.toPinyin(appGazeInfoDO.appName);
                        appGazeInfoDO.mPinYin = PinyinIndexUtils.toPinyin(appGazeInfoDO.appName);
                        // A saved package that is no longer installed or no longer in the
                        // need-limit set is dropped, since only installed packages from that set
                        // reach this point.
                        if (!selectedPkgNames.contains(appGazeInfoDO.pkgName)) {
                            appGazeInfoDO.appTypeId = 0;
                            allAppList.add(appGazeInfoDO);
                        } else {
                            appGazeInfoDO.appTypeId = 1;
                            selectedList.add(appGazeInfoDO);
                        }
                        fullAppList.add(appGazeInfoDO);
                    }
                }
                TimeManagerUtils.sortApps(allAppList);
                TimeManagerUtils.sortApps(selectedList);
                TimeManagerUtils.sortApps(fullAppList);
                GarriVikLog.info(TAG, "mGazeAllAppList.size = " + allAppList.size() + "mGazeSelectedAppList.size = "
                        + selectedList.size());
                // refreshDisplayList runs off the UI thread, but updateAdapter applies a copy of
                // displayList on the UI thread.
                refreshDisplayList();
                updateAdapter();
            }
        });
    }

    /**
     * In child mode with a network connection, the gaze list is loaded only after the config
     * request returns; both the success and the failure callback load it. Otherwise it loads at
     * once.
     */
    private void initData() {
        GarriVikLog.info(TAG, "initData ");
        if (KeepUtils.isChildMode(this) && NetworkUtils.isConnected(this)) {
            GarriVikLog.info(TAG, "initData isChild");
            TimeManagerHttpUtil.getInstance().requestConfig(this, "", new ResultCallback() {
                @Override
                public void faliure(int code, String msg) {
                    GarriVikLog.info(TAG, "initData faliure code:" + code + " msg:" + msg);
                    loadGazeData();
                }

                @Override
                public void success(Object pData) {
                    GarriVikLog.info(TAG, "initData success");
                    loadGazeData();
                }
            }, true);
        } else {
            loadGazeData();
        }
    }

    /**
     * Builds the explanatory header above the list, picking the layout for the current ROM; it is
     * inflated with a null parent, so the adapter's container decides its layout params.
     */
    private View createHeaderView() {
        View view;
        if (CommonUtils.isRom15()) {
            view = LayoutInflater.from(context).inflate(R.layout.time_manager_gaze_setting_list_header_view_rom15_0, null);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.time_manager_gaze_setting_list_header_view, null);
        }
        TextView textView = view.findViewById(R.id.summary_text);
        textView.setText(R.string.gaze_detection_text_exposition);
        return view;
    }

    /**
     * Connects the adapter to this activity for taps, to DiffCallback for setDiffNewData, and to
     * the header view; the item animator is paired with the adapter.
     */
    private void initRecyclerView() {
        adapter = new GazeSettingRecyclerViewAdapter(context);
        adapter.setListener(this);
        adapter.setDiffCallback(new DiffCallback());
        adapter.addHeaderView(createHeaderView());
        itemAnimator = new GazeItemAnimator();
        itemAnimator.setPairSource(adapter);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(itemAnimator);

        // Keeps the index thumb in step with scrolling. It finds the last section title in the
        // adapter data, which is the all-apps title, and acts only when the first visible position
        // is past it, so scrolling within the selected section leaves the thumb alone.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                GarriVikLog.debug(TAG, "onScrolled " + adapter);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager == null || adapter == null) {
                    return;
                }

                int layoutPos = layoutManager.findFirstVisibleItemPosition();
                GarriVikLog.debug(TAG, "onScrolled " + layoutPos);
                List<GazeItem> items = adapter.getData();
                if (items.size() <= layoutPos) {
                    return;
                }

                int gazeIndex = 0;
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i) instanceof GazeSettingRecyclerViewAdapter.GazeSectionItem) {
                        gazeIndex = i;
                    }
                }
                if (layoutPos <= gazeIndex) {
                    return;
                }
                GazeItem item = items.get(layoutPos);
                if (item instanceof AppGazeInfoDO) {
                    AppGazeInfoDO model = (AppGazeInfoDO) item;
                    String pinyin = model.mPinYin;
                    if (TextUtils.isEmpty(pinyin) || pinyin.length() <= 0) {
                        return;
                    }
                    // 'A' maps to index 1 of the thumb alphabet
                    int activePostion = pinyin.toUpperCase().charAt(0) - 64;

                    // Example: a first visible app whose pinyin starts with 'm' gives 'M' (77)
                    // minus 64, position 13. When the scroll came from a thumb jump, the flag is
                    // cleared here instead, so the next real scroll updates the thumb.
                    if (toastThumb != null && !ignoreScrollUpdate) {
                        toastThumb.setActivePostion(activePostion);
                    } else {
                        ignoreScrollUpdate = false;
                    }
                }
            }
        });
    }

    /**
     * Sets the title, back button and help menu, then picks the blur. While the guide is pending,
     * the toolbar gets only padding and a fully transparent blur; once the guide was dismissed,
     * the blur follows the scroll layout.
     */
    private void initToolbar() {
        toolbar.setCenterText(getResources().getString(R.string.gaze_detection_pad_title));
        if (CommonUtils.isPad()) {
            toolbar.getBlurParams().K(240);
        }

        toolbar.setLeftButton(null, 3859, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishPage();
            }
        });
        showHelpMenu();
        toolbar.setPopupViewDrawable(3892);
        toolbar.setMenuItemClickListener(new VToolbarInternal.OnMenuItemClickListener() {
            @SuppressLint("RestrictedApi")
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Only the help item opens the help screen, and ClickDebouncer drops rapid repeat
                // taps; the click is reported first. Every menu click is marked as handled.
                if (item.getItemId() == 65521 && !ClickDebouncer.isFastClick()) {
                    TimeManagerDataReportUtils.reportHelpClick();
                    startActivity(new Intent(GazeSettingActivity.this, GazeHelpActivity.class));
                }
                return true;
            }
        });
        toolbar.setOnTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recyclerView != null) {
                    recyclerView.m(true);
                }
            }
        });
        if (!isGuidingViewShowed) {
            BlurUtils.setViewPadding(this, toolbar, scrollLayout);
            toolbar.setVToolbarBlureAlpha(0F);
        } else {
            BlurUtils.setNestScrollLayoutBlur(this, toolbar, scrollLayout, scrollLayout, 
                    getResources().getDimensionPixelSize(R.dimen.torviria_card_offset_rom15_0));
        }
    }

    /**
     * Configures the index thumb when it exists, using the same PinyinIndexUtils.alphabet that
     * scrollToLetter indexes into, a 500ms toast delay and a right-side margin where required.
     */
    private void initToastThumb() {
        if (toastThumb == null) {
            return;
        }
        if (CommonUtils.needIndexMarginEnd()) {
            int position = getResources().getDimensionPixelOffset(R.dimen.tm_listview_index_margin_right);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) toastThumb.getLayoutParams();
            layoutParams.setMarginEnd(position);
        }
        toastThumb.setToastDelayedTime(500L);
        toastThumb.setAlphabet(PinyinIndexUtils.alphabet);
        // b and c both forward the thumb position to scrollToLetter; a does nothing.
        toastThumb.setSlideListener(new VThumbSelector.f_2() {
            @Override
            public void a(View view) {

            }

            @Override
            public void b(View view, int position) {
                scrollToLetter(position);
            }

            @Override
            public void c(View view, int position) {
                scrollToLetter(position);
            }
        });
        toastThumb.setSimpledMode(true);
        toastThumb.setEnableAutoSwitchMode(true);
        toastThumb.setToastFixed(false);
        toastThumb.setToastBgColor(getColor(com.vivo.garrivik.local.heath.R.color.record_title_left_tip));
    }

    /**
     * Looks up views, then initialises in order. initToolbar must follow setupGuideViews, because
     * it reads isGuidingViewShowed, which setupGuideViews loads from prefs.
     */
    private void initViews() {
        toolbar = findViewById(R.id.gaze_title_view);
        scrollLayout = findViewById(R.id.gaze_scrollLayout);
        recyclerView = findViewById(R.id.gaze_recycler_view);
        if (CommonUtils.isRom15()) {
            if (recyclerView.getGridContainer().d()) {
                recyclerView.getGridContainer().setGridIndent(true);
                recyclerView.getGridContainer().setGridIndentListener(new GridIndentListener() {
                    @Override
                    public boolean onGridIndent(int offset, boolean afterLayout) {
                        // After layout, the end margin shrinks as the indent grows. At density 3,
                        // 28dp is 84px, so a combined offset of 30px leaves 54px, and the margin
                        // floors at 0. Before layout it is a fixed 8dp.
                        if (afterLayout) {
                            int scrollYOffset = offset + recyclerView.getGridContainer().getOffset();
                            int defaultEndMargin = CommonUtils.dp2px(context, 28);
                            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
                            layoutParams.setMarginEnd(Math.max(0, defaultEndMargin - scrollYOffset));
                            recyclerView.setLayoutParams(layoutParams);
                        } else {
                            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
                            layoutParams.setMarginEnd(CommonUtils.dp2px(context, 8));
                            recyclerView.setLayoutParams(layoutParams);
                        }
                        return true;
                    }
                });
            } else {
                recyclerView.getGridContainer().setGridIndent(false);

                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
                layoutParams.setMarginEnd(CommonUtils.dp2px(this, 8));
                recyclerView.setLayoutParams(layoutParams);
            }
        }
        toastThumb = findViewById(R.id.gaze_toast_thumb);
        statusView = findViewById(R.id.mGazeDetectionStatusView);
        guidingViewRoot = findViewById(R.id.guidingViewRoot);
        devoteGuidingView = findViewById(R.id.devoteGuidingView);
        guidingViewClose = findViewById(R.id.guidingViewClose);
        guidingViewClose.setAnimType(2);
        setViewTopMargin(guidingViewClose, CommonUtils.getStatusBarHeight(this) + CommonUtils.dp2px(this, 20));
        guidingViewClose.setContentDescription(getString(R.string.time_manager_talkback_close));
        AccessibilityUtils.setButtonRole(guidingViewClose);
        tutorialAnim = findViewById(R.id.tutorialAnim);
        hourTime = findViewById(R.id.mHourTime);
        hourMin = findViewById(R.id.mHourMin);
        hourTimeNum = findViewById(R.id.mHourTimeNum);
        hourMinNum = findViewById(R.id.mHourMinNum);
        devoteTotalTimeTv = findViewById(R.id.mDevoteTotalTimeTv);
        guidingViewTitle = findViewById(R.id.guidingViewTitle);

        // Status 4 is the state shown until updateAdapter switches it to 0 once data arrives.
        statusView.setStatus(4);
        checkEdgeToEdge();

        gazeSwitchChecked = TimeManagerPrefs.isGazeSwitchChecked(this);

        showViews();

        initRecyclerView();
        initToastThumb();
        setupGuideViews();
        initToolbar();
        applyConfiguration(getResources().getConfiguration());
        CommonUtils.applyTextStyle(devoteTotalTimeTv);
        CommonUtils.applyTextStyle(hourTime);
        CommonUtils.applyTextStyle(hourMin);
        CommonUtils.applyTextStyle(hourTimeNum);
        CommonUtils.applyTextStyle(hourMinNum);
    }

    /**
     * Plays the guide exit. The overlay circle shrinks from covering the screen to the help item,
     * while the help icon scales down from the circle's size, slides from the centre to its place
     * and fades in, and the guide content fades out. The circle's start callback starts the four
     * icon animations so they run together.
     */
    private void removeGuideView() {
        GarriVikLog.info(TAG, "removeGuideView");
        guidingViewClose.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        showHelpMenu();

        // originRadius is the overlay's diagonal; targetRadius is the diagonal of a square whose
        // side is radius (24dp), about 1.41 times 24dp.
        double originRadius = Math.sqrt(guidingViewRoot.getMeasuredWidth() * guidingViewRoot.getMeasuredWidth()
                + guidingViewRoot.getMeasuredHeight() * guidingViewRoot.getMeasuredHeight());
        int radius = CommonUtils.dp2px(this, 24F);
        int targetSize = CommonUtils.dp2px(this, 30F);
        double targetRadius = Math.sqrt(radius * radius + radius * radius);
        helpMenuView.getLocationInWindow(location);

        AnimatorSet animatorSet = new AnimatorSet();
        // Starts at the ratio of the overlay diagonal to 24dp, so the icon first appears about as
        // large as the overlay, and ends at its normal scale of 1.
        ValueAnimator scaleAnim = ValueAnimator.ofFloat((float) (originRadius / radius), 1.0F);
        scaleAnim.setDuration(400L);
        scaleAnim.setInterpolator(fastOutSlowInterpolator);
        scaleAnim.addUpdateListener(scaleUpdateListener);

        ValueAnimator translateAnim = ValueAnimator.ofFloat(0F, 1F);
        translateAnim.setDuration(400L);
        translateAnim.setInterpolator(fastOutSlowInterpolator);
        translateAnim.addUpdateListener(translateUpdateListener);

        // The help icon fades in after 150ms over 250ms, so it finishes together with the 400ms
        // move.
        ValueAnimator guideAlphaAnim = ValueAnimator.ofFloat(0.0F, 1.0F);
        guideAlphaAnim.setDuration(250L);
        guideAlphaAnim.setInterpolator(fastOutLinearInterpolator);
        guideAlphaAnim.setStartDelay(150L);
        guideAlphaAnim.addUpdateListener(guideAlphaUpdateListener);

        ValueAnimator devoteAlphaAnim = ValueAnimator.ofFloat(1.0F, 0.0F);
        devoteAlphaAnim.setDuration(310L);
        devoteAlphaAnim.setInterpolator(linearOutSlowInterpolator);
        devoteAlphaAnim.addUpdateListener(devoteAlphaUpdateListener);

        animatorSet.playTogether(scaleAnim, translateAnim, guideAlphaAnim, devoteAlphaAnim);

        // Worked example at width 1080 and density 3: location[0] = 1080 - 189 = 891, and with
        // radius 72, translationX = 891 + 36 - 540 = 387. translationY is the overlay's half
        // height minus the target centre y, so both values measure the target's offset from the
        // centre.
        location[0] = guidingViewRoot.getMeasuredWidth() - CommonUtils.dp2px(this, 63F);
        translationX = location[0] + radius / 2 - guidingViewRoot.getMeasuredWidth() / 2;
        translationY = guidingViewRoot.getMeasuredHeight() / 2 - (location[1] + targetSize / 2);
        // Shrink the guide circle from the screen centre onto the help menu item
        guidingViewRoot
                .setStartPoint(new Point(guidingViewRoot.getMeasuredWidth() / 2, guidingViewRoot.getMeasuredHeight() / 2))
                .setEndPoint(new Point(location[0] + radius / 2, location[1] + targetSize / 2))
                .setStartRadius((float) (originRadius / 2))
                .setEndRadius((float) (targetRadius / 2))
                .setInterpolator(fastOutSlowInterpolator)
                .setAnimatorListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        super.onAnimationCancel(animation);
                        GarriVikLog.info(TAG, "guidingViewRoot onAnimationCancel");
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        GarriVikLog.info(TAG, "guidingViewRoot onAnimationEnd");
                        // Hides the overlay and makes the toolbar and list accessible again; with
                        // TalkBack on, the whole list is rebound.
                        setAccessibilityHidden(false);
                        if (AccessibilityUtils.isTalkBackOn(context)) {
                            adapter.notifyDataSetChanged();
                        }
                        isGuidingViewShowed = true;
                        toolbar.setPopupViewDrawable(3892);
                        // The dismissed flag is persisted on a pool thread; the in-memory flag is
                        // set first so that demo timer updates stop at once.
                        ThreadUtils.getPool().execute(new Runnable() {
                            @Override
                            public void run() {
                                TimeManagerPrefs.setGuidingViewShowed(context, true);
                            }
                        });
                        // Reports how long the guide was up, measured from the start of its
                        // fade-in; clearing startTime prevents a second report.
                        if (startTime != null) {
                            TimeManagerDataReportUtils.reportGuideDuration(System.currentTimeMillis() - startTime);
                            startTime = null;
                        }
                        // Stops the tutorial and moves the toolbar to the scroll-linked blur that
                        // initToolbar uses once the guide is gone.
                        tutorialAnim.cancelAnimation();
                        BlurUtils.setNestScrollLayoutBlur(context, toolbar, scrollLayout, scrollLayout, 
                                getResources().getDimensionPixelSize(R.dimen.torviria_card_offset_rom15_0));
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        GarriVikLog.info(TAG, "guidingViewRoot onAnimationStart");
                        animatorSet.start();
                    }
                });

        guidingViewRoot.startAnimation();
    }

    /**
     * Writes the selection only if it changed since the last save. The switch is on exactly when
     * at least one app is selected.
     */
    private void saveGazeData() {
        GarriVikLog.info(TAG, "saveGazeData needUploadGazeData = " + needUploadGazeData);
        if (needUploadGazeData) {
            needUploadGazeData = false;
            // Copied on the UI thread so that later taps cannot change the list while the pool
            // thread writes it.
            final List<AppGazeInfoDO> savedList = new ArrayList<>(selectedList);
            ThreadUtils.getPool().execute(new Runnable() {
                @Override
                public void run() {
                    if (savedList.size() <= 0) {
                        gazeSwitchChecked = false;
                    } else {
                        gazeSwitchChecked = true;
                    }
                    TimeManagerPrefs.setGazeSwitchChecked(GazeSettingActivity.this, gazeSwitchChecked);
                    // Clearing before saving replaces the stored list rather than merging into it;
                    // the monitor then reloads its config.
                    AppSettingsManager.clearGazeApps(GazeSettingActivity.this);
                    AppSettingsManager.saveGazeApps(GazeSettingActivity.this, savedList);
                    AppGazeMonitor.getInstance().reloadConfig();

                    // In child mode with a network connection, the switch state and app list are
                    // also written into the config data as its concentration section.
                    if (KeepUtils.isChildMode(GazeSettingActivity.this) && NetworkUtils.isConnected(GazeSettingActivity.this)) {
                        ConcentrationDTO _gazeDTO = new ConcentrationDTO();
                        _gazeDTO.setOpened(gazeSwitchChecked);
                        _gazeDTO.setAppList(savedList);
                        ConfigData configData = AppSettingsManager.getConfigData(GazeSettingActivity.this);
                        configData.setConcentration(_gazeDTO);
                        AppSettingsManager.saveConfigData(GazeSettingActivity.this, configData);
                    }
                }
            });
        }
    }

    @SuppressLint("RestrictedApi")
    private void setAccessibilityHidden(Boolean hide) {
        // While the guide is up, the toolbar and list are hidden from accessibility so focus stays
        // on the guide. Clearing the flag makes the toolbar, its nav button, its title and the
        // list accessible again and re-shows the help menu.
        if (hide) {
            guidingViewRoot.setVisibility(View.VISIBLE);
            toolbar.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            toolbar.getNavButtonView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            toolbar.getTitleTextView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            toolbar.setPopupViewVisibility(false);
            recyclerView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        } else {
            guidingViewRoot.setVisibility(View.GONE);
            toolbar.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            toolbar.getNavButtonView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            toolbar.getTitleTextView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            showHelpMenu();
            recyclerView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
    }

    /**
     * Fades the overlay in over 300ms after a 100ms delay while fading the help icon out.
     * guideAnimatorListener hides the other views from accessibility at the start, and starts the
     * tutorial and the timer at the end.
     */
    private void showGuideView() {
        GarriVikLog.info(TAG, "showGuideView");

        ValueAnimator guideAlphaAnim = ValueAnimator.ofFloat(0.0f, 1.0f);
        guideAlphaAnim.setDuration(300L);
        guideAlphaAnim.setInterpolator(decelerateInterpolator);
        guideAlphaAnim.setStartDelay(100L);
        guideAlphaAnim.addUpdateListener(guidingViewAlphaUpdateListener);
        guideAlphaAnim.addListener(guideAnimatorListener);
        guideAlphaAnim.start();
    }

    /**
     * Runs the demo timer over 2s after a 0.5s delay, from hour digit 1 with minutes 01 to hour
     * digit 2 with minutes 25.
     */
    private void playTimeAnimation() {
        ValueAnimator timeAlphaAnim = ValueAnimator.ofFloat(0F, 1F);
        timeAlphaAnim.setDuration(2000L);
        timeAlphaAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        timeAlphaAnim.setStartDelay(500L);
        timeAlphaAnim.addUpdateListener(timeUpdateListener);
        timeAlphaAnim.start();
    }

    /**
     * Shows the toolbar popup and refreshes helpMenuView from the help item. The guide animations
     * read helpMenuView, so this must have run before they update.
     */
    private void showHelpMenu() {
        toolbar.setPopupViewVisibility(true);
        toolbar.setMenuItemContentDescription(65521, getString(R.string.help));

        helpMenuView = toolbar.getMenuItemView(65521);
    }

    private void showViews() {
        recyclerView.setVisibility(View.VISIBLE);
        toastThumb.setVisibility(View.VISIBLE);
    }

    /**
     * Jumps the list to the first unselected app whose pinyin starts with the chosen letter, and
     * '#' goes to the top. Selected apps are not searched, and a letter with no match leaves the
     * list where it is.
     */
    private void scrollToLetter(int position) {
        if (recyclerView == null || allAppList == null) {
            return;
        }
        ignoreScrollUpdate = true;

        GarriVikLog.info(TAG, "updatePosition position = " + position);
        // position indexes PinyinIndexUtils.alphabet, the same list given to the thumb.
        String sen = PinyinIndexUtils.alphabet.get(position);
        if ("#".equals(sen)) {
            recyclerView.scrollToPosition(0);
            return;
        }
        String mfirstLetter = "";
        // Skip the header view, the selected-section title, the selected apps and the all-apps title
        int index = selectedList.size() + 3;
        for (Object mApp : allAppList) {
            if (mApp instanceof AppGazeInfoDO) {
                mfirstLetter = ((AppGazeInfoDO) mApp).mIndex;
            }
            if (mApp instanceof AppGazeInfoDO) {
                mfirstLetter = ((AppGazeInfoDO) mApp).mPinYin;
            }
            // Example: with 2 selected apps the search starts at adapter position 5; if the third
            // unselected app is the first match, the list scrolls to position 7, aligned to the
            // top.
            if (!TextUtils.isEmpty(mfirstLetter) && mfirstLetter.startsWith(sen)) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager != null && layoutManager instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(index, 0);
                }
                return;
            }
            index += 1;
        }
    }

    /**
     * Switches the status view to 0 and hands the adapter a copy of displayList, so later in-place
     * edits of displayList do not touch the list the diff is working on.
     */
    private void updateAdapter() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                statusView.setStatus(0);
                adapter.setDiffNewData(new ArrayList<GazeItem>(displayList));
            }
        });
    }

    /**
     * On tablets only, moves the guide title with orientation: portrait (1) gets 110dp and
     * landscape (2) gets 50dp; other values leave it unchanged.
     */
    private void applyConfiguration(Configuration configuration) {
        if (configuration == null) {
            return;
        }
        if (CommonUtils.isPad()) {
            switch (configuration.orientation) {
                case 1:
                    setGuideTopMargin(110F);
                    break;
                case 2:
                    setGuideTopMargin(50F);
                    break;
            }
        }
    }

    private void setGuideTopMargin(Float marginDp) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) guidingViewTitle.getLayoutParams();
        layoutParams.setMargins(0, CommonUtils.dp2px(this, marginDp), 0, 0);
        guidingViewTitle.setLayoutParams(layoutParams);
    }

    /**
     * Finishes with RESULT_OK and the shared close transition, posted to the UI thread so it can
     * be called from any thread.
     */
    private void finishPage() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GarriVikLog.info(TAG, "finishPage");
                setResult(RESULT_OK);
                finish();
                overridePendingTransition(BaseReportActivity.closeEnterAnim, BaseReportActivity.closeExitAnim);
            }
        });
    }

    /**
     * Lets content draw under a transparent status bar, with the light status bar flag only
     * outside night mode. Any exception from the window calls is logged, and the window keeps
     * whatever was already applied.
     */
    public void setStatusBarFullScreen() {
        try {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            if (CommonUtils.isRom15()) {
                window.setNavigationBarColor(getColor(R.color.torviria_theme_background_color_white_rom15_0));
            } else {
                window.setNavigationBarColor(getColor(R.color.torviria_theme_color_white));
            }
            if (CommonUtils.isNightMode(this)) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        } catch (Exception e) {
            GarriVikLog.error(TAG, "setStatusBarFullScreen error");
        }
    }

    /**
     * Toggles one app between sections, keeping selectedList, allAppList and displayList in step
     * by index. A deselected app returns to its sorted place among unselected apps; a selected app
     * is appended to the end of the selected section, not sorted.
     */
    @Override
    public void onAppSelected(AppGazeInfoDO appGazeInfoDO) {
        GarriVikLog.info(TAG, "onSelected appGazeInfoDO:" + appGazeInfoDO);
        needUploadGazeData = true;

        if (appGazeInfoDO.appTypeId != 0) {
            selectedList.remove(appGazeInfoDO);
            displayList.remove(appGazeInfoDO);

            appGazeInfoDO.appTypeId = 0;
            // Counts unselected apps in fullAppList up to and including this one, which was just
            // set to 0. Example: with fullAppList A(0), B(1), C(0), deselecting B gives index 1,
            // so allAppList becomes A, B, C.
            int allListIndex = -1;
            for (int i = 0; i < fullAppList.size(); i++) {
                AppGazeInfoDO mList = fullAppList.get(i);
                if (mList.appTypeId == 0) {
                    allListIndex += 1;
                }
                if (mList.appName.equals(appGazeInfoDO.appName)) {
                    break;
                }
            }
            allAppList.add(allListIndex, appGazeInfoDO);
            // Skip the selected-section title, the selected apps and the all-apps title
            displayList.add(selectedList.size() + 2 + allListIndex, appGazeInfoDO);
        } else {
            allAppList.remove(appGazeInfoDO);
            displayList.remove(appGazeInfoDO);

            appGazeInfoDO.appTypeId = 1;
            enableGazeOnSelect();
            selectedList.add(appGazeInfoDO);
            // After the add, selectedList.size() is the position right after the title and the
            // earlier selected apps.
            displayList.add(selectedList.size(), appGazeInfoDO);
        }

        // Index 0 is always the selected-section title; it is replaced with the new count or with
        // the no-apps text.
        if (!selectedList.isEmpty()) {
            displayList.set(0,
                    new GazeSettingRecyclerViewAdapter.GazeSectionItem(getString(R.string.added_text, "" + selectedList.size())));
        } else {
            displayList.set(0, new GazeSettingRecyclerViewAdapter.GazeSectionItem(getString(R.string.no_add_app)));
        }
        updateAdapter();
    }

    /**
     * Gives the list 48dp of bottom padding on ROM15 layouts and none otherwise, keeping the other
     * paddings.
     */
    @Override
    protected void onEdgeToEdgeSetup() {
        super.onEdgeToEdgeSetup();
        int bottomPadding = CommonUtils.dp2px(this, 0);
        if (CommonUtils.isRom15()) {
            bottomPadding = CommonUtils.dp2px(this, 48);
        }
        recyclerView.setPadding(recyclerView.getPaddingStart(), recyclerView.getPaddingTop(), recyclerView.getPaddingEnd(), bottomPadding);
    }

    /**
     * Back goes through finishPage so that the result and transition match the toolbar back
     * button.
     */
    @Override
    public void onBackPressed() {
        finishPage();
    }

    @Override
    public void onConfigurationChanged(@NotNull Configuration configuration) {
        super.onConfigurationChanged(configuration);
        applyConfiguration(configuration);
    }

    /**
     * Phones are locked to portrait; tablets rotate, and applyConfiguration adjusts the guide. The
     * window is styled before initViews, and initData starts loading only after the list and
     * adapter exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context must be set before initViews, which inflates the header and computes margins
        // with it.
        context = this;
        if (!CommonUtils.isPad()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        GarriVikLog.info(TAG, "onCreate");

        if (CommonUtils.isRom15()) {
            setContentView(R.layout.activity_gaze_detection_rom15_0);
        } else {
            setContentView(R.layout.activity_gaze_detection);
        }

        setStatusBarFullScreen();
        initViews();
        initData();
        TimeManagerDataReportUtils.reportGazeSettingShow();
    }

    /**
     * Drops anything still queued on the main-thread handler.
     */
    @Override
    protected void onDestroy() {
        GarriVikLog.info(TAG, "onDestroy");
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Saving here covers both leaving and backgrounding the screen.
     */
    @Override
    protected void onPause() {
        GarriVikLog.info(TAG, "onPause");
        super.onPause();
        saveGazeData();
    }

    /**
     * Restarts the tutorial animation if the guide is still up and the animation was stopped in
     * onStop.
     */
    @Override
    protected void onResume() {
        super.onResume();
        GarriVikLog.info(TAG, "onResume mIsGuidingViewShowed = " + isGuidingViewShowed);
        if (!isGuidingViewShowed && !tutorialAnim.isAnimating()) {
            tutorialAnim.playAnimation();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        GarriVikLog.info(TAG, "onStop");
        tutorialAnim.cancelAnimation();
    }
    /**
     * Scales the help icon by the animated factor on both axes.
     */
    private ValueAnimator.AnimatorUpdateListener scaleUpdateListener = new ValueAnimator.AnimatorUpdateListener() {

        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            Float scale = (Float) valueAnimator.getAnimatedValue();
            helpMenuView.setScaleX(scale);
            helpMenuView.setScaleY(scale);
            hourMinNum.setText(hourMinNum.getText());
        }
    };

    /**
     * Moves the help icon from the overlay centre (full offset at 0) to its own position (no
     * offset at 1); x is negated because translationX was measured from the centre toward the
     * target.
     */
    private ValueAnimator.AnimatorUpdateListener translateUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            Float value = (Float) valueAnimator.getAnimatedValue();
            helpMenuView.setTranslationX(-translationX * (1.0F - value));
            helpMenuView.setTranslationY(translationY * (1.0F - value));
        }
    };

    private ValueAnimator.AnimatorUpdateListener guideAlphaUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            Float alpha = (Float) valueAnimator.getAnimatedValue();
            helpMenuView.setAlpha(alpha);
        }
    };

    /**
     * Fades the guide content out as the circle shrinks.
     */
    private ValueAnimator.AnimatorUpdateListener devoteAlphaUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            Float alpha = (Float) valueAnimator.getAnimatedValue();
            devoteGuidingView.setAlpha(alpha);
        }
    };

    /**
     * Cross-fades the overlay in and the help icon out while the guide appears.
     */
    private ValueAnimator.AnimatorUpdateListener guidingViewAlphaUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            Float alpha = (Float) valueAnimator.getAnimatedValue();
            guidingViewRoot.setAlpha(alpha);
            helpMenuView.setAlpha(1F - alpha);
        }
    };

    // Counts the demo timer up, rolling the hour digit over once the minutes pass 60
    private ValueAnimator.AnimatorUpdateListener timeUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            try {
                if (isGuidingViewShowed) {
                    return;
                }
                // Example: at 0.5, addValue is 42 and the timer shows 1 and 42; at 0.75,
                // minuteValue is 63, so it shows 2 and 03; at 1 it shows 2 and 25. Updates stop
                // once the guide is dismissed.
                float fraction = (float) valueAnimator.getAnimatedValue();
                int addValue = (int) (fraction * 84);
                minuteValue = 1 + addValue;
                StringBuilder stringBuilder = new StringBuilder();
                if (minuteValue < 10) {
                    stringBuilder.append(0).append(minuteValue);
                } else if (minuteValue >= 60 && minuteValue <= 69) {
                    timeUnit = 2;
                    stringBuilder.append(0).append(minuteValue - 60);
                } else if (minuteValue >= 70) {
                    timeUnit = 2;
                    stringBuilder.append(minuteValue - 60);
                } else {
                    stringBuilder.append(minuteValue);
                }
                hourTimeNum.setText(timeUnit + "");
                hourMinNum.setText(stringBuilder.toString());
            } catch (Exception e) {
                if (e.getMessage() != null) {
                    GarriVikLog.error(TAG, "mTimeUpdateListener error: " + e.getMessage());
                }
            }
        }
    };

    /**
     * Drives the guide's fade-in. At the start it marks the guide as up, hides the other views
     * from accessibility and starts the duration clock. At the end it starts the tutorial and,
     * unless the timer views are missing, the demo timer.
     */
    private Animator.AnimatorListener guideAnimatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {
            isGuidingViewShowed = false;
            setAccessibilityHidden(true);
            startTime = System.currentTimeMillis();
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            if (tutorialAnim != null) {
                tutorialAnim.playAnimation();
            }
            if (hourTimeNum == null || hourMinNum == null) {
                return;
            }
            playTimeAnimation();
        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    };
}
