/*
 * Shows app usage entries in a ListView and opens a detail screen when one is tapped; the int mode
 * chosen at construction decides the header, bar widths, row styling and where a tap leads. The
 * constructor registers the adapter as the ListView's item click listener. In mode 4 it also adds
 * a header row, which shifts click positions by one. AppUsageViewHolder builds and binds rows, and
 * getView then layers on position-based dividers, padding and backgrounds. A tap runs from
 * onItemClick through openItemDetail, which builds an Intent for the mode and starts it with the
 * given Context, passing the startTime/endTime range on to detail screens.
 */
package app.guard.adapter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.timelimit.ui.AppUsageViewHolder;

import com.vivo.garrivik.local.bean.AppUsageInfo;
import com.vivo.garrivik.local.bean.SystemNoticeApp;
import com.vivo.garrivik.local.heath.R;
import com.vivo.garrivik.local.utils.CommonUtils;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.TimeManagerDataReportUtils;
import com.vivo.garrivik.local.utils.TimeManagerUtils;
import com.vivo.garrivik.local.view.TimeManagerAppDetailActivity;
import com.vivo.garrivik.local.view.TimeManagerAppTypeDetailActivity;
import com.vivo.garrivik.local.widget.ListContent;
import com.vivo.garrivik.local.widget.VSwitchListContent;

import java.util.List;

public class AppUsageListAdapter extends BaseAdapter implements ListView.OnItemClickListener {
    private Context context;
    /**
     * Selects header, bar widths, row styling and click target; the code here branches on the
     * values 1 to 7.
     */
    private int mode;
    private List<AppUsageInfo> usageList;
    /**
     * Time range forwarded to detail screens in modes 2, 5, 6 and 7.
     */
    private final long startTime;
    private final long endTime;

    /**
     * Passed to AppUsageViewHolder.bind for every row.
     */
    private boolean compact;

    /**
     * Page name reported with rank clicks in mode 5.
     */
    private String pageName;

    public AppUsageListAdapter(Context context, List<AppUsageInfo> usageList, ListView listView,
                               int mode, String pageName, boolean compact,
                               long startTime, long endTime) {
        this.context = context;
        this.mode = mode;
        this.compact = compact;

        this.usageList = usageList;
        this.startTime = startTime;
        this.endTime = endTime;
        this.pageName = pageName;
        // Mode 4 adds a header whose limit switch is hidden. Only its summary text's end margin is
        // adjusted, and it is doubled when CommonUtils.isNeedTrimming() is true.
        if (mode == 4) {
            View headerView;
            if (CommonUtils.isOsVersionAtLeast15()) {
                headerView = View.inflate(context, R.layout.time_manager_app_limit_use_header_view_rom15_0, null);
            }else {
                headerView = View.inflate(context, R.layout.time_manager_app_limit_use_header_view, null);
            }
            VSwitchListContent vSwitchListContent = headerView.findViewById(R.id.app_limit);
            vSwitchListContent.setVisibility(View.GONE);
            TextView search = headerView.findViewById(R.id.summary_text);
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) search.getLayoutParams();
            if (CommonUtils.isNeedTrimming()) {
                marginLayoutParams.setMarginEnd(context.getResources().getDimensionPixelOffset(R.dimen.tm_listview_index_margin_right) * 2);
            }else {
                marginLayoutParams.setMarginEnd(context.getResources().getDimensionPixelOffset(R.dimen.tm_listview_index_margin_right));
            }
            search.setLayoutParams(marginLayoutParams);

            // Once added, the header occupies ListView position 0, which onItemClick compensates
            // for.
            listView.addHeaderView(headerView);
        }

        listView.setOnItemClickListener(this);
        listView.setDivider(null);
        // computeBarWidths is only called here, so widths reflect the list as it stood at
        // construction.
        computeBarWidths();
    }

    // Bar width in percent of the first (largest) entry
    private void computeBarWidths() {
        // Only modes 2, 3, 5, 6 and 7 get bars, and a null or empty list leaves widths untouched.
        // Example: max 300 and a value of 100 give ceil(33.33) = 34 percent, while the first entry
        // gets 100.
        if(mode == 2 || mode == 3 || mode == 6 || mode == 7 || mode == 5) {
            if (usageList == null || usageList.isEmpty()) {
                return;
            }
            long max = usageList.get(0).values;
            for(AppUsageInfo appUsageInfo:usageList){
                // Dividing as double before ceil keeps small values from dropping to zero: any
                // positive value against a positive max yields at least 1.
                appUsageInfo.barWidth = (int) Math.ceil((double)appUsageInfo.values/max*100);
            }
        }
    }

    @Override
    public AppUsageInfo getItem(int position) {
        return usageList.get(position);
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return usageList!=null?usageList.size():0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppUsageViewHolder holder;
        // A recycled view carries its holder in the tag; a new holder is created with the current
        // mode so its layout fits that mode.
        if (convertView == null) {
            holder = new AppUsageViewHolder(context, mode);
            convertView = holder.getItemView();
            convertView.setTag(holder);
        } else {
            holder = (AppUsageViewHolder) convertView.getTag();
        }
        holder.bind(getItem(position), compact);
        ListContent listContent;
        View dividerView;
        // Position-based styling applies only on OS version 15 and later; older versions give
        // every row the plain list background.
        if (CommonUtils.isOsVersionAtLeast15()) {
            // Mode 1 styles the embedded ListContent. Row 0 gets the first style, or the single
            // style with no divider when alone. Middle rows get the item style. The last of
            // several rows only hides its divider.
            if (mode == 1) {
                listContent = convertView.findViewById(R.id.app_limit_time_item);
                if (listContent != null) {
                    if (position == 0) {
                        if ((position + 1) == usageList.size()) {
                            listContent.setDividerVisible(false);
                            listContent.applySingleItemStyle();
                        }else {
                            listContent.applyFirstItemStyle();
                        }
                    }else if ((position + 1) == usageList.size()) {
                        listContent.setDividerVisible(false);
                    } else {
                        listContent.applyItemStyle();
                    }
                }

            } else if (mode == 3) {
                // Mode 3: every row but the last shows the divider. The last row gets 4 dp bottom
                // padding and the tertiary background; the others get no padding and the list
                // background.
                dividerView = convertView.findViewById(R.id.divider);
                if (dividerView != null) {
                    if ((position + 1) == usageList.size()) {
                        dividerView.setVisibility(View.GONE);
                    } else {
                        dividerView.setVisibility(View.VISIBLE);
                    }
                }

                if ((position + 1) == usageList.size()) {
                    convertView.setPadding(0, 0, 0, CommonUtils.dpToPx(context, 4));
                    CommonUtils.setTertiaryBackground(convertView);
                } else {
                    convertView.setPadding(0, 0, 0, 0);
                    CommonUtils.setListBackground(convertView);
                }
            }else {
                // Other modes, e.g. three rows: row 0 gets 4 dp top padding and the secondary
                // background, row 1 no padding and the list background, row 2 4 dp bottom padding
                // and the tertiary background. A single row gets 4 dp at top and bottom and the
                // primary background.
                dividerView = convertView.findViewById(R.id.divider);
                if (dividerView != null) {
                    if ((position + 1) == usageList.size()) {
                        dividerView.setVisibility(View.GONE);
                    } else {
                        dividerView.setVisibility(View.VISIBLE);
                    }
                }

                if (position == 0) {
                    if ((position + 1) == usageList.size()) {
                        convertView.setPadding(0, CommonUtils.dpToPx(context, 4), 0, CommonUtils.dpToPx(context, 4));
                        CommonUtils.setPrimaryBackground(convertView);
                    } else {
                        convertView.setPadding(0, CommonUtils.dpToPx(context, 4), 0, 0);
                        CommonUtils.setSecondaryBackground(convertView);
                    }
                } else if ((position + 1) == usageList.size()) {
                    convertView.setPadding(0, 0, 0, CommonUtils.dpToPx(context, 4));
                    CommonUtils.setTertiaryBackground(convertView);
                } else {
                    convertView.setPadding(0, 0, 0, 0);
                    CommonUtils.setListBackground(convertView);
                }
            }
        }else {
            CommonUtils.setListBackground(convertView);
        }

        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The header view takes the first position in mode 4
        if (mode == 4) {
            // ListView positions count the header, so position 1 maps to entry 0, and the header
            // itself becomes -1, which the next check drops.
            position = position - 1;
        }
        if (position < 0) {
            return;
        }

        // Skips a null entry in the list.
        if (getItem(position) == null) {
            return;
        }

        // In mode 3, an app that SystemNoticeApp says cannot be jumped to opens nothing. Instead
        // the hint title string is passed to TimeManagerUtils.setPkgFlagPersist in a Runnable
        // posted to the tapped view, so it runs on a later pass of the UI message queue.
        if (mode == 3 && !SystemNoticeApp.getInstance().canJump(context, getItem(position).packageName)) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    TimeManagerUtils.setPkgFlagPersist(context, context.getString(R.string.devices_app_hint_title));
                }
            });
        }else {
            openItemDetail(position);
        }
    }

    private void openItemDetail(int position) {
        // Builds the Intent for the current mode; modes 1 and 4 fall to the default branch, leave
        // it null, and nothing opens.
        AppUsageInfo item = getItem(position);
        String packageName = item.packageName;
        String label = item.label;
        GarriVikLog.logInfo("AppUsageListAdapter", "onItemClick position: " + position + " packageName: " + packageName + " label: " + label);
        Intent intent = null;
        switch (mode) {
            case 2:
            case 6:
            case 5:
                intent = new Intent(context, TimeManagerAppDetailActivity.class);
                intent.putExtra("package", packageName);
                intent.putExtra("label", label);
                intent.putExtra("startTime", startTime);
                intent.putExtra("endTime", endTime);
                if (mode == 5) {
                    // Rank is reported 1-based: the entry at position 0 is rank 1.
                    TimeManagerDataReportUtils.reportAppRank(pageName, label, packageName, position + 1);
                }
                break;
            case 3:
                try {
                    // getPackageUid throws when the package is not installed; the catch then
                    // leaves intent null, so the tap does nothing.
                    int uid = context.getPackageManager().getPackageUid(packageName, 0);
                    Intent allowDistIntent = new Intent();
                    String businessReflexPkg = "com.android.systemui";
                    // The notification settings activity is addressed by explicit component, in
                    // the system UI package before Android 13 (TIRAMISU) and in a plugin package
                    // from then on.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        businessReflexPkg = "com.vivo.systemuiplugin";
                    }
                    allowDistIntent.setComponent(new ComponentName(businessReflexPkg, "com.vivo.systemui.statusbar.notification.settings.channels.NotificationSettingsActivity"));
                    allowDistIntent.putExtra("pkg", packageName);
                    allowDistIntent.putExtra("label", label);
                    allowDistIntent.putExtra("uid", uid);
                    allowDistIntent.putExtra("instanceId", 0);
                    // SINGLE_TOP reuses the settings activity if it is already on top instead of
                    // stacking another copy.
                    allowDistIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent = allowDistIntent;
                } catch (Exception e) {
                    break;
                }
                break;
            case 7:
                intent = new Intent(context, TimeManagerAppTypeDetailActivity.class);
                // The type detail screen gets the whole AppUsageInfo entry rather than just its
                // package name.
                intent.putExtra("appInfo", item);
                intent.putExtra("label", label);
                intent.putExtra("startTime", startTime);
                intent.putExtra("endTime", endTime);
                break;
            default:
                break;
        }
        if (intent == null) {
            return;
        }
        // Start failures, such as an explicit component that does not exist on this device, are
        // logged rather than propagated out of the click handler.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            GarriVikLog.error("AppUsageListAdapter", "activityStart e: " + e);
        }
    }

}
