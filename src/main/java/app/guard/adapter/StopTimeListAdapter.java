/*
 * Lists stop-time items as rows showing a formatted start–end title and the selected weekdays.
 * Items that can be changed open StopTimeConfigActivity on tap with the item, an edit flag and the
 * source code passed as extras; others are shown as not clickable. The row at list position 9 gets
 * the bottom card style, all other rows the middle style.
 */
package app.guard.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.vivo.garrivik.local.CommonAppFeature;
import com.vivo.garrivik.local.bean.SleepTimeItem;
import com.vivo.garrivik.local.heath.R;
import com.vivo.garrivik.local.utils.CommonUtils;
import com.vivo.garrivik.local.view.StopTimeConfigActivity;
import com.vivo.garrivik.local.widget.ListContent;

import java.util.List;

import app.timelimit.ui.TimePickerDialog;

public class StopTimeListAdapter extends BaseQuickAdapter<SleepTimeItem, BaseViewHolder> {
    private Context context;
    /**
     * Passed through unchanged to the config activity under "stop_time_from_setting".
     */
    private int fromSettingSource;

    public StopTimeListAdapter(List<SleepTimeItem> data, Context context, int fromSettingSource) {
        super(CommonUtils.isOsVersionAtLeast15() ? R.layout.time_manager_stop_time_list_item_rom15_0 :
                R.layout.time_manager_stop_time_list_item, data);
        this.context = context;
        this.fromSettingSource = fromSettingSource;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, SleepTimeItem bean) {
        ListContent sleepTimeItemListContent = baseViewHolder.findView(R.id.stop_time_item);
        if (bean.isChangeable()) {
            sleepTimeItemListContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, StopTimeConfigActivity.class);
                    // false marks editing an existing item; the tapped bean itself is sent,
                    // captured from this bind.
                    intent.putExtra("stop_time_new_add", false);
                    intent.putExtra("stop_time_set", bean);
                    intent.putExtra("stop_time_from_setting", fromSettingSource);
                    context.startActivity(intent);
                }
            });
            // Editable rows use widget type 2, fixed rows widget type 1.
            sleepTimeItemListContent.setWidgetType(2);
        } else {
            if (sleepTimeItemListContent != null) {
                sleepTimeItemListContent.setClickable(false);
                sleepTimeItemListContent.setWidgetType(1);
            }
        }
        long startTime = bean.getStartTime();
        long endTime = bean.getEndTime();
        // The title is built the same way as type 5 rows in GuardDetailAdapter; true is passed
        // when start is later than end.
        sleepTimeItemListContent.setTitle(CommonAppFeature.getInstance().getString(R.string.stop_time_list_item_content,
                TimePickerDialog.formatTimestamp(context, startTime),
                TimePickerDialog.formatTimestampWithPrefix(context, endTime, startTime > endTime)));
        sleepTimeItemListContent.setSubtitle(bean.getSelectWeekDayNames());
        // getItemPosition gives the bean's index in the data list; only index 9, the tenth row,
        // takes the bottom card style.
        if (getItemPosition(bean) == 9) {
            sleepTimeItemListContent.setBottomCardStyle();
        } else {
            sleepTimeItemListContent.setMiddleCardStyle();
        }
    }
}
