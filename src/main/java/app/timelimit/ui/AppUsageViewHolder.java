/*
 * Builds and fills one row of an app-usage list, with the row layout chosen by the integer list
 * type given to the constructor. getItemView must run before bind: it inflates a layout and caches
 * its child views in fields, and bind then writes one AppUsageInfo into those cached views,
 * null-checking them because not every layout or branch sets each one. bind also writes back into
 * the info object: it fills in a missing label from the package manager and recomputes the
 * foreground time. Tapping the foreground/background icon opens a tip popup through
 * showForegroundBackgroundTip.
 */
package app.timelimit.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.components.progress.VProgressBar;
import com.vivo.garrivik.local.bean.AppUsageInfo;
import com.vivo.garrivik.local.heath.R;
import com.vivo.garrivik.local.utils.TimeManagerDateUtils;
import com.vivo.garrivik.local.utils.CommonUtils;
import com.vivo.garrivik.local.utils.DynamicIconUtils;
import com.vivo.garrivik.local.utils.TimeManagerUtils;
import com.vivo.familycare.local.utils.FontSizeUtils;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.TimeManagerPrefs;
import app.compat.NightModeUtils;
import accessibility.AccessibilityUtils;
import ui.TipsPopupView;

public class AppUsageViewHolder {
    /**
     * Replaced on every getItemView call, so the holder always refers to the most recently
     * inflated row.
     */
    View itemView = null;
    private Context context;
    private PackageManager packageManager;
    /**
     * Selects the layout in getItemView and the value format in bind; 1, 4, 2/5/6 and 7 have their
     * own branches, and any other value falls into the branch that shows a count.
     */
    private int listType;
    private ImageView appIcon;
    private ImageView arrowView;
    private TextView valueText;
    private LinearLayout valueTextLayout;
    private ImageView foregroundBackgroundIcon;
    private TextView appLabel;
    private TextView appStatus;
    private VProgressBar usageBar;

    public AppUsageViewHolder(Context context, int listType) {
        this.context = context;
        this.listType = listType;
        // Cached so bind can look up labels for packages whose info arrives without one.
        packageManager = context.getPackageManager();
    }

    /**
     * Skipped when a screen reader is on, because bind puts the same tip text into the icon's
     * content description for spoken feedback. The popup is anchored on the icon with a -6dp
     * vertical offset.
     */
    private void showForegroundBackgroundTip(TipsPopupView tipsPopupView, View view) {
        if (!AccessibilityUtils.isScreenReaderEnabled(context)) {
            tipsPopupView.show(foregroundBackgroundIcon,  0, CommonUtils.dpToPx(context, -6));
        }
    }
    private void setArrowMargin(View view){
        // The cast requires the arrow's parent to be a RelativeLayout; any other parent makes this
        // throw ClassCastException.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
        // When isNeedTrimming returns true, the end margin is the check padding plus the list
        // index margin; otherwise it is the check padding alone.
        if (CommonUtils.isNeedTrimming()) {
            lp.setMarginEnd(view.getResources().getDimensionPixelSize(R.dimen.tm_level_list_check_start_padding) + view.getResources().getDimensionPixelOffset(R.dimen.tm_listview_index_margin_right));
        }else {
            lp.setMarginEnd(view.getResources().getDimensionPixelSize(R.dimen.tm_level_list_check_start_padding));
        }
        // Setting the params back requests a new layout, so the changed margin takes effect.
        view.setLayoutParams(lp);
    }
    /**
     * Each call inflates a new view with a null parent and overwrites the cached fields, so bind
     * always targets the last view returned here.
     */
    public View getItemView() {
        GarriVikLog.v("ListHolder", "getItemView mListType = " + listType);
        // Type 1 rows have only an icon, label and value, with no usage bar or arrow.
        if (listType == 1) {
            itemView = LayoutInflater.from(context).inflate(R.layout.time_manager_limit_list_item, null);
            appIcon = itemView.findViewById(R.id.app_icon);
        } else if (listType == 4) {
            if (CommonUtils.isOsVersionAtLeast15()) {
                itemView = LayoutInflater.from(context).inflate(R.layout.time_manager_limit_list_item_with_icon_rom15_0, null);
            } else {
                itemView = LayoutInflater.from(context).inflate(R.layout.time_manager_limit_list_item_with_icon, null);
            }
            appIcon = itemView.findViewById(R.id.app_icon);
            arrowView = itemView.findViewById(R.id.arrow);
            setArrowMargin(arrowView);
        } else if (listType == 2 || listType == 6 || listType == 5) {
            if (CommonUtils.isOsVersionAtLeast15()) {
                itemView = LayoutInflater.from(context).inflate(R.layout.time_manager_time_usage_list_item_rom15_0, null);
            } else {
                itemView = LayoutInflater.from(context).inflate(R.layout.time_manager_time_usage_list_item, null);
            }
            // A font level above 3 raises the minimum height so the two text lines are not
            // clipped.
            if (listType == 6 && FontSizeUtils.getSysFontLevel(context) > 3) {
                itemView.setMinimumHeight(context.getResources().getDimensionPixelSize(R.dimen.tm_list_two_lines_big_font_height_timemanager));
            }
            appIcon = itemView.findViewById(R.id.app_icon);
            usageBar = itemView.findViewById(R.id.usage_bar);
            usageBar.N(false);
            appStatus = itemView.findViewById(R.id.app_status);
            valueTextLayout = itemView.findViewById(R.id.value_text_layout);
            foregroundBackgroundIcon = itemView.findViewById(R.id.foreground_and_background_icon);
            VViewUtils.viewAutoSize(foregroundBackgroundIcon, CommonUtils.dpToPx(context, 16), CommonUtils.dpToPx(context, 16), 5);
            DynamicIconUtils.getSymbolDrawable(foregroundBackgroundIcon, DynamicIconUtils.symbolCode1, R.drawable.icon_foreground_and_background, 500, true,
                    16, context, R.color.time_manager__usage_item_value_text);
        } else if (listType == 7) {
            if (CommonUtils.isOsVersionAtLeast15()) {
                itemView = LayoutInflater.from(context).inflate(R.layout.time_manager_time_usage_list_item_rom15_0, null);
            } else {
                itemView = LayoutInflater.from(context).inflate(R.layout.time_manager_time_usage_list_item, null);
            }
            appIcon = itemView.findViewById(R.id.app_icon);
            usageBar = itemView.findViewById(R.id.usage_bar);
            usageBar.N(false);
            appStatus = itemView.findViewById(R.id.app_status);
            valueTextLayout = itemView.findViewById(R.id.value_text_layout);
            foregroundBackgroundIcon = itemView.findViewById(R.id.foreground_and_background_icon);
            VViewUtils.viewAutoSize(foregroundBackgroundIcon, CommonUtils.dpToPx(context, 16), CommonUtils.dpToPx(context, 16), 5);
            DynamicIconUtils.getSymbolDrawable(foregroundBackgroundIcon, DynamicIconUtils.symbolCode1, R.drawable.icon_foreground_and_background, 500, true,
                    16, context, R.color.time_manager__usage_item_value_text);
            if (FontSizeUtils.getSysFontLevel(context) > 3) {
                itemView.setMinimumHeight(context.getResources().getDimensionPixelSize(R.dimen.tm_list_two_lines_big_font_height_timemanager));
            }
        } else {
            if (CommonUtils.isOsVersionAtLeast15()) {
                itemView = LayoutInflater.from(context).inflate(R.layout.time_manager_time_usage_list_item_rom15_0, null);
            } else {
                itemView = LayoutInflater.from(context).inflate(R.layout.time_manager_time_usage_list_item, null);
            }
            appIcon = itemView.findViewById(R.id.app_icon);
            usageBar = itemView.findViewById(R.id.usage_bar);
            usageBar.N(false);
            appStatus = itemView.findViewById(R.id.app_status);
            if (FontSizeUtils.getSysFontLevel(context) > 3) {
                itemView.setMinimumHeight(context.getResources().getDimensionPixelSize(R.dimen.tm_list_two_lines_big_font_height_timemanager));
            }
        }
        if (appIcon != null) {
            NightModeUtils.resetNightMode(appIcon);
        }
        // Looked up for every layout; bind null-checks them before use.
        valueText = itemView.findViewById(R.id.value_text);
        appLabel = itemView.findViewById(R.id.app_label);
        // At font level 5 or higher the sizes are fixed in dip units, which do not follow the
        // system font scale, so the text stops growing.
        if ( FontSizeUtils.getSysFontLevel(context)>=5){
            appLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,20);
            valueText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
        }
        // Looked up again as a local so that any layout containing an arrow gets the
        // direction-aware drawable, not only type 4.
        ImageView arrowView = itemView.findViewById(R.id.arrow);
        if (arrowView != null) {
            NightModeUtils.resetNightMode(arrowView);
            // In right-to-left locales the arrow points left so it still faces the row's end.
            if (TimeManagerUtils.isRtlLocale()){
                arrowView.setImageResource(R.drawable.ic_arrow_left);
            }else {
                arrowView.setImageResource(R.drawable.ic_arrow_right);
            }
        }
        return itemView;
    }

    /**
     * homeListTag only decides whether the "limited time use" status can appear.
     */
    public void bind(AppUsageInfo appUsageInfo, boolean homeListTag) {
        if (appLabel != null) {
            // The label is resolved once and stored in the info object, so later binds skip the
            // lookup; on NameNotFoundException it is stored as empty, which means the next bind
            // tries again.
            if (TextUtils.isEmpty(appUsageInfo.label)) {
                try {
                    appUsageInfo.label = packageManager.getApplicationInfo(appUsageInfo.packageName, 0)
                            .loadLabel(packageManager).toString();
                } catch (PackageManager.NameNotFoundException e) {
                    GarriVikLog.e("ListHolder", "", e);
                    appUsageInfo.label = "";
                }
            }
            appLabel.setText(appUsageInfo.label);
        }
        if (listType == 1 && valueText != null) {
            valueText.setText(TimeManagerDateUtils.formatUsageDuration(appUsageInfo.values, context));
        } else if (listType == 4) {
            if (valueText != null) {
                if (appUsageInfo.appSettings.neverLimitSwitchOpened) {
                    valueText.setText(context.getResources().getString(R.string.time_manager_never_limit));
                } else if (appUsageInfo.values >= 0) {
                    valueText.setText(TimeManagerDateUtils.formatUsageDuration(appUsageInfo.values, context));
                } else {
                    valueText.setText("");
                }
            }
        } else if ((listType == 2 || listType == 6 || listType == 5 || listType == 7) && valueText != null && usageBar != null) {
            valueText.setText(TimeManagerDateUtils.formatUsageDuration(appUsageInfo.values, context));
            // The foreground/background split is shown only when the preference check passes and
            // some background time exists.
            if (TimeManagerPrefs.isChildOrInstallEnabled(context) && appUsageInfo.backTotalUsedTime > 0 && valueTextLayout != null) {
                // Whole minutes by integer division. If the truncated parts sum to less than the
                // truncated total, one minute is added to foreground. Example: values 120000 gives
                // 2 minutes, back 30000 gives 0 and fore 90000 gives 1; since 0 + 1 < 2, fore
                // becomes 150000, so the two parts add up to the total.
                long appUsedMinutes = appUsageInfo.values / (60 * 1000);
                appUsageInfo.foreTotalUsedTime = appUsageInfo.values - appUsageInfo.backTotalUsedTime;
                // When background exceeds the total, the foreground difference is negative and
                // counts as 0 minutes here, while the stored field keeps the negative value.
                long foreMinutes = appUsageInfo.foreTotalUsedTime > 0 ? appUsageInfo.foreTotalUsedTime / (60 * 1000) : 0;
                long backMinutes = appUsageInfo.backTotalUsedTime / (60 * 1000);
                if (backMinutes + foreMinutes < appUsedMinutes) {
                    appUsageInfo.foreTotalUsedTime += 60 * 1000;
                }
                foregroundBackgroundIcon.setVisibility(View.VISIBLE);
                // A new popup is built on every bind, and the click listener below captures it, so
                // rebinding replaces the tip shown.
                TipsPopupView tipsPopupView = new TipsPopupView(context, CommonUtils.dpToPx(context, 167));
                String contentText = context.getResources().getString(R.string.app_foreground_and_background_use_time_tip,
                        TimeManagerDateUtils.formatUsageDuration(appUsageInfo.foreTotalUsedTime, context),
                        TimeManagerDateUtils.formatUsageDuration(appUsageInfo.backTotalUsedTime, context));
                tipsPopupView.setTipText(contentText);
                tipsPopupView.setArrowGravity(8388693);
                // The tip text doubles as the spoken description, which is why the popup is
                // suppressed when a screen reader is on.
                foregroundBackgroundIcon.setContentDescription(contentText);
                AccessibilityUtils.applyAccessibilityDelegate(foregroundBackgroundIcon);
                foregroundBackgroundIcon.setOnClickListener(view -> showForegroundBackgroundTip(tipsPopupView, view));
            } else {
                // Hidden explicitly so a rebound row does not keep the icon from earlier data.
                foregroundBackgroundIcon.setVisibility(View.GONE);
            }
            if (appStatus != null) {
                // Only one status is shown, in this order of priority: uninstalled (installStatus
                // 1), always allowed, then in limit on the home list.
                if (appUsageInfo.installStatus == 1) {
                    appStatus.setVisibility(View.VISIBLE);
                    appStatus.setText(R.string.have_uninstall);
                } else if (appUsageInfo.isAlwaysAllow) {
                    appStatus.setVisibility(View.VISIBLE);
                    appStatus.setText(R.string.always_allow);
                } else if (homeListTag && appUsageInfo.isInLimit) {
                    appStatus.setVisibility(View.VISIBLE);
                    appStatus.setText(R.string.limited_time_use);
                } else {
                    appStatus.setVisibility(View.GONE);
                }
            }
            usageBar.setProgress(appUsageInfo.barWidth);
        } else if (valueText != null && usageBar != null) {
            valueText.setText(context.getResources().getQuantityString(R.plurals.pieces, (int) appUsageInfo.values, (int) appUsageInfo.values));
            usageBar.setProgress(appUsageInfo.barWidth);
        }
        if (appIcon != null) {
            // Type 7 shows a category icon by typeId; installStatus 0 loads the package icon, and
            // any other status uses the uninstalled placeholder.
            if (listType == 7) {
                TimeManagerUtils.loadDefaultTypeIconInto(appUsageInfo.typeId, appIcon);
            } else if (appUsageInfo.installStatus == 0) {
                TimeManagerUtils.loadAppIconInto(appUsageInfo.packageName, appIcon);
            } else {
                TimeManagerUtils.loadTypeIconInto(R.drawable.uninstall_app_icon, appIcon);
            }
        }
    }
}
