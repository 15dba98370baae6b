/*
 * Lists the installed apps found in the need-limit set in two groups: apps marked always allowed
 * come first, the rest sit under a second heading, and the user can move an app between the
 * groups. onCreate fetches the limit-type map and builds AppUsageInfo rows on a pool thread, then
 * loadAppList passes them to the UI thread, where rebuildDisplayList interleaves the TitleItem
 * headings and the adapter receives a copy of displayList. A tap goes through toggleLimit, which
 * flips the app's AppSettings flag, persists it on the pool and posts that AppSettings on
 * EventBus; onUpdateAppTimeConfigEvent then moves the row inside displayList and submits a diff.
 * Outside the guide, when the password is not yet verified, the tap starts verification instead,
 * and onActivityResult completes the toggle for the remembered row. When
 * CommonUtils.isOsVersionAtLeast15() holds, the adapter also restyles each row's card background
 * from its neighbours so that each group reads as one card.
 */
package com.vivo.garrivik.local.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.widget.components.divider.VDivider;
import com.torviria.widget.components.indexbar.VThumbSelector;
import com.torviria.widget.components.indexbar.VToastThumb;
import com.torviria.widget.listitem.VListHeading;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.vivo.blur.BlurNestScrollLayoutListener;
import com.vivo.blur.BlurUtils;
import com.vivo.garrivik.local.bean.AppSettings;
import com.vivo.garrivik.local.bean.AppUsageInfo;
import com.vivo.garrivik.local.common.BaseReportActivity;
import com.vivo.garrivik.local.common.IBabyCareCommonArouterService;
import com.vivo.garrivik.local.common.IqooSecureToolbar;
import com.vivo.garrivik.local.heath.R;
import com.vivo.garrivik.local.utils.CommonUtils;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.HandlerUtils;
import com.vivo.garrivik.local.utils.MinLimitTimeRecordFactory;
import com.vivo.garrivik.local.utils.PinyinIndexUtils;
import com.vivo.garrivik.local.utils.SystemFilletColorManager;
import com.vivo.garrivik.local.utils.ThreadUtils;
import com.vivo.garrivik.local.utils.TimeManagerDataReportUtils;
import com.vivo.garrivik.local.utils.TimeManagerPrefs;
import com.vivo.garrivik.local.utils.TimeManagerUtils;
import com.vivo.garrivik.local.view.minors.MinorGuideBaseActivity;
import com.vivo.garrivik.local.widget.CustomVButton;
import com.vivo.garrivik.local.widget.MinorGuideProgressBar;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.view.MultiStatusView;

import babycare2.MinorsModeManager;

import app.usage.animation.AppUsageItemAnimator;

import app.timemanager.AppSettingsManager;

import app.timelimit.ui.DialogHelper;

import app.ui.TipDialog;

import app.drawable.DrawableFactory;

import app.drawable.ItemAnimationHost;

import accessibility.AccessibilityUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlwaysAllowAppSetActivity extends MinorGuideBaseActivity {
    /**
     * Loaded apps, in the order rebuildDisplayList sorts them into; selectedPosition is computed
     * from adapter rows and used as an index into this list by onActivityResult.
     */
    private final List<AppUsageInfo> appUsageList = new ArrayList<>();
    /**
     * Headings and app rows in screen order, without the header view; the adapter only receives
     * copies of it, so edits here reach the screen through setNewInstance or setDiffNewData.
     */
    private final List<com.chad.library.adapter.base.entity.MultiItemEntity> displayList = new ArrayList<>();
    /**
     * Package name to limit type id from MinLimitTimeRecordFactory; it is assigned on a pool
     * thread and read by click handlers on the UI thread, hence volatile. A package listed here is
     * dropped from it, and from the stored limits, once showLimitDialog is confirmed.
     */
    volatile HashMap<String, Integer> limitAppMap;
    private LayoutInflater inflater;
    private Context activityContext;
    private AlwaysAllowAdapter adapter;
    private TextView summaryText;
    private AppUsageItemAnimator itemAnimator;
    private IqooSecureToolbar toolbar;
    private VRecyclerView recyclerView;
    private MultiStatusView statusView;
    private NestedScrollLayout nestedScrollLayout;
    private VBlurLinearLayout blurLayout;
    private CustomVButton nextButton;
    private VDivider divider;
    private BlurNestScrollLayoutListener blurListener;
    private Dialog dialog;
    private String tag = "AlwaysAllowAppSetActivity";
    private View headerView;
    /**
     * Zero-based index among app rows of the row that started password verification, derived in
     * toggleLimit and consumed by onActivityResult.
     */
    private int selectedPosition = 0;
    private boolean clickable = true;      ////点击之后采集密码，使点击不可用，防止密码采集间隙用户再次点击同一个app刷新imageview导致动画显示的问题
    private VToastThumb toastThumb; //新增字母索引
    /**
     * scrollToIndex sets this and the scroll listener clears it, skipping one thumb update so a
     * letter jump does not move the thumb's highlight.
     */
    private boolean indexScrolling = false;//是否正在滑动索引
    /**
     * Set when the next button opens AppLimitListActivity; onResume clears it and reloads the
     * limit map and the list on return.
     */
    private boolean returnedFromNext;

    /**
     * Holds the same AppUsageInfo objects as appUsageList but is kept in pinyin order;
     * onUpdateAppTimeConfigEvent reads it to find where a row re-enters the second group.
     */
    private List<AppUsageInfo> allAppUsageList = new ArrayList<>();
    /**
     * Replaced on a pool thread in every onResume; onRemoveConfirmed drops one package from it so
     * the repeated click can pass the restricted check.
     */
    private Set<String> restrictedPackages = new HashSet<>();       //儿童模式下不支持的包名
    private boolean dialogShown = false;        //用户选择完添加至受限的app类别的弹窗之后，不会再显示删除弹窗


    /**
     * Sets the title and back button, then wires the blur effect that links toolbar, blurLayout,
     * list, divider and nestedScrollLayout, so all of these must already be looked up when this
     * runs, as onCreate does.
     */
    private void initToolbar() {
        toolbar.setCenterText(getResources().getString(R.string.always_allow));

        toolbar.setLeftButton(null, 3859, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlwaysAllowAppSetActivity.this.finish();
                //将close动画添加在activity::finish()之后，overridePendingTransition(closeEnterAnim, closeExitAnim)，否则无效果。
                overridePendingTransition(BaseReportActivity.closeEnterAnim, BaseReportActivity.closeExitAnim);
                if (guideEnabled) {
                    TimeManagerDataReportUtils.reportTypeClick(4, 18);
                }

            }
        });
        toolbar.setOnTitleClickListener(v -> {
            onTitleClick(v);
        });
        blurListener = new BlurNestScrollLayoutListener();
        blurListener.setView(toolbar, blurLayout, recyclerView, divider
                , getResources().getDimensionPixelSize(R.dimen.torviria_card_offset_rom15_0), getResources().getDimensionPixelSize(R.dimen.torviria_card_bottom_offset_rom15_0));
        BlurUtils.setNestScrollLayoutTopAndBottomBlur(this, toolbar, blurLayout, recyclerView, nestedScrollLayout, blurListener);
        // Posted so that blurLayout has been measured before its height is added to the list's
        // bottom padding.
        blurLayout.post(() -> updateBottomPadding());
    }

    private void onTitleClick(View v) {
        if (recyclerView == null) {
            return;
        }
        // Ignored until loadAppList has given the list a layout manager.
        if (recyclerView.getLayoutManager() != null) {
            recyclerView.q(0, 0);
        }
    }

    /**
     * Bottom padding is the card bottom offset plus the bottom bar's measured height, so the last
     * row can scroll above blurLayout; for example, a 24 px offset and a 180 px bar give 204 px.
     */
    private void updateBottomPadding() {
        int nestPadding = getResources().getDimensionPixelSize(R.dimen.torviria_card_bottom_offset_rom15_0) + blurLayout.getMeasuredHeight();
        recyclerView.setPaddingRelative(recyclerView.getPaddingStart(), recyclerView.getPaddingTop(), recyclerView.getPaddingEnd(), nestPadding);
    }

    /**
     * Runs on a pool thread from onResume after the next screen returns, refreshing the map before
     * loadAppList rebuilds the rows on top of it.
     */
    private void reloadLimitMap() {
        limitAppMap = MinLimitTimeRecordFactory.getPkgTypeIdMap(activityContext, guideEnabled);
        loadAppList();
    }

    /**
     * Runs when the TipDialog is confirmed; once the package has left restrictedPackages, clicking
     * the same image again passes the restricted check and toggles the app.
     */
    private void onRemoveConfirmed(String packageName, View view, DialogInterface dialog, int which) {
        restrictedPackages.remove(packageName);
        view.performClick();

    }

    /**
     * Binds heading rows (type 0) and app rows (type 1) and owns the shared add/remove icon
     * animation. On OS 15 layouts it also picks each row's card background from its neighbours and
     * records the boundary rows of each group, which it exposes through the ItemAnimationHost
     * methods.
     */
    private class AlwaysAllowAdapter extends BaseMultiItemQuickAdapter<com.chad.library.adapter.base.entity.MultiItemEntity, BaseViewHolder> implements ItemAnimationHost {
        /**
         * Set once in loadAppList when guide or minors mode is enabled; it shows the not-supported
         * hint on apps without minors support and switches rows to the taller height.
         */
        public boolean showMinorsTip = false;
        private Context context;
        private Drawable cutDrawable;
        private Drawable addDrawable;
        /**
         * One AnimatorSet is shared by all rows, so a new tap cancels any switch still running
         * before the two animators are retargeted to the tapped row's views.
         */
        private AnimatorSet animatorSet = new AnimatorSet();
        private final long animationDuration = 350;
        /**
         * Created lazily from the first bound app row's views and retargeted on each click, so one
         * pair of animators serves every row.
         */
        private ObjectAnimator cutAnimator;
        private ObjectAnimator addAnimator;
        private ImageSwitchAnimatorListener imageSwitchListener = new ImageSwitchAnimatorListener();
        private final PathInterpolator interpolator = new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f);
        private boolean lastToggleState = false;

        /**
         * Registers both row layouts, choosing the OS 15 app layout when available, tints the add
         * icon for night or day theme, and gives both icons to the switch listener as its first
         * and second drawable.
         */
        public AlwaysAllowAdapter(Context context) {
            this.context = context;
            addItemType(0, R.layout.time_manager_always_allow_list_item_text);
            if (CommonUtils.isOsVersionAtLeast15()) {
                addItemType(1, R.layout.time_manager_always_allow_list_item_rom15_0);
            } else {
                addItemType(1, R.layout.time_manager_always_allow_list_item);
            }

            cutDrawable = ContextCompat.getDrawable(this.context, R.drawable.ic_img_cut_down);
            addDrawable = ContextCompat.getDrawable(this.context, R.drawable.ic_img_add);

            Drawable wrapDrawable = DrawableCompat.wrap(addDrawable);
            DrawableCompat.setTint(wrapDrawable, CommonUtils.isNightMode(this.context) ?
                    TimeManagerUtils.themeColorDark : TimeManagerUtils.themeColor);

            imageSwitchListener.setFirstDrawable(cutDrawable);
            imageSwitchListener.setSecondDrawable(addDrawable);

            animatorSet.setInterpolator(interpolator);
            animatorSet.setDuration(animationDuration);
            animatorSet.addListener(imageSwitchListener);
        }

        /**
         * 关闭/开启app在青少年模式下限制列表中
         *
         * @param info
         */
        private void toggleLimit(@NonNull View itemView, AppUsageInfo info, int position) {
            // Outside the guide a toggle first needs a verified password; only one verification
            // starts at a time, because clickable stays false until onActivityResult sets it
            // again.
            if (!TimeManagerActivity.passwordVerified && !guideEnabled) {
                //未验证密码时，先进行密码验证
                if (clickable) {
                    clickable = false;
                    selectedPosition = position;
                    // selectedPosition ends as the row's zero-based index among app rows, since
                    // each non-app row (header, headings) up to and including position subtracts
                    // one. For example, with the header at 0, two headings at 1 and 2 and the
                    // first app at 3, three decrements give 0.
                    for (int i = 0; i <= position; i++) {
                        if (getItemViewType(i) != 1) {
                            selectedPosition--;
                        }
                    }
                    // Request code 1 is the one onActivityResult handles.
                    startVerifyPassword(null, "", "", 1);
                }
                return;
            }
            // The first toggle moves the stored always-allow set state from 0 to 1 unless that
            // state has been marked fixed.
            if (TimeManagerPrefs.getAlwaysAllowSetState(context) == 0 && !TimeManagerPrefs.isAlwaysAllowSetStateFixed(context)) {
                TimeManagerPrefs.setAlwaysAllowSetState(context, 1);
            }

            // Raises the tapped row's translationZ so it draws above its neighbours.
            itemView.setTranslationZ(1);
            // The flag is flipped on the AppSettings object that the row holds, so the EventBus
            // handler finds the row already in its new state.
            final boolean newState = !info.appSettings.neverLimitSwitchOpened;
            lastToggleState = newState;
            info.appSettings.neverLimitSwitchOpened = newState;
            // Stores the position without the header row.
            info.appSettings.setPosition(position - 1);
            // Always-allowed apps get the "#" index and no pinyin, so letter jumps skip them.
            updateIndexLabel(info);
            if (!newState)  //未限制区域list排序
            {
                // Keeps allAppUsageList in pinyin order, which onUpdateAppTimeConfigEvent relies
                // on to place a returning row.
                TimeManagerUtils.sortUsageByPinyin(allAppUsageList);      //用户限制应用排序
            }
            // Delivered to onUpdateAppTimeConfigEvent, which moves the row on screen; persistence
            // below runs separately on a pool thread.
            org.greenrobot.eventbus.EventBus.getDefault().post(info.appSettings);

            AppSettings settings = info.appSettings;
            // The task captures settings and newState, so it writes exactly the state just shown
            // even if the row is toggled again meanwhile.
            ThreadUtils.getPool().execute(new Runnable() {
                @Override
                public void run() {
                    if (newState) {
                        // In the guide, additions go to guideManager instead of
                        // AppSettingsManager.
                        if (getOuterActivity().guideEnabled) {
                            guideManager.addAlwaysAllow(settings);
                        } else {
                            AppSettingsManager.addAlwaysAllow(context, settings);
                        }

                        //已开启青少年模式，但是总表中还未保存，需要初始化数据
                        if ((guideEnabled || MinorsModeManager.getInstance().isMinorModeOn())
                                && MinorsModeManager.getInstance().getNotSupportMinorModeLimitData().contains(settings.packageName)) {
                            MinorsModeManager.getInstance().updateAppLimitSetForPkgs(new HashSet<>(
                                    Arrays.asList(settings.packageName)), guideEnabled);
                        }
                    } else {
                        // Removal picks the store by fromSource rather than guideEnabled.
                        if (getOuterActivity().fromSource > 0) {
                            guideManager.removeAlwaysAllow(settings.packageName);
                        } else {
                            AppSettingsManager.removeAlwaysAllow(context, settings.packageName);
                        }
                    }
                    // Each change, in either direction, ends by fetching the shared service
                    // through ARouter and telling it that settings changed.
                    IBabyCareCommonArouterService babyCareCommonService = (IBabyCareCommonArouterService)
                            com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/baby/care/common/module/service").navigation();
                    babyCareCommonService.notifySettingsChanged();
                }
            });
        }

        /**
         * Boundary rows of the always-allowed group (changing) and of the other group (pending),
         * with A as the top row and B as the bottom row; they are set while rows are styled,
         * returned as pairs to ItemAnimationHost callers, and never cleared between passes.
         */
        private RecyclerView.ViewHolder changingHolderA;
        private RecyclerView.ViewHolder changingHolderB;
        private RecyclerView.ViewHolder pendingHolderA;
        private RecyclerView.ViewHolder pendingHolderB;

        @Override
        public Pair<RecyclerView.ViewHolder, RecyclerView.ViewHolder> getChangingHolders() {
            return new Pair<>(changingHolderA, changingHolderB);
        }

        @Override
        public Pair<RecyclerView.ViewHolder, RecyclerView.ViewHolder> getPendingHolders() {
            return new Pair<>(pendingHolderA, pendingHolderB);
        }

        /**
         * Chooses this row's card background from the items above and below it, and does nothing
         * before OS 15; convert calls it after every bind. Example: with data [heading, app1,
         * app2, heading, app3], app1 gets the top style (Style2), app2 the bottom style (Style3),
         * and app3, alone in its group, gets Style1 with its divider hidden.
         */
        @Override
        public void endAnimation(RecyclerView.ViewHolder holder) {
            if (!CommonUtils.isOsVersionAtLeast15()) {
                return;
            }
            int currentPosition = holder.getAdapterPosition();
            // getAdapterPosition counts the header, so previousPosition is the index of this row's
            // own item in getData(). prePrePosition is the item above it, and getData().get(currentPosition)
            // is the item below it.
            int previousPosition = currentPosition - 1;
            if (previousPosition < 0 || previousPosition >= getData().size()) {
                return;
            }
            com.chad.library.adapter.base.entity.MultiItemEntity previousItem = (com.chad.library.adapter.base.entity.MultiItemEntity) getData().get(previousPosition);
            int prePrePosition = currentPosition - 2;
            int sum = getData().size();

            View itemView = holder.itemView;
            View itemBottomLine = itemView.findViewById(R.id.app_item_divider);
            RelativeLayout relativeLayout = holder.itemView.findViewById(R.id.add_layout);
            // When the item above is a heading, the row opens its group: it is alone if no app
            // item follows (Style1, no divider), otherwise it is the top of a longer group
            // (Style2).
            if (prePrePosition >= 0 && ((com.chad.library.adapter.base.entity.MultiItemEntity) getData().get(prePrePosition)).getItemType() == 0) {
                if (previousItem.getItemType() == 1) {
                    // currentPosition equal to sum means there is no item below this row.
                    if (currentPosition == sum || currentPosition < sum && ((com.chad.library.adapter.base.entity.MultiItemEntity) getData().get(currentPosition)).getItemType() != 1) {
                        int marginStartEnd = context.getResources().getDimensionPixelSize(R.dimen.torviria_card_padding_rom15_0);
                        // Records this row as both ends of its group, under changing for
                        // always-allowed apps and under pending for the others.
                        if (((AppUsageInfo) previousItem).appSettings.neverLimitSwitchOpened) {
                            changingHolderA = holder;
                            changingHolderB = holder;
                        } else {
                            pendingHolderA = holder;
                            pendingHolderB = holder;
                        }
                        relativeLayout.setPaddingRelative(relativeLayout.getPaddingStart(), 0, 0, 0);
                        itemView.setBackground(DrawableFactory.createStyle1Drawable());
                        itemBottomLine.setVisibility(View.GONE);
                    } else {
                        int marginStartEnd = context.getResources().getDimensionPixelSize(R.dimen.torviria_card_padding_rom15_0);
                        if (((AppUsageInfo) previousItem).appSettings.neverLimitSwitchOpened) {
                            changingHolderA = holder;
                        } else {
                            pendingHolderA = holder;
                        }
                        relativeLayout.setPaddingRelative(relativeLayout.getPaddingStart(), 0, 0, 0);
                        itemView.setBackground(DrawableFactory.createStyle2Drawable());
                        itemBottomLine.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // This is a row that is not first in its group and has an app row below it. It
                // gets the middle background, except for the first item in getData() (previousPosition
                // 0).
                if (currentPosition != sum && (currentPosition >= sum || ((com.chad.library.adapter.base.entity.MultiItemEntity) getData().get(currentPosition)).getItemType() == 1)) {
                    // Middle rows take Style0 with a visible divider; the previousPosition >= 1
                    // test leaves the first data item alone.
                    if (previousItem.getItemType() == 1 && previousPosition >= 1 && previousPosition < sum) {
                        relativeLayout.setPaddingRelative(relativeLayout.getPaddingStart(), 0, 0, 0);
                        itemView.setBackground(DrawableFactory.createStyle0Drawable());
                        itemBottomLine.setVisibility(View.VISIBLE);
                    }
                    AlwaysAllowAppSetActivity.this.setUiMode(SystemFilletColorManager.getFilletLevel());
                } else {
                    // The last row of a group of two or more gets the bottom style with its
                    // divider hidden and is recorded as that group's B end.
                    if (previousItem.getItemType() == 1) {
                        int marginStartEnd = context.getResources().getDimensionPixelSize(R.dimen.torviria_card_padding_rom15_0);
                        if (((AppUsageInfo) previousItem).appSettings.neverLimitSwitchOpened) {
                            changingHolderB = holder;
                        } else {
                            pendingHolderB = holder;
                        }
                        relativeLayout.setPaddingRelative(relativeLayout.getPaddingStart(), 0, 0, 0);
                        itemView.setBackground(DrawableFactory.createStyle3Drawable());
                        itemBottomLine.setVisibility(View.GONE);
                    }
                }
            }
        }

        @Override
        public List getAnimations() {
            return getData();
        }

        /**
         * Re-runs corner styling at both group boundaries using only holders currently laid out;
         * it does nothing before OS 15 or with no data. limitLast ends as the data index of the
         * last always-allowed app minus one, and limitFirst as that of the first other app minus
         * one, so adding 2 gives the matching layout position behind the header.
         */
        @Override
        public void cancelAll() {
            GarriVikLog.error("AlwaysAllowAppSetAdapter", "refreshCornerRaidus");

            if (!CommonUtils.isOsVersionAtLeast15()) {
                return;
            }

            if (getData().isEmpty()) {
                return;
            }
            int limitLast = -1, limitFirst = -1;
            // Example: for data [heading, app1*, app2*, heading, app3, app4, app5], with * marking
            // always allowed, limitLast is 1 and limitFirst is 3. Layout 2 (app1) gets Style2, 3
            // (app2) Style3, 5 (app3) Style2, and 6 (app4) Style0, because 6 is not the size 7.
            for (int i = 0; i < getData().size(); i++) {
                com.chad.library.adapter.base.entity.MultiItemEntity item = (com.chad.library.adapter.base.entity.MultiItemEntity) getData().get(i);
                if (item.getItemType() == 1) {
                    if (((AppUsageInfo) item).appSettings.neverLimitSwitchOpened) {
                        limitLast = i - 1;
                    } else {
                        if (limitFirst == -1) {
                            limitFirst = i - 1;
                        }
                    }
                }
            }

            GarriVikLog.error("AlwaysAllowAppSetAdapter", "refreshCornerRaidus " + limitLast + " " + limitFirst + " " + getData().size());
            // limitLast 0 means the last always-allowed app sits at data index 1, right under the
            // first heading, so it is the only one and takes the single-row style.
            if (limitLast == 0) {
                RecyclerView.ViewHolder firstListItemViewHolder = getRecyclerView().findViewHolderForLayoutPosition(limitLast + 2);
                if (firstListItemViewHolder != null) {
                    View itemView = firstListItemViewHolder.itemView;
                    View itemBottomLine = itemView.findViewById(R.id.app_item_divider);
                    ImageView add_img_helper = itemView.findViewById(R.id.add_img_helper);
                    // Only holders whose view contains add_img_helper are restyled.
                    if (add_img_helper != null) {
                        changingHolderA = firstListItemViewHolder;
                        changingHolderB = firstListItemViewHolder;

                        itemView.setBackground(DrawableFactory.createStyle1Drawable());
                        itemBottomLine.setVisibility(View.GONE);
                    }

                }
            } else {
                RecyclerView.ViewHolder firstListItemViewHolder = getRecyclerView().findViewHolderForLayoutPosition(limitLast + 1);
                if (firstListItemViewHolder != null) {
                    View itemView = firstListItemViewHolder.itemView;
                    View itemBottomLine = itemView.findViewById(R.id.app_item_divider);
                    ImageView add_img_helper = itemView.findViewById(R.id.add_img_helper);
                    if (add_img_helper != null) {
                        // limitLast above 1 means the row above the last always-allowed app is not
                        // the first of its group, so it becomes a middle row; otherwise it is the
                        // group's top and is recorded as changing A.
                        if (limitLast > 1) {
                            itemView.setBackground(DrawableFactory.createStyle0Drawable());
                            itemBottomLine.setVisibility(View.VISIBLE);
                        } else {
                            changingHolderA = firstListItemViewHolder;
                            itemView.setBackground(DrawableFactory.createStyle2Drawable());
                            itemBottomLine.setVisibility(View.VISIBLE);
                        }
                    }
                }

                firstListItemViewHolder = getRecyclerView().findViewHolderForLayoutPosition(limitLast + 2);
                if (firstListItemViewHolder != null) {
                    View itemView = firstListItemViewHolder.itemView;
                    View itemBottomLine = itemView.findViewById(R.id.app_item_divider);
                    ImageView add_img_helper = itemView.findViewById(R.id.add_img_helper);
                    if (add_img_helper != null) {
                        changingHolderB = firstListItemViewHolder;
                        itemView.setBackground(DrawableFactory.createStyle3Drawable());
                        itemBottomLine.setVisibility(View.GONE);
                    }

                }
            }


            // limitFirst equal to size minus 2 means the first other app is the last data item and
            // so stands alone; because of the header, its layout position equals the data size.
            if (limitFirst == getData().size() - 2) {
                RecyclerView.ViewHolder firstListItemViewHolder = getRecyclerView().findViewHolderForLayoutPosition(getData().size());
                if (firstListItemViewHolder != null) {
                    View itemView = firstListItemViewHolder.itemView;
                    View itemBottomLine = itemView.findViewById(R.id.app_item_divider);
                    ImageView add_img_helper = itemView.findViewById(R.id.add_img_helper);
                    if (add_img_helper == null) {
                        return;
                    }
                    pendingHolderA = firstListItemViewHolder;
                    pendingHolderB = firstListItemViewHolder;

                    itemView.setBackground(DrawableFactory.createStyle1Drawable());
                    itemBottomLine.setVisibility(View.GONE);
                }
            } else {
                RecyclerView.ViewHolder firstListItemViewHolder = getRecyclerView().findViewHolderForLayoutPosition(limitFirst + 2);
                if (firstListItemViewHolder != null) {
                    View itemView = firstListItemViewHolder.itemView;
                    View itemBottomLine = itemView.findViewById(R.id.app_item_divider);
                    ImageView add_img_helper = itemView.findViewById(R.id.add_img_helper);
                    if (add_img_helper != null) {
                        pendingHolderA = firstListItemViewHolder;
                        itemView.setBackground(DrawableFactory.createStyle2Drawable());
                        itemBottomLine.setVisibility(View.VISIBLE);
                    }
                }

                // The second app of the group closes it when it is the last data item, that is
                // when limitFirst + 3 equals the size; otherwise it is a middle row.
                firstListItemViewHolder = getRecyclerView().findViewHolderForLayoutPosition(limitFirst + 3);
                if (firstListItemViewHolder != null) {
                    View itemView = firstListItemViewHolder.itemView;
                    View itemBottomLine = itemView.findViewById(R.id.app_item_divider);
                    ImageView add_img_helper = itemView.findViewById(R.id.add_img_helper);
                    if (add_img_helper != null) {
                        if (limitFirst + 3 == getData().size()) {
                            pendingHolderB = firstListItemViewHolder;
                            itemView.setBackground(DrawableFactory.createStyle3Drawable());
                            itemBottomLine.setVisibility(View.GONE);
                        } else {
                            itemView.setBackground(DrawableFactory.createStyle0Drawable());
                            itemBottomLine.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }

        @Override
        public Pair<Integer, Integer> getPositions() {
            // Returns the first and last indexes in getData() of apps that are not always-allowed, or -1
            // for both when there are none.
            int pos1 = -1, pos2 = -1;
            for (int i = 0; i < getData().size(); i++) {
                com.chad.library.adapter.base.entity.MultiItemEntity item = (com.chad.library.adapter.base.entity.MultiItemEntity) getData().get(i);
                if (item.getItemType() == 1 && !((AppUsageInfo) item).appSettings.neverLimitSwitchOpened) {
                    if (pos1 == -1) {
                        pos1 = i;
                    }
                    pos2 = i;
                }
            }
            return new Pair<>(pos1, pos2);
        }

        /**
         * Mirror of getPositions for always-allowed apps: first and last data indexes of app rows
         * with the flag set, or -1 for both when there are none.
         */
        @Override
        public Pair<Integer, Integer> getOffsets() {
            int pos1 = -1, pos2 = -1;
            for (int i = 0; i < getData().size(); i++) {
                com.chad.library.adapter.base.entity.MultiItemEntity item = (com.chad.library.adapter.base.entity.MultiItemEntity) getData().get(i);
                if (item.getItemType() == 1 && ((AppUsageInfo) item).appSettings.neverLimitSwitchOpened) {
                    if (pos1 == -1) {
                        pos1 = i;
                    }
                    pos2 = i;
                }
            }
            return new Pair<>(pos1, pos2);
        }

        /**
         * Binds one row. App rows get label, icon, icon state, spoken texts and two click paths,
         * and each row then passes through endAnimation to get its card background.
         */
        @Override
        protected void convert(BaseViewHolder holder, com.chad.library.adapter.base.entity.MultiItemEntity item) {
            int holderMultiType = holder.getItemViewType();
            if (holderMultiType == 0) {
                if (item instanceof TitleItem) {
                    VListHeading alwaysTitle = holder.getView(R.id.always_allow_text);
                    alwaysTitle.setTitle(((TitleItem) item).text);
                }

            } else if (holderMultiType == 1) {
                if (item instanceof AppUsageInfo) {
                    holder.setText(R.id.app_label, ((AppUsageInfo) item).label);
                    TimeManagerUtils.loadAppIconInto(((AppUsageInfo) item).packageName, (ImageView) holder.findView(R.id.app_icon));
                    RoundImageView cutImage = holder.getView(R.id.add_or_cut_app_img);
                    ImageView addHelper = holder.getView(R.id.add_img_helper);
                    TextView supportTextView = holder.getView(R.id.app_support_minor);
                    RelativeLayout relativeLayout = holder.getView(R.id.add_layout);
                    RelativeLayout addContentLayout = holder.getView(R.id.add_content_layout);
                    //绑定时的状态，点击时使用
                    final boolean[] limited = new boolean[1];
                    limited[0] = ((AppUsageInfo) item).appSettings.neverLimitSwitchOpened;
                    // The not-supported hint shows only when showMinorsTip is on and the app lacks
                    // minors support.
                    if (showMinorsTip) {
                        if (((AppUsageInfo) item).isSupportMinorsMonde) {
                            supportTextView.setVisibility(View.GONE);
                        } else {
                            supportTextView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        supportTextView.setVisibility(View.GONE);
                    }

                    // Minus icon for always-allowed apps, plus icon for the rest.
                    cutImage.setImageDrawable(limited[0] ? cutDrawable : addDrawable);
                    int currentPosition = holder.getAdapterPosition();
                    if (cutAnimator == null) {
                        cutAnimator = ObjectAnimator.ofFloat(cutImage, "alpha", 1, 0);
                    }
                    if (addAnimator == null) {
                        addAnimator = ObjectAnimator.ofFloat(addHelper, "alpha", 0, 1);
                    }
                    // The image's click path serves every user; the row's own listener below acts
                    // only while TalkBack is on, where the whole row works as the control.
                    cutImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (HandlerUtils.scheduleCheck(600)) {
                                return;
                            }
                            if (animatorSet.isRunning()) {
                                animatorSet.cancel();
                            }

                            GarriVikLog.verbose(tag, "mLimitAppHashMap " + limitAppMap);
                            // Adding an app that still has a time limit first asks through
                            // showLimitDialog. Confirming it clicks this image again with
                            // dialogShown set, so the restricted check below is skipped that time.
                            if (!limited[0]
                                    && limitAppMap.containsKey(((AppUsageInfo) item).packageName)) {
                                showLimitDialog(((AppUsageInfo) item).packageName, cutImage);
                                return;
                            }
                            // Apps restricted in minors mode get the remove dialog instead, unless
                            // the limit dialog was just confirmed or
                            // skipNotSupportCheck(guideEnabled) returns true; dialogShown is
                            // cleared on every path past the limit check.
                            if (!dialogShown && !limited[0] && !MinorsModeManager.skipNotSupportCheck(guideEnabled)
                                    && restrictedPackages.contains(((AppUsageInfo) item).packageName)) {
                                showRemoveDialog(((AppUsageInfo) item).packageName, cutImage);
                                dialogShown = false;
                                return;
                            }
                            dialogShown = false;


                            // The position is read at click time, since the row may have moved
                            // after it was bound.
                            int currentPosition = holder.getAdapterPosition();
                            toggleLimit(holder.itemView, (AppUsageInfo) item, currentPosition);
                            // Retargets the shared animators to this row and sets which icon ends
                            // up visible from the flag that toggleLimit has just flipped.
                            cutAnimator.setTarget(cutImage);
                            addAnimator.setTarget(addHelper);
                            imageSwitchListener.setTargetView(cutImage);
                            imageSwitchListener.setFadeView(addHelper);
                            imageSwitchListener.setShowFirst(((AppUsageInfo) item).appSettings.neverLimitSwitchOpened);
                            animatorSet.playTogether(cutAnimator, addAnimator);
                            animatorSet.start();
                            // Announces the new state to accessibility services, then refreshes
                            // the row's spoken descriptions.
                            v.announceForAccessibility(((AppUsageInfo) item).appSettings.neverLimitSwitchOpened
                                    ? context.getString(R.string.talkback_added) : context.getString(R.string.talkback_cancelled));
                            updateTalkback(((AppUsageInfo) item).isSupportMinorsMonde, ((AppUsageInfo) item).appSettings.neverLimitSwitchOpened, holder, ((AppUsageInfo) item).label);
                        }
                    });
                    // Same steps as the image listener, but without the dialogShown test before
                    // the restricted check.
                    View.OnClickListener onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!AccessibilityUtils.isTalkBackEnabled(context)) {
                                return;
                            }
                            if (HandlerUtils.scheduleCheck(600)) {
                                return;
                            }
                            if (animatorSet.isRunning()) {
                                animatorSet.cancel();
                            }

                            if (!limited[0]
                                    && limitAppMap.containsKey(((AppUsageInfo) item).packageName)) {
                                showLimitDialog(((AppUsageInfo) item).packageName, holder.itemView);
                                return;
                            }


                            if (!limited[0] && !MinorsModeManager.skipNotSupportCheck(guideEnabled)
                                    && restrictedPackages.contains(((AppUsageInfo) item).packageName)) {
                                // The remove dialog receives the image, so its confirmation runs
                                // the image's listener rather than this one.
                                showRemoveDialog(((AppUsageInfo) item).packageName, cutImage);
                                return;
                            }

                            int currentPosition = holder.getAdapterPosition();
                            toggleLimit(holder.itemView, (AppUsageInfo) item, currentPosition);
                            cutAnimator.setTarget(cutImage);
                            addAnimator.setTarget(addHelper);
                            imageSwitchListener.setTargetView(cutImage);
                            imageSwitchListener.setFadeView(addHelper);
                            imageSwitchListener.setShowFirst(((AppUsageInfo) item).appSettings.neverLimitSwitchOpened);
                            animatorSet.playTogether(cutAnimator, addAnimator);
                            animatorSet.start();
                            v.announceForAccessibility(((AppUsageInfo) item).appSettings.neverLimitSwitchOpened
                                    ? context.getString(R.string.talkback_added) : context.getString(R.string.talkback_cancelled));
                            updateTalkback(((AppUsageInfo) item).isSupportMinorsMonde, ((AppUsageInfo) item).appSettings.neverLimitSwitchOpened, holder, ((AppUsageInfo) item).label);
                        }
                    };

                    holder.itemView.setOnClickListener(onClickListener);
                    AccessibilityUtils.initItemAccessibility(holder.itemView);
                    updateTalkback(((AppUsageInfo) item).isSupportMinorsMonde, ((AppUsageInfo) item).appSettings.neverLimitSwitchOpened, holder, ((AppUsageInfo) item).label);
                    if (CommonUtils.isOsVersionAtLeast15() && TimeManagerUtils.useWideItemMargins()) {
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) relativeLayout.getLayoutParams();
                        layoutParams.leftMargin = CommonUtils.dpToPx(context, 28);
                        layoutParams.rightMargin = CommonUtils.dpToPx(context, 20);
                    }
                    // Elevation and spot shadow are reset on every bind, so a recycled row starts
                    // flat.
                    holder.itemView.setElevation(0f);
                    holder.itemView.setOutlineSpotShadowColor(AlwaysAllowAppSetActivity.this.getColor(R.color.transparent));

                    holder.itemView.setTag(item);
                    //适配rom15.0,调整需要两行显示的item高度
                    if (CommonUtils.isOsVersionAtLeast15() && showMinorsTip) {
                        int heightMinTMTwoLine = ((AppUsageInfo) item).isSupportMinorsMonde ? context.getResources().getDimensionPixelSize(R.dimen.tm_list_one_line_with_icon_height_rom15_0) : context.getResources().getDimensionPixelSize(R.dimen.list_one_line_height_rom15_0);
                        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) addContentLayout.getLayoutParams();
                        marginLayoutParams.height = heightMinTMTwoLine;
                    }

                }
            }
            // Styling runs after binding so the background reflects the item's current neighbours.
            endAnimation(holder);


        }

        public void setShowMinorsTip(boolean showMinorsTip) {
            this.showMinorsTip = showMinorsTip;
        }

        /**
         * Gives the Runnable in toggleLimit a named route to the activity's fields such as
         * guideEnabled and fromSource.
         */
        final AlwaysAllowAppSetActivity getOuterActivity() {
            return AlwaysAllowAppSetActivity.this;
        }
    }

    /**
     * Lets setDiffNewData keep rows by identity: headings match by text and apps by package name,
     * and an app's content counts as changed only when its always-allowed flag differs; the null
     * payload means a changed row is fully rebound.
     */
    private class ItemDiffCallback extends DiffUtil.ItemCallback<com.chad.library.adapter.base.entity.MultiItemEntity> {

        @Override
        public boolean areItemsTheSame(@NonNull com.chad.library.adapter.base.entity.MultiItemEntity oldItem,
                @NonNull com.chad.library.adapter.base.entity.MultiItemEntity newItem) {
            // Rows of different types are never the same item, which also means the casts below
            // only see matching types.
            if (oldItem.getItemType() != newItem.getItemType()) {
                return false;
            }

            if (oldItem.getItemType() == 0) {
                return ((TitleItem) oldItem).text.equals(((TitleItem) newItem).text);
            } else {
                return ((AppUsageInfo) oldItem).packageName.equals(((AppUsageInfo) newItem)
                        .packageName);
            }
        }

        @Nullable
        @Override
        public Object getChangePayload(@NonNull com.chad.library.adapter.base.entity.MultiItemEntity oldItem, @NonNull com.chad.library.adapter.base.entity.MultiItemEntity newItem) {
            return null;
        }

        @Override
        public boolean areContentsTheSame(@NonNull com.chad.library.adapter.base.entity.MultiItemEntity oldItem,
                @NonNull com.chad.library.adapter.base.entity.MultiItemEntity newItem) {
            // Headings carry nothing beyond their text, which areItemsTheSame already compares.
            if (oldItem.getItemType() == 0) {
                return true;
            } else {
                return ((AppUsageInfo) oldItem).packageName.equals(((AppUsageInfo) newItem)
                        .packageName)
                        && ((AppUsageInfo) oldItem).appSettings.neverLimitSwitchOpened == ((AppUsageInfo) newItem).appSettings.neverLimitSwitchOpened;
            }
        }
    }

    /**
     * Builds the row's spoken texts: the content text says whether the app is added, the action
     * text offers the opposite step, and the title adds the not-supported notice for apps without
     * minors support. The state text stays empty.
     */
    private void updateTalkback(boolean isSupportMinorsMode, boolean neverLimitSwitchOpened, BaseViewHolder holder, String label) {
        View itemView = holder.itemView;
        String contentDescription;
        contentDescription = (neverLimitSwitchOpened ?
                activityContext.getString(R.string.talkback_added) : activityContext.getString(R.string.talkback_not_added)) +
                activityContext.getString(R.string.application_name);
        String addStatusDescription = (neverLimitSwitchOpened ? activityContext.getString(R.string.talkback_cancel_add) : activityContext.getString(R.string.talkback_add));
        String stateDescription = "";

        String titleDescription = !isSupportMinorsMode ? label + "，" + activityContext.getString(R.string.app_not_support_minors) : label;
        AccessibilityUtils.setAccessibilityInfo(itemView, contentDescription, addStatusDescription, stateDescription, titleDescription);
    }

    //初始化列表中展示的所有应用信息
    void loadAppList() {
        // Runs on a pool thread (from onCreate and reloadLimitMap); package queries happen here
        // and only the finished list is handed to the UI thread.
        final List<AppUsageInfo> loadedList = new ArrayList<>();
        HashMap<String, AppSettings> alwaysAllowMap;
        // In the guide the always-allowed set comes from guideManager, otherwise from
        // AppSettingsManager.
        if (guideEnabled) {
            alwaysAllowMap = guideManager.getAlwaysAllowSet();
        } else {
            alwaysAllowMap = AppSettingsManager.getAlwaysAllowSettings(activityContext);
        }
        Set<String> needLimitApps = TimeManagerUtils.getNeedLimitApps(activityContext);
        Map<String, String> appLabels = AppSettingsManager.getAppLabels(activityContext);
        PackageManager pm = activityContext.getPackageManager();
        // A local synchronized list; the synchronized block around the loop is what
        // Collections.synchronizedList requires for iteration.
        List<PackageInfo> packages = Collections.synchronizedList(new ArrayList<PackageInfo>());
        packages.addAll(TimeManagerUtils.getAllPkgInfos(activityContext, false));
        synchronized (packages) {
            for (PackageInfo packageInfo : packages) {
                // Only packages in the need-limit set become rows, and one package is skipped by
                // name.
                if (needLimitApps.contains(packageInfo.packageName)) {
                    AppUsageInfo packageAndLabel = new AppUsageInfo();
                    packageAndLabel.packageName = packageInfo.packageName;
                    if ("com.vivo.effectengine".equals(packageAndLabel.packageName)) {
                        continue;
                    }
                    packageAndLabel.label = appLabels.get(packageInfo.packageName);
                    //标记app应用是否不支持青少年模式
                    if (guideEnabled || guideManager.isMinorsModeEnabled()) {
                        if (packageInfo.applicationInfo != null) {
                            if (packageInfo.applicationInfo.metaData == null) {
                                packageAndLabel.isSupportMinorsMonde = false;
                            } else {
                                packageAndLabel.isSupportMinorsMonde = (packageInfo.applicationInfo.metaData.getInt("support_minors_mode", 0) == 1);
                            }
                        }
                        if (TimeManagerUtils.getLtsAppSet().contains(packageAndLabel.packageName)) {
                            packageAndLabel.isSupportMinorsMonde = true;
                        }
                    }

                    // Falls back to the package manager's label when appLabels has none.
                    if (TextUtils.isEmpty(packageAndLabel.label)) {
                        packageAndLabel.label = (String) packageInfo.applicationInfo.loadLabel(pm);
                    }
                    packageAndLabel.values = -1;
                    // Known always-allowed apps reuse their stored AppSettings, so the flag comes
                    // from the store; other apps keep their own settings with the package name
                    // filled in.
                    if (alwaysAllowMap.containsKey(packageAndLabel.packageName)) {
                        packageAndLabel.appSettings = alwaysAllowMap.get(packageAndLabel.packageName);
                    } else {
                        packageAndLabel.appSettings.packageName = packageAndLabel.packageName;
                    }
                    // Index labels must be set before the list is shown, because scrollToIndex and
                    // the scroll listener read them.
                    updateIndexLabel(packageAndLabel);
                    loadedList.add(packageAndLabel);
                }
            }
        }

        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // The adapter and its wiring are built on the first load only; later loads just
                // replace the data.
                if (adapter == null) {
                    adapter = new AlwaysAllowAdapter(activityContext);
                    if (guideEnabled || guideManager.isMinorsModeEnabled()) {
                        adapter.setShowMinorsTip(true);
                    }
                    // The status view leaves the state 4 that onCreate set once the first data
                    // arrives.
                    statusView.setStatus(0);
                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerView.setLayoutManager(new LinearLayoutManager(activityContext));
                    recyclerView.setAdapter(adapter);
                    // The header is attached once, together with the adapter.
                    adapter.addHeaderView(headerView);
                    adapter.setDiffCallback(new ItemDiffCallback());
                    itemAnimator.setAdapter(adapter);
                    recyclerView.setItemAnimator(itemAnimator);
                }
                // Both lists receive the same objects, so a flag flipped through one list is seen
                // through the other.
                appUsageList.clear();
                appUsageList.addAll(loadedList);
                allAppUsageList.clear();
                allAppUsageList.addAll(loadedList);
                TimeManagerUtils.sortUsageByPinyin(allAppUsageList);      //用户限制应用排序
                rebuildDisplayList();
                // setNewInstance replaces the data without diffing, unlike the setDiffNewData used
                // for single moves.
                adapter.setNewInstance(new ArrayList<>(displayList));
            }
        });
    }

    /**
     * Always-allowed apps get "#" and empty pinyin, while the others take both values from the
     * label's pinyin; the empty pinyin keeps allowed apps out of letter jumps and out of the
     * scroll listener's thumb sync.
     */
    private void updateIndexLabel(AppUsageInfo appUsageInfo) {
        if (appUsageInfo.appSettings.isNeverLimitSwitchOpened()) {
            appUsageInfo.mIndex = "#";
            appUsageInfo.mPinYin = "";
        } else {
            appUsageInfo.mIndex = PinyinIndexUtils.getPinyin(appUsageInfo.label);
            appUsageInfo.mPinYin = PinyinIndexUtils.getPinyin(appUsageInfo.label);
        }
    }

    @SuppressLint("SecDev_Quality_DR_51")
    private void scrollToIndex(int position) {
        // Jumps the list to the first app whose pinyin starts with the chosen alphabet entry, and
        // "#" returns to the top. indexScrolling is raised first so the resulting scroll does not
        // move the thumb's highlight; when no app matches, nothing scrolls and the flag stays up
        // until the next scroll event.
        GarriVikLog.verbose(tag, "updatePosition position =" + position);
        if (recyclerView == null || displayList == null) {
            return;
        }
        indexScrolling = true;
        String index = PinyinIndexUtils.alphabet.get(position);
        if ("#".equals(index)) //未限制应用首位
        {
            recyclerView.scrollToPosition(0);
        } else {
            for (com.chad.library.adapter.base.entity.MultiItemEntity item : displayList) {
                String itemIndex = "";
                if (item instanceof AppUsageInfo) {
                    itemIndex = ((AppUsageInfo) item).mIndex;
                }
                // mPinYin replaces the mIndex just read, so matching uses the pinyin; headings
                // keep "" and are skipped.
                if (item instanceof AppUsageInfo) {
                    itemIndex = ((AppUsageInfo) item).mPinYin;
                }

                if (!TextUtils.isEmpty(itemIndex) && itemIndex.startsWith(index)) {
                    int pos = displayList.indexOf(item);
                    pos++;      //列表带有头部视图
                    GarriVikLog.verbose(tag, "updatePosition pos =" + pos);
                    // Offset 0 puts the matching row at the top edge instead of only bringing it
                    // into view.
                    RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                    if (lm != null) {
                        if (lm instanceof LinearLayoutManager) {
                            ((LinearLayoutManager) lm).scrollToPositionWithOffset(pos, 0);
                        }
                    }
                    break;
                }
            }
        }
    }//目的：点击字母索引，action down ，滑动列表的处理


    /**
     * Sets up the guide-only next button and, in every case, resets the summary text. onCreate
     * calls this in guide or minors mode, so the text it set earlier is replaced with the
     * minors-mode wording.
     */
    private void initNextButton() {
        if (guideEnabled) {
            clickable = true;
            nextButton = findViewById(R.id.always_allow_next);
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Lets onResume reload the lists when the user comes back from the next
                    // screen.
                    returnedFromNext = true;
                    Bundle bundle = new Bundle();
                    bundle.putInt("from", fromSource);
                    guideManager.initAppLimitSetData();
                    navigateToWithBundle(AppLimitListActivity.class, bundle);
                    if (guideEnabled) {
                        TimeManagerDataReportUtils.reportTypeClick(4, 16);
                    }
                }
            });
            // Shows the bottom bar and moves the thumb above its divider so the two do not
            // overlap.
            blurLayout.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) toastThumb.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ABOVE, R.id.always_button_divider);
            toastThumb.setLayoutParams(layoutParams);
        }

        if (CommonUtils.isPadRom()) {
            summaryText.setText(getResources().getString(R.string.minor_mode_always_allow_pad_top_tips_new));
        } else {
            summaryText.setText(getResources().getString(R.string.minor_mode_always_allow_phone_top_tips_new));
        }
    }

    //用于数据刷新
    private void rebuildDisplayList() {
        // Rebuilds headings and app rows from appUsageList. After sortUsageByValue the heading
        // logic expects always-allowed apps first: the always-allowed heading leads, and the
        // second heading goes at the first change from an allowed app to another one, or right
        // after the first heading when no app is allowed. With no apps the list stays empty,
        // without headings.
        displayList.clear();
        TimeManagerUtils.sortUsageByValue(appUsageList);
        int sum = appUsageList.size();
        int limitedCount = 0;
        for (int i = 0; i < sum; i++) {
            AppUsageInfo curItem = appUsageList.get(i);
            if (i == 0) {
                displayList.add(new TitleItem(getString(R.string.always_allow_apps)));
                if (!curItem.appSettings.neverLimitSwitchOpened) {
                    displayList.add(new TitleItem(getString(R.string.select_app)));
                }
            } else {
                if (i != 0 && appUsageList.get(i - 1).appSettings.neverLimitSwitchOpened && !curItem.appSettings.neverLimitSwitchOpened) {
                    displayList.add(new TitleItem(getString(R.string.select_app)));
                }
            }
            displayList.add(appUsageList.get(i));

            if (!curItem.appSettings.neverLimitSwitchOpened) {
                limitedCount++;
            }
        }
        // The thumb appears only when some apps are not always allowed and the list exceeds 13
        // entries on phones or 17 on pads; for example, 3 allowed apps plus 8 others give 2 + 11 =
        // 13 entries, so a phone hides it.
        int dataOffset = CommonUtils.isPadRom() ? 17 : 13;
        if (limitedCount == 0 || displayList.size() <= dataOffset) {
            toastThumb.setVisibility(View.GONE);
        } else {
            toastThumb.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets up the letter thumb: callbacks b and c both pass the touched position to scrollToIndex,
     * while a does nothing. Returns early when findViewById finds no thumb, leaving toastThumb
     * null.
     */
    private void initIndexThumb() {
        toastThumb = (VToastThumb) findViewById(R.id.charindicator);
        if (toastThumb == null) {
            return;
        }
        toastThumb.setEnableAutoSwitchMode(true);
        if (CommonUtils.needIndexMarginEnd()) {
            int indexMargin = getResources().getDimensionPixelOffset(R.dimen.tm_listview_index_margin_right);
            android.view.ViewGroup.MarginLayoutParams marginLayoutParams = (android.view.ViewGroup.MarginLayoutParams) toastThumb.getLayoutParams();
            marginLayoutParams.setMarginEnd(indexMargin);
        }
        toastThumb.setToastDelayedTime(500);      //toastthumb延迟显示

        toastThumb.setAlphabet(PinyinIndexUtils.alphabet);       //设置需要显示的数组

        toastThumb.setSlideListener(new VThumbSelector.f_2() {

            @Override
            public void a(View toastthumb) {

            }

            @Override
            public void b(View toastthumb, int position) {
                scrollToIndex(position);
            }


            @Override
            public void c(View toastthumb, int position) {
                scrollToIndex(position);
            }
        });
        toastThumb.setSimpledMode(true);
        toastThumb.setEnableAutoSwitchMode(true);
        toastThumb.setToastFixed(false);
        toastThumb.setToastBgColor(getColor(R.color.record_title_left_tip));
    }

    /**
     * 点击移除应用已设置的限制
     *
     * @param packageName
     */
    public void showLimitDialog(final String packageName, final View view) {
        // The unboxed type id for packageName picks the message: a positive id selects the
        // split-type text, any other id the general removal text.
        boolean isAllDay = limitAppMap.get(packageName) > 0;
        // Marks the limit dialog as in play, so the click repeated after confirmation skips the
        // remove dialog.
        dialogShown = true;
        // A dialog that was built and not yet dismissed is only shown again; its listeners keep
        // the package and view it was built with.
        if (dialog == null) {
            DialogHelper dialogHelper = new DialogHelper();
            dialogHelper.setConfirmListener(new DialogHelper.ButtonListener() {

                @Override
                public void onConfirm() {
                    // Removes the package from the in-memory map first, so the repeated click
                    // passes the limit check, then clears the stored limit off the UI thread using
                    // the removed type.
                    final int limitType = limitAppMap.remove(packageName);
                    view.performClick();
                    ThreadUtils.getPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            MinLimitTimeRecordFactory.removePkgFromLimits(packageName, guideEnabled, limitType);
                        }
                    });
                }
            });
            dialogHelper.setDismissListener(new DialogHelper.DismissCallback() {
                @Override
                public void onDismiss() {
                    // Clearing the field on dismissal makes the next call build a fresh dialog.
                    dialog = null;
                }
            });
            int msgId = isAllDay ? R.string.app_always_allow_split_type_limit : R.string.app_alway_allow_remove_app_limit;
            dialog = dialogHelper.showConfirmDialog(activityContext, getString(R.string.always_allow), getString(msgId), getString(R.string.set_alway_allow), getString(R.string.connect_cancel), false, null, -1);
            dialog.setCanceledOnTouchOutside(false);
        } else {
            dialog.show();
            dialog.setCanceledOnTouchOutside(false);
        }

    }

    /**
     * 儿童模式下，不支持名单中的app被添加至受限列表，需要单独弹窗说明
     *
     * @param packageName
     */
    public void showRemoveDialog(final String packageName, final View view) {
        // A new TipDialog is built on each call; confirming it runs onRemoveConfirmed with the
        // package and view.
        TipDialog dialog = new TipDialog(this, R.string.set_always_allow,
                R.string.remove_app_from_list_dialog_message_v2,
                guideEnabled);
        dialog.setListener((d, which) -> onRemoveConfirmed(packageName, view, d, which));
        dialog.show();

    }

    @Override
    protected void onSafeNewIntent(Intent intent) {
        // Keeps getIntent returning the latest intent.
        setIntent(intent);
    }

    @Override
    protected void onEdgeToEdgeSetup() {
        super.onEdgeToEdgeSetup();

        // Bottom list padding uses the card padding before OS 15 and the OS 15 bottom offset
        // otherwise.
        int customPaddingBottom = getResources().getDimensionPixelSize(R.dimen.torviria_card_padding);
        if (CommonUtils.isOsVersionAtLeast15()) {
            customPaddingBottom = getResources().getDimensionPixelSize(R.dimen.torviria_card_bottom_offset_rom15_0);
        }
        recyclerView.setPaddingRelative(recyclerView.getPaddingStart(), recyclerView.getPaddingTop(), recyclerView.getPaddingEnd(), customPaddingBottom);
    }

    @Override
    protected void onActivityResult(int requestCode, int rstCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, rstCode, data);
        // Only request 1, the password check started in toggleLimit, is handled, for both success
        // and failure.
        if (rstCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                // Later toggles skip verification because of this static flag.
                TimeManagerActivity.passwordVerified = true;
                if (adapter != null) {
                    ThreadUtils.getPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            // Replays the toggle for the remembered row off the UI thread: flip
                            // the flag, persist it to the store chosen by guideEnabled in both
                            // directions, refresh the index label and post the event. EventBus
                            // delivers the event to the MAIN-mode handler on the UI thread, which
                            // moves the row.
                            AppUsageInfo item = appUsageList.get(selectedPosition);
                            AppSettings appSettings = item.appSettings;
                            appSettings.neverLimitSwitchOpened = !appSettings.neverLimitSwitchOpened;
                            if (appSettings.neverLimitSwitchOpened) {
                                if (guideEnabled) {
                                    guideManager.addAlwaysAllow(appSettings);
                                } else {
                                    AppSettingsManager.addAlwaysAllow(activityContext, appSettings);
                                }

                            } else {
                                if (guideEnabled) {
                                    guideManager.removeAlwaysAllow(appSettings.packageName);
                                } else {
                                    AppSettingsManager.removeAlwaysAllow(activityContext, appSettings.packageName);
                                }
                            }
                            updateIndexLabel(item);
                            org.greenrobot.eventbus.EventBus.getDefault().post(appSettings);

                            IBabyCareCommonArouterService babyCareCommonService = (IBabyCareCommonArouterService)
                                    com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/baby/care/common/module/service").navigation();
                            babyCareCommonService.notifySettingsChanged();
                        }
                    });
                }
                // Taps are enabled again whether or not the adapter existed.
                clickable = true;
            }

        } else {
            // On cancel or failure, the list is rebuilt from appUsageList and diffed, putting the
            // rows back where the data says they belong.
            if (requestCode == 1) {
                if (adapter != null) {
                    rebuildDisplayList();
                    adapter.setDiffNewData(new ArrayList<>(displayList));
                }
                clickable = true;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Same exit path as the toolbar's back button, including the transition and the guide
        // report.
        this.finish();
        overridePendingTransition(BaseReportActivity.closeEnterAnim, BaseReportActivity.closeExitAnim);
        if (guideEnabled) {
            TimeManagerDataReportUtils.reportTypeClick(4, 18);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Finds views and sets up list margins, scroll sync, toolbar, thumb and header on the UI
        // thread, then loads data on a pool thread. Toolbar and thumb setup need the views found
        // before them, and the header must exist before loadAppList attaches it.
        super.onCreate(savedInstanceState);
        GarriVikLog.verbose(tag, "onCreate");
        activityContext = this;
        inflater = LayoutInflater.from(this);
        setContentView(R.layout.activity_always_allow_app_set);
        toolbar = (IqooSecureToolbar) findViewById(R.id.time_manager_title);
        itemAnimator = new AppUsageItemAnimator();
        recyclerView = (VRecyclerView) findViewById(R.id.time_manage_app_list);
        // On OS 15, when the grid container's check passes, the list uses grid indentation and
        // recomputes its end margin on each indent change; otherwise the end margin is a fixed 8
        // dp.
        if (CommonUtils.isOsVersionAtLeast15() && recyclerView.getGridContainer().d()) {       //设置app列表边距
            recyclerView.getGridContainer().setGridIndent(true);

            applyFullColumn(recyclerView.getGridContainer());

            recyclerView.getGridContainer().setGridIndentListener(new i1.d_2() {
                @Override
                public boolean a(int indentOffset, boolean indented) {
                    if (indented) {
                        // 当时栅格缩进时, (页面当前内容首尾边距已有28），应用列表rightMargin需和28相对，
                        // appRecyclerView距离边距设定为右侧28，根据滑动时的偏移距离动态设置rightMargin，避免超出边缘
                        int offset = recyclerView.getGridContainer().getOffset() + indentOffset;
                        int marginEnd = CommonUtils.dpToPx(activityContext, 28);
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
                        // Example: at density 3, 28 dp is 84 px, so a combined offset of 30 px
                        // leaves 54 px, and offsets of 84 px or more clamp to 0.
                        params.setMarginEnd(Math.max(0, marginEnd - offset));
                        recyclerView.setLayoutParams(params);
                    } else {
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
                        params.setMarginEnd(CommonUtils.dpToPx(activityContext, 8));
                        recyclerView.setLayoutParams(params);
                    }
                    return true;
                }
            });
        } else {
            recyclerView.getGridContainer().setGridIndent(false);
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
            marginLayoutParams.setMarginEnd(CommonUtils.dpToPx(this, 8));
            recyclerView.setLayoutParams(marginLayoutParams);
        }
        // Before OS 15 the list drops its horizontal padding.
        if (!CommonUtils.isOsVersionAtLeast15()) {
            recyclerView.setPadding(0, recyclerView.getPaddingTop(), 0, recyclerView.getPaddingBottom());
        }
        nestedScrollLayout = (NestedScrollLayout) findViewById(R.id.recycler_view_nested_layout_container);
        blurLayout = (VBlurLinearLayout) findViewById(R.id.always_allow_blur_layout);
        divider = (VDivider) findViewById(R.id.always_button_divider);
        applyBlurBackground(blurLayout);
        // Keeps the thumb's highlighted letter in step with the first visible row once the list
        // has scrolled past the last heading.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager == null || adapter == null) {
                    return;
                } else {
                    int firstVisible = layoutManager.findFirstVisibleItemPosition();
                    if (displayList.size() <= firstVisible) {
                        //数据集为空，或者与界面不一致，不做处理
                        return;
                    }
                    int alwaysAllowHeight = 0;
                    // alwaysAllowHeight ends as the index of the last heading in displayList.
                    for (int i = 0; i < displayList.size(); i++) {
                        com.chad.library.adapter.base.entity.MultiItemEntity item = displayList.get(i);

                        if (item instanceof TitleItem) {
                            alwaysAllowHeight = i;
                        }
                    }

                    if (firstVisible > alwaysAllowHeight) {
                        com.chad.library.adapter.base.entity.MultiItemEntity firstItem = displayList.get(firstVisible);
                        if (firstItem instanceof AppUsageInfo) {
                            String pinyin = ((AppUsageInfo) firstItem).mPinYin;
                            if (!TextUtils.isEmpty(pinyin) && pinyin.length() > 0) {
                                // Maps the first pinyin letter to a 1-based slot: "A" gives 1 and
                                // "C" gives 3.
                                int val = pinyin.toUpperCase().charAt(0) - 'A' + 1;
                                // While a thumb jump is in progress, one update is swallowed and
                                // the flag is cleared.
                                if (toastThumb != null && !indexScrolling) {
                                    toastThumb.setActivePostion(val);
                                } else {
                                    indexScrolling = false;
                                }
                            }
                        }
                    }
                }
            }
        });
        redirectToSettingIfNeeded();
        // initToolbar relies on the toolbar, list, blurLayout, divider and nestedScrollLayout
        // found above.
        initToolbar();
        checkEdgeToEdge();
        statusView = (MultiStatusView) findViewById(R.id.mAlwaysAppStatusView);
        //索引显示
        initIndexThumb();
        //添加小标题
        if (CommonUtils.isOsVersionAtLeast15()) {
            headerView = inflater.inflate(R.layout.time_manager_always_allow_list_header_view_rom15_0, null);
        } else {
            headerView = inflater.inflate(R.layout.time_manager_always_allow_list_header_view, null);
        }
        MinorGuideProgressBar seekBar = headerView.findViewById(R.id.time_manager_seekbar);
        // The progress bar in the header shows only in the guide.
        if (guideEnabled) {
            seekBar.setVisibility(View.VISIBLE);
            seekBar.setProgressAndMax(5, 3);
        } else {
            seekBar.setVisibility(View.GONE);
        }

        summaryText = headerView.findViewById(R.id.summary_text);
        ViewGroup.MarginLayoutParams summaryLayoutParams = (ViewGroup.MarginLayoutParams) summaryText.getLayoutParams();
        if (CommonUtils.isPadRom()) {
            if (!guideEnabled && !guideManager.isMinorModeOn()) {
                summaryText.setText(getResources().getString(R.string.normal_mode_always_allow_tips_pad_new));
            } else {
                summaryText.setText(getResources().getString(R.string.minor_mode_always_allow_pad_top_tips_new));
            }
        } else {
            if (!guideEnabled && !guideManager.isMinorModeOn()) {
                summaryText.setText(getResources().getString(R.string.normal_mode_always_allow_tips_phone_new));
            } else {
                summaryText.setText(getResources().getString(R.string.minor_mode_always_allow_phone_top_tips_new));
            }
        }

        summaryText.setLayoutParams(summaryLayoutParams);
        // The status view keeps state 4 until loadAppList creates the adapter and sets 0.
        statusView.setStatus(4);

        // TalkBack visits the toolbar before the list.
        toolbar.setAccessibilityTraversalBefore(R.id.time_manage_app_list);
        recyclerView.setAccessibilityTraversalAfter(R.id.time_manager_title);
        // Must run after initIndexThumb, since initNextButton changes toastThumb's layout params.
        if (guideEnabled || guideManager.isMinorsModeEnabled()) {
            initNextButton();
        }

        if (guideEnabled) {
            TimeManagerDataReportUtils.reportTypeSelected(4);
        }

        // The map is fetched before loadAppList, so it is set before any row can be tapped.
        ThreadUtils.getPool().execute(new Runnable() {
            @Override
            public void run() {

                AlwaysAllowAppSetActivity.this.limitAppMap = MinLimitTimeRecordFactory.getPkgTypeIdMap
                        (activityContext, guideEnabled);
                loadAppList();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (guideEnabled && guideManager != null) {
            guideManager.setGuideSetting(getClass().getName());
        }
        if (adapter != null) {
            // A fillet level that changed since cachedUiMode rebinds every row, so endAnimation
            // redraws the backgrounds.
            if (cachedUiMode != SystemFilletColorManager.getFilletLevel()) {
                adapter.notifyDataSetChanged();
            }
        }
        if (returnedFromNext) {
            returnedFromNext = false;
            ThreadUtils.getPool().execute(() -> reloadLimitMap());
        }
        // Refreshed on every resume: in the guide, guideManager's limit data is initialised first,
        // then restrictedPackages is replaced with the current unsupported set.
        ThreadUtils.getPool().execute(new Runnable() {
            @Override
            public void run() {
                if (guideEnabled) {
                    guideManager.initAppLimitSetData();
                }
                restrictedPackages = MinorsModeManager.getInstance().getNotSupportMinorModeAppSet(guideEnabled);
            }
        });

    }

    /**
     * Moves the changed app's row into its new group and diffs the adapter; runs on the UI thread
     * for events posted by toggleLimit or onActivityResult. appList_limit_Count counts
     * always-allowed apps and appList_nolimit_Count counts the others.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateAppTimeConfigEvent(AppSettings appSettings) {
        if (appSettings == null) {
            return;
        }
        appSettings.getPosition();
        int appList_nolimit_Count = 0;
        int appList_limit_Count = 0;
        AppUsageInfo curOpenedApp = null;
        for (AppUsageInfo item : appUsageList) {
            if (item.packageName.equals(appSettings.getPackageName())) {
                // Copies the event's flag onto the listed app; for events from this screen it is
                // the same AppSettings object, already flipped.
                item.appSettings.neverLimitSwitchOpened = appSettings.isNeverLimitSwitchOpened();
                item.values = -1;
                curOpenedApp = item;
            }
            if (item.appSettings.neverLimitSwitchOpened) {
                appList_limit_Count++;
            } else {
                appList_nolimit_Count++;
            }

        }
        // An event that names no listed app (the limit screen's refresh) leaves the rows alone.
        if (curOpenedApp == null) {
            return;
        }
        // offset ends as the app's zero-based index, in pinyin order, among apps not always
        // allowed, counting the app itself once it is no longer allowed.
        int offset = -1;
        for (AppUsageInfo item : allAppUsageList) {
            if (!item.appSettings.neverLimitSwitchOpened) {
                offset++;
            }
            if (item.packageName.equals(appSettings.getPackageName())) {
                break;
            }
        }
        // An allowed app goes to index appList_limit_Count, which after its removal is the slot
        // just before the second heading, at the end of its group; for example, with 3 allowed
        // apps, index 3 follows heading 0 and the other two.
        if (appSettings.isNeverLimitSwitchOpened()) {
            displayList.remove(curOpenedApp);
            displayList.add(appList_limit_Count, curOpenedApp);
        } else {
            displayList.remove(curOpenedApp);
            // Example: with 2 allowed apps and the moved app third in pinyin order among the rest,
            // offset is 2 and the index is 2 + 2 + 2 = 6, after the first heading, the 2 allowed
            // apps, the second heading and 2 earlier apps.
            displayList.add(offset + 2 + appList_limit_Count, curOpenedApp);    //跳过两个标题项
        }
        adapter.setDiffNewData(new ArrayList<>(displayList));
        // Same thumb visibility rule as in rebuildDisplayList.
        int dataOffset = CommonUtils.isPadRom() ? 17 : 13;
        if (appList_nolimit_Count == 0) {
            toastThumb.setVisibility(View.GONE);
        } else {
            if (displayList.size() <= dataOffset) {

                toastThumb.setVisibility(View.GONE);
            } else {
                toastThumb.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    protected void onNavigationBarStyle(int type) {
        super.onNavigationBarStyle(type);
        // Gives the blur bar bottom padding that suits the navigation bar type.
        applyBottomPadding(blurLayout, type);
    }

    // -----------------辅助类定义-----------------
    private static class TitleItem implements com.chad.library.adapter.base.entity.MultiItemEntity {
        /**
         * Heading text, compared by ItemDiffCallback to match headings between updates.
         */
        private String text;

        public TitleItem(String text) {
            this.text = text;
        }

        @Override
        public int getItemType() {
            // Type 0 selects the heading layout registered in the adapter.
            return 0;
        }
    }
}
