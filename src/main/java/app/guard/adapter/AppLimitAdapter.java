/*
 * Binds a list of app limit records to list rows, one ListContent per row, showing the app icon,
 * the label and a subtitle built from the record's stop-time window and daily limit. The
 * constructor or setData supplies the list, and getView reads it by position. While not in edit
 * mode, getView styles each row by its place in the list. Row clicks are forwarded as positions to
 * the registered OnItemClickListener. The list reference is stored as given, so the caller and the
 * adapter share one list.
 */
package app.guard.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.vivo.garrivik.local.CommonAppFeature;
import com.vivo.garrivik.local.bean.AppLimitSetData;
import com.vivo.garrivik.local.heath.R;
import com.vivo.garrivik.local.utils.HandlerUtils;
import com.vivo.garrivik.local.utils.TimeManagerDateUtils;
import com.vivo.garrivik.local.utils.TimeManagerUtils;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.widget.ListContent;

import java.util.ArrayList;
import java.util.List;

import app.timelimit.ui.TimePickerDialog;

public class AppLimitAdapter extends BaseAdapter {
    private List<AppLimitSetData> appList = new ArrayList<>();
    private Context context;
    private PackageManager pm;

    // 标记是否为编辑模式
    private boolean editMode = false;

    // item点击监听
    private OnItemClickListener itemClickListener;

    /**
     * Replaces the stored list reference and asks attached views to rebind; a null list is
     * accepted, and getCount then reports zero rows.
     */
    public void setData(List<AppLimitSetData> value) {
        appList = value;
        notifyDataSetChanged();
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public AppLimitAdapter(Context context, List<AppLimitSetData> value) {
        this.context = context;
        this.appList = value;
        this.pm = context.getPackageManager();
    }

    @Override
    public int getCount() {
        return appList == null ? 0 : appList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The inflater gets no parent, so it does not apply the layout root's layout params.
            // The holder is kept as the view's tag so that recycled rows skip findViewById.
            convertView = LayoutInflater.from(context).inflate(R.layout.time_manager_limit_list_item, null);
            holder = new ViewHolder();
            holder.contentView = convertView.findViewById(R.id.app_limit_time_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AppLimitSetData appLimitSetData = appList.get(position);
        loadIcon(appLimitSetData, holder.contentView.getIconView());
        holder.contentView.setTitle(appLimitSetData.mLabel);

        // A new listener is attached on every bind, so the captured position always matches the
        // data now shown in a recycled row.
        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });

        if (!editMode) {
            if (position + 1 == appList.size()) {
                // 为最后一个item的分割线设置相关属性
                holder.contentView.setDividerVisible(false);
            } else {
                holder.contentView.setDividerVisible(true);
            }

            // A lone row (list size 1) takes the single style, the first of several takes the
            // first style and the last takes the last style; middle rows get none of these calls.
            if (position == 0) {
                if (position + 1 == appList.size()) {
                    holder.contentView.applySingleItemStyle();
                } else {
                    holder.contentView.applyFirstItemStyle();
                }
            } else {
                if (position + 1 == appList.size()) {
                    holder.contentView.applyLastItemStyle();
                }
            }
        }
        long startTime = appLimitSetData.getmStopStartTime();
        long endTime = appLimitSetData.getmStopEndTime();
        String timeStr = "";
        // The subtitle is chosen in this order: the unsupported-minor text alone; otherwise the
        // stop-time text when mStopTimeSwitch is 1, and then the daily limit when limitSwitch is
        // 1.
        if (appLimitSetData.isUnSupportMinorMode) {
            timeStr = context.getString(R.string.app_not_support_minors);
        } else {
            if (appLimitSetData.mStopTimeSwitch == 1) {
                timeStr = CommonAppFeature.getInstance().getString(R.string.stop_time_list_item_content,
                        TimePickerDialog.formatTimestamp(context, endTime),
                        TimePickerDialog.formatTimestampWithPrefix(context, startTime, endTime > startTime)) + " " +
                        context.getString(R.string.used_enable);
            }
            if (appLimitSetData.limitSwitch == 1) {
                if (timeStr.isEmpty()) {
                    timeStr = context.getString(R.string.every_day) + " " + TimeManagerDateUtils.formatUsageDuration(appLimitSetData.getLimitTime(), context);
                } else {
                    // With both switches on, the limit is added only if it fits in the part of a
                    // 24-hour day (86,400,000 ms) left by the two times. Example: start 28,800,000
                    // and end 79,200,000 give 86,400,000 - 50,400,000 = 36,000,000. A 7,200,000
                    // limit is then shown, while a larger limit than 36,000,000 is dropped and
                    // only the stop-time text remains.
                    long availableTime = 0;
                    if (startTime > endTime) {
                        availableTime = startTime - endTime;
                    } else {
                        availableTime = 24 * 60 * 60 * 1000 - (endTime - startTime);
                    }
                    GarriVikLog.verbose("AppLimitAdapter", "availableTime: " + availableTime + " limitTime: " + appLimitSetData.getLimitTime());
                    if (availableTime >= appLimitSetData.getLimitTime()) {
                        timeStr = context.getString(R.string.every_day) + " " + timeStr + " " + TimeManagerDateUtils.formatUsageDuration(appLimitSetData.getLimitTime(), context);
                    }
                }
            }
        }
        // An empty string here means neither switch produced text, so the have_closed string is
        // shown instead.
        if (!timeStr.isEmpty()) {
            holder.contentView.setSubtitle(timeStr);
        } else {
            holder.contentView.setSubtitle(context.getString(R.string.have_closed));
        }
        GarriVikLog.verbose("AppLimitAdapter", "getView position: " + position + " appLimitSetData: " + appLimitSetData);
        return convertView;
    }


    /**
     * Picks one icon source. When hasOrSendMessage on the view's hash code returns true, nothing
     * is loaded on this pass. Otherwise a nonzero resId wins, then a non-empty combined bitmap,
     * and last the app icon looked up by package name.
     */
    private void loadIcon(AppLimitSetData appLimitSetData, ImageView imageView) {
        if (HandlerUtils.hasOrSendMessage(imageView.hashCode(), 500)) {
        } else {
            if (appLimitSetData.resId != 0) {
                TimeManagerUtils.loadTypeIconInto(appLimitSetData.resId, imageView);
            } else {
                if (appLimitSetData.getmCombileBitmap() != null && appLimitSetData.getmCombileBitmap().length > 0) {
                    imageView.setImageBitmap(appLimitSetData.getLimitBitmap());
                } else {
                    TimeManagerUtils.loadAppIconInto(appLimitSetData.mPkgName, imageView);
                }
            }
        }
    }

    static class ViewHolder {
        private ListContent contentView;
    }

    /**
     * Receives the adapter position of the clicked row, not the data item.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
