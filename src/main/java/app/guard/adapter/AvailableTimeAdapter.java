/*
 * Binds available-time entries into ListContent rows with each entry's date as title and its time
 * as summary. Tapping a row opens AvailableTimeConfigActivity for that entry and passes on the
 * fromSetting value given to the constructor.
 */
package app.guard.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.vivo.garrivik.local.bean.AvailableTimeItem;
import com.vivo.garrivik.local.heath.R;
import com.vivo.garrivik.local.view.AvailableTimeConfigActivity;
import com.vivo.garrivik.local.widget.ListContent;

import java.util.List;

public class AvailableTimeAdapter extends BaseQuickAdapter<AvailableTimeItem, BaseViewHolder> {
    private Context context;
    /**
     * Forwarded unchanged as the available_time_from_setting extra.
     */
    private int fromSetting;

    public AvailableTimeAdapter(List<AvailableTimeItem> datas, Context context, int fromSetting){
        super(R.layout.time_manager_available_time_list_item, datas);
        this.context = context;
        this.fromSetting = fromSetting;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, AvailableTimeItem item) {
        ListContent content = holder.findView(R.id.available_time_item);

        // A new listener is attached on every bind and captures this item, so a tap always carries
        // the row's current entry. available_time_new_add is passed as false, and the entry's time
        // goes in available_time_set.
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AvailableTimeConfigActivity.class);
                intent.putExtra("available_time_new_add", false);
                intent.putExtra("available_time_from_setting", fromSetting);
                intent.putExtra("available_time_set", item.time);
                context.startActivity(intent);
            }
        });
        content.setWidgetType(2);
        content.setTitle(item.getStrDate(context));
        content.setSummary(item.getStrTime(context));
    }
}
