/*
 * Binds app-limit entries into ListContent rows for a BaseQuickAdapter-backed list. Each row gets
 * an icon, a label, a subtitle and a summary chosen from the entry's limit switches. Taps go to an
 * optional OnAppClickListener. Unless setCornerDisabled turns it off, the first, last or only row
 * gets its own corner style and the last row hides its divider; the setting applies to rows bound
 * after it changes. The Context given to the constructor serves every string lookup.
 */
package app.guard.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.vivo.garrivik.local.CommonAppFeature;
import com.vivo.garrivik.local.bean.AppLimitSetData;
import com.vivo.garrivik.local.heath.R;
import com.vivo.garrivik.local.utils.TimeManagerUtils;
import com.vivo.garrivik.local.widget.ListContent;

import java.util.List;

public class AppLimitRecyclerAdapter extends BaseQuickAdapter<AppLimitSetData, BaseViewHolder> {

    private Context context;
    private OnAppClickListener listener;

    /**
     * When true, convert skips divider and corner styling altogether.
     */
    private boolean cornerDisabled = false;

    public void setCornerDisabled(boolean disabled) {
        cornerDisabled = disabled;
    }


    public AppLimitRecyclerAdapter(List<AppLimitSetData> dataList, Context context){
        super(R.layout.time_manager_limit_list_item, dataList);
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position reports its own view type, so a row view is only reused for an item at the
        // same position.
        return position;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, AppLimitSetData item) {
        ListContent content = baseViewHolder.getView(R.id.app_limit_time_item);
        loadIcon(item, content.getIconView());
        content.setTitle(item.mLabel);

        String subTitle = item.getSubTitle(context);
        // A minors-unsupported entry appends the notice even when the subtitle is empty; otherwise
        // an empty subtitle is cleared explicitly rather than left as it was.
        if (item.isUnSupportMinorMode) {
            content.setSubtitle(subTitle + context.getString(R.string.app_not_support_minors));
        } else if (!TextUtils.isEmpty(subTitle)){
            content.setSubtitle(subTitle);
        } else {
            content.setSubtitle("");
        }
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAppClick(item);
                }
            }
        });

        // Divider and corner style by position in the list
        if (!cornerDisabled) {
            // Example with three rows: positions 0 and 1 show a divider and position 2 does not.
            // Position 0 gets the first-item style, position 2 the item style, and position 1 no
            // style call.
            content.setDividerVisible((baseViewHolder.getAdapterPosition() + 1) != getData().size());
            if (baseViewHolder.getAdapterPosition() == 0) {
                if ((baseViewHolder.getAdapterPosition() + 1) == getData().size()) {
                    content.applySingleItemStyle();
                }else {
                    content.applyFirstItemStyle();
                }
            }else if ((baseViewHolder.getAdapterPosition() + 1) == getData().size()) {
                content.applyItemStyle();
            }

        }

        // Summary precedence: both switches off, then always-allow, then forbidden (for this entry
        // or for all apps and types), then the computed usage summary.
        if (item.limitSwitch == 0 && item.mStopTimeSwitch == 0) {
            content.setSummary(context.getString(R.string.not_open_app_limit));
        } else if (item.isAlwaysAllow()) {
            content.setSummary(context.getString(R.string.always_allow));
        } else if (item.isForbidUse() || item.isAllAppsAndTypesForbidUse()) {
            content.setSummary(context.getString(R.string.forbid_use));
        } else {

            if (item.limitSwitch == 1 && item.mStopTimeSwitch != 1) {
                // A limit of exactly 2 * 60 * 1000 ms, with only the limit switch on, gets a
                // dedicated TalkBack description on the summary view.
                if (item.getLimitTime() == 2 * 60 * 1000) {
                    content.getSummaryView().setContentDescription(CommonAppFeature.getInstance().getString(R.string.talkback_guard_app_limit_two_minute));
                }
            }

            content.setSummary(item.getSummary(context, R.string.used_enable));
        }
    }

    /**
     * Icon source, in order: a type icon when resId is non-zero, then the stored combined bitmap
     * bytes if present and non-empty, else the installed app's icon looked up by package name.
     */
    public void loadIcon(AppLimitSetData item, ImageView iconView){
        if (item.resId != 0){
            TimeManagerUtils.loadTypeIconInto(item.resId, iconView);
        } else if (item.getmCombileBitmap() != null && item.getmCombileBitmap().length > 0){
            iconView.setImageBitmap(item.getLimitBitmap());
        } else {
            TimeManagerUtils.loadAppIconInto(item.mPkgName, iconView);
        }
    }

    public void setListener(OnAppClickListener listener) {
        this.listener = listener;
    }

    /**
     * Callback for a tap on a row; receives the bound entry itself.
     */
    public interface OnAppClickListener{
        void onAppClick(AppLimitSetData item);
    }
}
