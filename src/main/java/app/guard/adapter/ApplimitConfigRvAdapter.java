/*
 * Backs a RecyclerView of configured limit entries: an all-apps row, app-type rows or single-app
 * rows. Each row shows a summary or, for apps that minors mode does not support, a remove button.
 * Callers fill it through setData, which diffs against the current list when the size is unchanged
 * and otherwise refreshes everything. Button taps come back through an OnButtonClickListener. The
 * Context and PackageManager come from the RecyclerView passed to the constructor and resolve
 * labels, icons and strings during binding.
 */
package app.guard.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.widget.button.VButton;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.vivo.garrivik.local.CommonAppFeature;
import com.vivo.garrivik.local.bean.LimitContentData;
import com.vivo.garrivik.local.heath.R;
import com.vivo.garrivik.local.utils.CommonUtils;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.TimeManagerUtils;
import com.vivo.garrivik.local.widget.ListContent;

import java.util.ArrayList;
import java.util.List;

public class ApplimitConfigRvAdapter extends RecyclerView.Adapter<ApplimitConfigRvAdapter.LimitViewHolder> {

    /**
     * Adapter-owned list: setData replaces its contents in place, and getData returns this same
     * list object.
     */
    private final List<LimitContentData> data;
    private OnButtonClickListener onButtonClickListener;
    /**
     * When true, the last row hides its divider on OS version 15 and later.
     */
    private final boolean showMinorsMode;
    private final Context context;
    private final PackageManager packageManager;

    public ApplimitConfigRvAdapter(VRecyclerView vRecyclerView, boolean showMinorsMode) {
        data = new ArrayList<>();
        context = vRecyclerView.getContext();
        packageManager = context.getPackageManager();
        this.showMinorsMode = showMinorsMode;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public List<LimitContentData> getData() {
        return data;
    }


    @Override
    public void onBindViewHolder(LimitViewHolder holder,
                                 @SuppressLint("RecyclerView") final int position) {
        // Entry type picks the row: 3 is the all-apps row, 2 an app type, and anything else a
        // single app looked up by package name.
        LimitContentData limitContentData = data.get(position);
        if (limitContentData.getmType() == 3) {
            holder.content.setTitle(context.getString(R.string.time_manager_all_apps));
            // The all-apps row stops after its title, with no icon, divider change, button or
            // summary.
            return;
        } else if (limitContentData.getmType() == 2) {
            holder.content.setTitle(context.getString(TimeManagerUtils.getAppTypeLabelRes(limitContentData.getmAppTypeId())));
            TimeManagerUtils.loadDefaultTypeIconInto(limitContentData.getmAppTypeId(),
                holder.content.getIconView());
        } else {
            String appName = "";
            try {
                // The label comes from the installed app. If the package is missing, the exception
                // is logged and the title stays empty, while the icon is still loaded by package
                // name.
                appName = packageManager.getApplicationInfo(limitContentData.mPkgName,
                    0).loadLabel(packageManager).toString();
                // This one package gets a fixed string resource as its title instead of its app
                // label.
                if (!TextUtils.isEmpty(limitContentData.mPkgName) && limitContentData.mPkgName.equals("com.vivo.effectengine"))
                {
                    appName = CommonAppFeature.getInstance().getString(com.vivo.garrivik.local.common.R.string.theme_widget);
                }
            } catch (PackageManager.NameNotFoundException e) {
                GarriVikLog.errorWithThrowable("ApplimitConfigRvAdapter", "", e);
            }
            holder.content.setTitle(appName);
            TimeManagerUtils.loadAppIconInto(limitContentData.mPkgName, holder.content.getIconView());
        }
        if (CommonUtils.isOsVersionAtLeast15()) {
            // The divider is hidden only on the last row, and only in minors mode or for an app
            // that minors mode does not support.
            holder.content.setDividerVisible(!((showMinorsMode || limitContentData.isUnSupportMinorsMode) &&
                (position + 1) == data.size()));
        }

        // Unsupported entries get a remove button instead of a summary. The click reports the
        // row's position at the time of the tap.
        if (limitContentData.isUnSupportMinorsMode) {
            // The button and its wrapper are built anew on every bind and set as the row's custom
            // widget, with the small button style and an 8 dp end margin.
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            VButton vButton = new VButton(context, null, 0, R.style.VButton_S);
            vButton.setText(context.getString(R.string.remove_app_from_list));
            vButton.setDrawType(3);
            vButton.setFillColor(VResUtils.getColor(context,
                R.color.torviria_button_fill_alpha_blue_color_rom13_0));
            vButton.setTextColor(VResUtils.getColor(context,
                R.color.torviria_button_fill_alpha_blue_text_color_rom13_0));
            vButton.setFollowColor(true);
            vButton.setFollowFillet(true);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

            layoutParams.setMarginEnd(VPixelUtils.dp2Px(8));

            vButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reading the position at tap time, with a NO_POSITION check, keeps the
                    // callback from getting a stale index after rows move or while this row is
                    // being removed.
                    int current = holder.getAdapterPosition();
                    if (onButtonClickListener != null && v != null && current != RecyclerView.NO_POSITION) {
                        onButtonClickListener.onButtonClick(v, data.get(current), current);
                    }
                }
            });
            linearLayout.addView(vButton, layoutParams);
            holder.content.setCustomWidgetView(linearLayout);
        } else if (!TextUtils.isEmpty(limitContentData.strLimit)) {
            holder.content.setSummary(limitContentData.strLimit);
        }

    }

    @Override
    public LimitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout; viewType is not consulted.
        View root = LayoutInflater.from(context).inflate(
            R.layout.time_manager_limit_config_list_item_rom15_0, parent, false);

        return new LimitViewHolder(root);
    }

    static class LimitViewHolder extends RecyclerView.ViewHolder {
        ListContent content;

        private LimitViewHolder(View itemView) {
            super(itemView);
            // The row's content is the ListContent inside the inflated layout.
            content = itemView.findViewById(R.id.un_support_minor_app_item);
        }
    }

    /**
     * A null list is ignored. Example: old [A, B] and new [A, C] have equal size and go through
     * DiffUtil; new [A] goes through notifyDataSetChanged. The diff is computed before clear()
     * because LimitDiffCallback holds this.data itself, not a copy.
     */
    public void setData(List<LimitContentData> data) {
        if (data != null) {
            if (data.size() == this.data.size()) {
                DiffUtil.DiffResult diffResult =
                    DiffUtil.calculateDiff(new LimitDiffCallback(this.data, data));
                this.data.clear();
                this.data.addAll(data);
                diffResult.dispatchUpdatesTo(this);
            } else {
                this.data.clear();
                this.data.addAll(data);
                notifyDataSetChanged();
            }
        }
    }

    public void setItemClickListener(OnButtonClickListener itemClickListener) {
        onButtonClickListener = itemClickListener;
    }

    public interface OnButtonClickListener {
        void onButtonClick(View itemView, Object data, int position);
    }

    private static class LimitDiffCallback extends DiffUtil.Callback {

        private final List<LimitContentData> oldList;
        private final List<LimitContentData> newList;

        private LimitDiffCallback(List<LimitContentData> oldList, List<LimitContentData> newList) {
            this.oldList = oldList;
            this.newList = newList;
        }

        @Override
        public int getOldListSize() {
            return oldList.size();
        }

        @Override
        public int getNewListSize() {
            return newList.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            LimitContentData oldLimitContentData = oldList.get(oldItemPosition);
            LimitContentData newLimitContentData = newList.get(newItemPosition);
            // Identity means the same type plus, for type 2, the same app-type id or, for type 1,
            // the same package. Type 3 and any other type never match, so DiffUtil treats such
            // rows as removed and reinserted.
            return oldLimitContentData.mType == newLimitContentData.mType && (
                (newLimitContentData.mType == 2 &&
                    oldLimitContentData.mAppTypeId == newLimitContentData.mAppTypeId)
                    || (newLimitContentData.mType == 1 &&
                    TextUtils.equals(oldLimitContentData.mPkgName,
                        newLimitContentData.mPkgName)));
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            LimitContentData newLimitContentData = newList.get(newItemPosition);

            // Only the new entry's flag is checked; when it is set, the diff does not rebind the
            // row even if its text changed.
            if (newLimitContentData.isUnSupportMinorsMode) {
                return true; // Unsupported items are treated as unchanged
            }

            LimitContentData oldLimitContentData = oldList.get(oldItemPosition);
            // Otherwise contents match when the limit text is equal; TextUtils.equals also treats
            // two nulls as equal.
            return TextUtils.equals(oldLimitContentData.strLimit, newLimitContentData.strLimit);
        }
    }
}
