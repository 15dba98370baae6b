/*
 * Binds the rows of a guard-detail list, where each GuardBean carries an int type that picks one
 * of the layouts registered in the constructor and a data object whose class depends on that type.
 * The list asks getItemViewType for the bean's type, and convert then casts the bean's data to
 * what that type expects and fills a ListContent row. Card rows get their corners, spacing and
 * divider from applyCardLayout, driven by the bean's card position code, with corner radius from
 * getFilletRadius. updateItems replaces the list contents in place and leaves change notification
 * to the caller.
 */
package app.guard.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torviria.core.utils.VThemeIconUtils;
import com.vivo.garrivik.local.CommonAppFeature;
import com.vivo.garrivik.local.bean.AppGazeInfoDO;
import com.vivo.garrivik.local.bean.AppLimitSetData;
import com.vivo.garrivik.local.bean.AppUsageInfo;
import com.vivo.garrivik.local.bean.GuardBean;
import com.vivo.garrivik.local.bean.SleepTimeItem;
import com.vivo.garrivik.local.heath.R;
import com.vivo.garrivik.local.utils.CommonUtils;
import com.vivo.familycare.local.utils.FontSizeUtils;
import com.vivo.garrivik.local.utils.Image;
import com.vivo.garrivik.local.utils.SystemFilletColorManager;
import com.vivo.garrivik.local.utils.TimeManagerUtils;
import com.vivo.garrivik.local.widget.ListContent;

import java.util.List;

import app.accessibility.AccessibilityUtils;
import app.timelimit.ui.TimePickerDialog;

public class GuardDetailAdapter extends BaseMultiItemQuickAdapter<GuardBean, BaseViewHolder> {

    /**
     * Used for resources, strings and dp conversion on every bind, and by getFilletRadius.
     */
    Context context;
    /**
     * Built once in the constructor and reused for every gaze-detection icon load in convert.
     */
    RequestOptions requestOptions;

    public GuardDetailAdapter(List<GuardBean> list, Context context) {
        super(list);
        this.context = context;
        // The same type numbers map to either the newer or the older layout set; the choice is
        // made once at construction, so convert finds the same view ids whichever set was
        // inflated.
        if (CommonUtils.isOsVersionAtLeast15()) {
            addItemType(4, R.layout.item_guard_detail_divider_rom15_0);
            addItemType(3, R.layout.item_guard_detail_unset_data_rom15_0);
            addItemType(5, R.layout.item_guard_detail_stop_time_content_rom15_0);
            addItemType(6, R.layout.item_guard_detail_available_time_content_rom15_0);
            addItemType(7, R.layout.item_guard_detail_app_limit_content_rom15_0);
            addItemType(8, R.layout.item_guard_detail_always_allow_content_rom15_0);
            addItemType(9, R.layout.item_guard_detail_health_care_content_rom15_0);
            addItemType(10, R.layout.item_guard_detail_install_permission_content_rom15_0);
            addItemType(11, R.layout.item_guard_detail_gaze_detection_content_rom15_0);

            addItemType(13, R.layout.item_minors_mode_rom15_0);
        } else {
            addItemType(4, R.layout.item_guard_detail_divider);
            addItemType(3, R.layout.item_guard_detail_unset_data);
            addItemType(5, R.layout.item_guard_detail_stop_time_content);
            addItemType(6, R.layout.item_guard_detail_available_time_content);
            addItemType(7, R.layout.item_guard_detail_app_limit_content);
            addItemType(8, R.layout.item_guard_detail_always_allow_content);
            addItemType(9, R.layout.item_guard_detail_health_care_content);
            addItemType(10, R.layout.item_guard_detail_install_permission_content);
            addItemType(11, R.layout.item_guard_detail_gaze_detection_content);

            addItemType(13, R.layout.item_minors_mode);
        }
        // The same drawable serves as placeholder while loading and as the error image on failure;
        // the signature adds TimeManagerUtils.signatureKey to Glide's cache key, so cached icons
        // are reused only while that key stays the same.
        requestOptions = new RequestOptions()
                .placeholder(R.drawable.apk_file)
                .error(R.drawable.apk_file)
                .signature(new ObjectKey(TimeManagerUtils.signatureKey));
    }

    @Override
    public int getItemCount() {
        // Counts only the beans in the data list.
        return getData().size();
    }

    @Override
    public int getItemViewType(int position) {
        // The bean's own type field decides the row layout, so every bean must carry one of the
        // numbers registered in the constructor.
        return getData().get(position).type;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, GuardBean data) {

        // Each case casts getDataInfo to the class its type expects; types 8 and 11 test with
        // instanceof and hide the row content when the data is of another class.
        switch (holder.getItemViewType()) {
            case 3:
                // Only with the newer style does this row get padding and a rounded fill; with
                // older layouts it stays as inflated.
                if (CommonUtils.isOsVersionAtLeast15()) {
                    int mPadding = (int) context.getResources().getDimension(R.dimen.torviria_card_custom_outer_offset_rom15_0);
                    // Vertical padding is a fixed 4dp, horizontal padding comes from a dimension
                    // resource.
                    int mVerticalPadding = CommonUtils.dpToPx(context, 4.0f);
                    holder.itemView.setPadding(mPadding, mVerticalPadding, mPadding, mVerticalPadding);
                    SystemFilletColorManager.applyFillet(holder.itemView, getFilletRadius());
                    AccessibilityUtils.applyCardAccessibility(holder.itemView);
                }
                break;
            case 5:
                SleepTimeItem sleepTimeItem = (SleepTimeItem) data.getDataInfo();
                long startTime = sleepTimeItem.getStartTime();
                long endTime = sleepTimeItem.getEndTime();
                ListContent stopTimeContent = holder.findView(R.id.stopContent);
                if (stopTimeContent != null) {
                    // The title joins formatted start and end times; the third argument is true
                    // when start is later than end, for example start 5000 and end 3000 passes
                    // true.
                    stopTimeContent.setTitle(CommonAppFeature.getInstance().getString(R.string.stop_time_list_item_content,
                            TimePickerDialog.formatTimestamp(CommonAppFeature.getInstance(), startTime),
                            TimePickerDialog.formatTimestampWithPrefix(CommonAppFeature.getInstance(), endTime, startTime > endTime)));
                    stopTimeContent.setSubtitle(sleepTimeItem.getSelectWeekDayNames());
                    // The card position code picks corners, spacing and divider for this row.
                    applyCardLayout(stopTimeContent, data.getCardPosition(), holder.getItemViewType());
                }
                break;
            case 6:
                ListContent availableTimeContent = holder.findView(R.id.availableContent);
                if (availableTimeContent != null) {
                    availableTimeContent.setTitle(data.title);
                    // Type 6 data is the summary text itself.
                    availableTimeContent.setSummary((String) data.getDataInfo());
                    applyCardLayout(availableTimeContent, data.getCardPosition(), holder.getItemViewType());
                }
                break;
            case 7:
                AppLimitSetData appLimitSetData = (AppLimitSetData) data.getDataInfo();
                ListContent appLimitContent = holder.findView(R.id.appLimitContent);
                if (appLimitContent != null) {
                    // Card layout is applied before text and icon are filled in.
                    applyCardLayout(appLimitContent, data.getCardPosition(), holder.getItemViewType());
                    bindAppIcon(appLimitSetData, appLimitContent.getIconView());
                    appLimitContent.setTitle(appLimitSetData.mLabel);
                    String subTitle = appLimitSetData.getSubTitle(context);
                    if (appLimitSetData.isUnSupportMinorMode) {
                        appLimitContent.setSubtitle(subTitle + context.getString(R.string.app_not_support_minors));
                    } else {
                        // Null and empty subtitles both become an empty subtitle, so a reused row
                        // never keeps an earlier app's subtitle.
                        if (!TextUtils.isEmpty(subTitle)) {
                            appLimitContent.setSubtitle(subTitle);
                        } else {
                            appLimitContent.setSubtitle("");
                        }
                    }
                    // Cleared first because only the two-minute branch sets a description; without
                    // this a reused row would keep that spoken text.
                    appLimitContent.getSummaryView().setContentDescription(null);
                    // The first matching branch wins: both switches 0 gives the not-open text
                    // before always-allow or forbid are checked; for example limitSwitch 1,
                    // mStopTimeSwitch 0 and limit 120000 reaches the two-minute branch.
                    if (appLimitSetData.limitSwitch == 0 && appLimitSetData.mStopTimeSwitch == 0) {
                        appLimitContent.setSummary(context.getString(R.string.not_open_app_limit));
                        // Each return here and in the next two branches leaves convert, so the
                        // setItemAccessibility call after the switch does not run for those rows.
                        return;
                    } else if (appLimitSetData.isAlwaysAllow()) {
                        appLimitContent.setSummary(context.getString(R.string.always_allow));
                        return;
                    } else if (appLimitSetData.isForbidUse() || appLimitSetData.isAllAppsAndTypesForbidUse()) {
                        appLimitContent.setSummary(context.getString(R.string.forbid_use));
                        return;
                    } else if (appLimitSetData.limitSwitch == 1 && appLimitSetData.mStopTimeSwitch != 1
                            && appLimitSetData.getLimitTime() == 120000L) {
                        // 120000 ms is two minutes; only the spoken description differs, the
                        // visible summary is built the same way as in the last branch.
                        appLimitContent.getSummaryView().setContentDescription(CommonAppFeature.getInstance().getString(R.string.talkback_guard_app_limit_two_minute));
                        appLimitContent.setSummary(appLimitSetData.getSummary(context, R.string.used_enable));
                    } else {
                        appLimitContent.setSummary(appLimitSetData.getSummary(context, R.string.used_enable));
                    }
                }
                break;
            case 8:
                ListContent alwaysAllowContent = holder.findView(R.id.alwaysAllowContent);
                if (alwaysAllowContent != null) {
                    // Set before the branch so rows with and without app data get widget type 1.
                    alwaysAllowContent.setWidgetType(1);
                    TextView titleView = alwaysAllowContent.getTitleView();
                    // Rows whose data is not AppUsageInfo hide title and icon and are left out of
                    // accessibility.
                    if (data.getDataInfo() instanceof AppUsageInfo) {
                        AppUsageInfo appUsageInfo = (AppUsageInfo) data.getDataInfo();
                        titleView.setVisibility(View.VISIBLE);
                        alwaysAllowContent.setTitle(appUsageInfo.label);
                        alwaysAllowContent.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
                        alwaysAllowContent.getIconView().setVisibility(View.VISIBLE);
                        TimeManagerUtils.loadAppIconInto(appUsageInfo.packageName, alwaysAllowContent.getIconView());
                        // Size is taken in sp from an integer resource, then capped by
                        // FontSizeUtils at level 5; long names stay on one line with an end
                        // ellipsis.
                        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, context.getResources().getInteger(R.integer.application_name_text_size));
                        FontSizeUtils.limitTextViewSize(context, titleView, 5);
                        titleView.setSingleLine();
                        titleView.setEllipsize(TextUtils.TruncateAt.END);
                    } else {
                        titleView.setVisibility(View.GONE);
                        alwaysAllowContent.getIconView().setVisibility(View.GONE);
                        alwaysAllowContent.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                    }
                    // These rows do not use applyCardLayout; divider and both spacings are reset
                    // directly.
                    alwaysAllowContent.showDivider(false);
                    alwaysAllowContent.setBottomSpacing(0);
                    alwaysAllowContent.setTopSpacing(0);
                }
                break;
            case 9:
                ListContent healthCareContent = holder.findView(R.id.healthCareContent);
                if (healthCareContent != null) {
                    healthCareContent.setTitle(data.title);
                    healthCareContent.setSummary((String) data.getDataInfo());
                    applyCardLayout(healthCareContent, data.getCardPosition(), holder.getItemViewType());
                }
                break;
            case 10:
                ListContent installContent = holder.findView(R.id.installContent);
                if (installContent != null) {
                    installContent.setTitle(data.title);
                    installContent.setSummary((String) data.getDataInfo());
                    applyCardLayout(installContent, data.getCardPosition(), holder.getItemViewType());
                }
                break;
            case 11:
                ListContent gazeDetectionContent = holder.findView(R.id.gazeDetectionContent);
                if (gazeDetectionContent != null) {
                    TextView titleView = gazeDetectionContent.getTitleView();
                    if (data.getDataInfo() instanceof AppGazeInfoDO) {
                        titleView.setVisibility(View.VISIBLE);
                        AppGazeInfoDO appUsageInfo = (AppGazeInfoDO) data.getDataInfo();
                        gazeDetectionContent.setTitle(appUsageInfo.appName);
                        gazeDetectionContent.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
                        // Unlike type 8, widget type 1 is set only when app data is present.
                        gazeDetectionContent.setWidgetType(1);
                        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, context.getResources().getInteger(R.integer.application_name_text_size));
                        FontSizeUtils.limitTextViewSize(context, titleView, 5);
                        titleView.setSingleLine();
                        titleView.setEllipsize(TextUtils.TruncateAt.END);
                        gazeDetectionContent.getIconView().setVisibility(View.VISIBLE);
                        // Loaded through Glide with the application instance and the shared
                        // requestOptions, so placeholder, error image and cache signature match
                        // across rows.
                        Glide.with(CommonAppFeature.getInstance())
                                .load(Image.forPackage(appUsageInfo.pkgName))
                                .apply(requestOptions)
                                .into(gazeDetectionContent.getIconView());
                    } else {
                        titleView.setVisibility(View.GONE);
                        gazeDetectionContent.getIconView().setVisibility(View.GONE);
                        gazeDetectionContent.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                    }
                    gazeDetectionContent.showDivider(false);
                    gazeDetectionContent.setBottomSpacing(0);
                    gazeDetectionContent.setTopSpacing(0);
                }
                break;
            case 13:
                ListContent minorsModeListContent = holder.findView(R.id.minorsModeListContent);
                // Type 13 data is a Boolean; true shows the open text, false the not-open text.
                Boolean status = (Boolean) data.getDataInfo();
                if (minorsModeListContent != null) {
                    if (status) {
                        minorsModeListContent.setSummary(context.getString(R.string.juvenile_model_open));
                    } else {
                        minorsModeListContent.setSummary(context.getString(R.string.juvenile_model_not_open));
                    }
                    minorsModeListContent.setSelectable(false);
                }
                break;
        }
        // Runs for every type except the type 7 rows that returned early.
        AccessibilityUtils.setItemAccessibility(holder.itemView, false);
    }

    /**
     * Icon source priority: a nonzero resId loads a type icon; otherwise non-empty combined bitmap
     * bytes show getLimitBitmap; otherwise the app icon is loaded by package name, e.g. resId 0
     * with a zero-length array falls to the package icon.
     */
    public void bindAppIcon(AppLimitSetData dataInfo, ImageView gIconImage) {
        if (dataInfo.resId != 0) {
            TimeManagerUtils.loadTypeIconInto(dataInfo.resId, gIconImage);
        } else if (dataInfo.getmCombileBitmap() != null && dataInfo.getmCombileBitmap().length > 0) {
            gIconImage.setImageBitmap(dataInfo.getLimitBitmap());
        } else {
            TimeManagerUtils.loadAppIconInto(dataInfo.mPkgName, gIconImage);
        }
    }

    /**
     * Computed on each call, so theme or level changes show on the next bind.
     */
    private float getFilletRadius() {
        float filletRadius;
        // This branch uses isRom15OrAbove rather than the isOsVersionAtLeast15 check used for
        // layouts and styles.
        if (CommonUtils.isRom15OrAbove()) {
            filletRadius = VThemeIconUtils.getFilletByStyle(context, 100, true);
        } else {
            // Levels 0 to 3 map to four dimension resources; any other level gives radius 0,
            // square corners.
            int filletLevel = SystemFilletColorManager.getFilletLevel();
            switch (filletLevel) {
                case 0:
                    filletRadius = context.getResources().getDimension(R.dimen.card_fillet_level_one);
                    break;
                case 1:
                    filletRadius = context.getResources().getDimension(R.dimen.card_fillet_level_two);
                    break;
                case 2:
                    filletRadius = context.getResources().getDimension(R.dimen.card_fillet_level_three);
                    break;
                case 3:
                    filletRadius = context.getResources().getDimension(R.dimen.card_fillet_level_four);
                    break;
                default:
                    filletRadius = 0;
                    break;
            }
        }
        return filletRadius;
    }

    // Sets background, corners, spacing and divider from the card position code.
    public void applyCardLayout(ListContent view, int layoutType, int itemType) {
        // Codes 1, 2, 4, 5, 8 and 10 set corners from four flags plus the ROM style; 3, 12 and 15
        // use preset card styles; 16, 32 and unknown codes use the middle style. For example code
        // 12 gives the top style with a divider, and code 32 the middle style with 4dp top
        // spacing.
        switch (layoutType) {
            case 1:
                view.showDivider(false);
                // Codes 1 and 2 add 4dp top spacing; codes 4 and 8 add 4dp bottom spacing instead.
                view.setCardCorners(getFilletRadius(), false, false, true, false);
                applyRomStyle(view);
                view.setTopSpacing(CommonUtils.dpToPx(context, 4f));
                break;
            case 2:
                view.showDivider(false);
                view.setCardCorners(getFilletRadius(), false, false, false, true);
                applyRomStyle(view);
                view.setTopSpacing(CommonUtils.dpToPx(context, 4f));
                break;
            case 3:
                view.setBottomCardStyle();
                view.showDivider(false);
                break;
            case 4:
                view.showDivider(false);
                view.setCardCorners(getFilletRadius(), false, true, false, false);
                applyRomStyle(view);
                view.setBottomSpacing(CommonUtils.dpToPx(context, 4f));
                break;
            case 5:
                view.showDivider(false);
                view.setCardCorners(getFilletRadius(), false, true, true, false);
                applyRomStyle(view);
                break;
            case 8:
                view.showDivider(false);
                view.setCardCorners(getFilletRadius(), true, false, false, false);
                applyRomStyle(view);
                view.setBottomSpacing(CommonUtils.dpToPx(context, 4f));
                break;
            case 10:
                view.showDivider(false);
                view.setCardCorners(getFilletRadius(), true, false, false, true);
                applyRomStyle(view);
                break;
            case 12:
                view.setTopCardStyle();
                view.showDivider(true);
                break;
            case 32:
                view.setMiddleCardStyle();
                view.setTopSpacing(CommonUtils.dpToPx(context, 4f));
                // In every middle-style case item types 8 and 11 never show a divider, other types
                // always do.
                if (itemType == 8 || itemType == 11) {
                    view.showDivider(false);
                } else {
                    view.showDivider(true);
                }
                break;
            case 15:
                view.setSingleCardStyle();
                view.showDivider(false);
                break;
            case 16:
                view.setMiddleCardStyle();
                view.setBottomSpacing(CommonUtils.dpToPx(context, 4f));
                if (itemType == 8 || itemType == 11) {
                    view.showDivider(false);
                } else {
                    view.showDivider(true);
                }
                break;
            // Any code not listed, 0 included, lands here.
            default:
                view.setMiddleCardStyle();
                if (itemType == 8 || itemType == 11) {
                    view.showDivider(false);
                } else {
                    view.showDivider(true);
                }
                break;
        }
        // Every code ends with the row not selectable.
        view.setSelectable(false);
    }

    /**
     * Uses the same check as the constructor, so the style matches the layout set that was
     * inflated.
     */
    private void applyRomStyle(ListContent view) {
        if (CommonUtils.isOsVersionAtLeast15()) {
            view.useRom15Style();
        } else {
            view.useLegacyStyle();
        }
    }

    /**
     * Puts the items in place of the shown ones without notifying; the caller tells the list which
     * rows changed.
     */
    public void updateItems(List<GuardBean> items) {
        List<GuardBean> data = getData();
        // If the caller passes the adapter's own list, clear would empty it before addAll copies
        // it, leaving no rows.
        if (items == data) {
            return;
        }
        data.clear();
        // A null list leaves the adapter with no rows.
        if (items != null) {
            data.addAll(items);
        }
    }
}
