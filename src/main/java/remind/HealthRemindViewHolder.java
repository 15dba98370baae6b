/*
 * Row view holder for one health reminder record: a title number, a date shown as "today",
 * "yesterday" or its raw text, and a nested RecyclerView of reminder rows through RecordAdapter.
 * When the record has no reminder rows it shows a text view with a leading icon instead, placed by
 * sp-based arithmetic. Views and the nested list are wired once in initViews; bind refills them
 * for each item.
 */
package remind;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.utils.VPixelUtils;
import com.vivo.garrivik.R;
import com.vivo.garrivik.local.bean.dto.BaseRemindItemDTO;
import com.vivo.garrivik.local.bean.dto.HealthVelneZoDTO;
import velnezo.RecordAdapter;
import com.vivo.garrivik.local.utils.DeviceUtils;
import com.vivo.garrivik.local.utils.DynamicIconUtils;
import com.vivo.garrivik.local.utils.TimeUtils;

import java.util.Collections;

public class HealthRemindViewHolder extends RecyclerView.ViewHolder {
    private TextView numberView;
    private TextView dateView;
    private TextView noDataView;
    private RelativeLayout contentLayout;

    private RecordAdapter adapter;
    public HealthRemindViewHolder(@NonNull View itemView) {
        super(itemView);
        initViews();
    }

    private void initViews() {
        numberView = itemView.findViewById(R.id.health_remind_item_number_tv);
        dateView = itemView.findViewById(R.id.health_remind_item_date_tv);
        RecyclerView recyclerView = itemView.findViewById(R.id.health_remind_item_recycler_view);
        noDataView = itemView.findViewById(R.id.health_remind_item_no_data_des_tv);
        contentLayout = itemView.findViewById(R.id.health_remind_item_rv_layout);

        adapter = new RecordAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        recyclerView.setAdapter(adapter);
        // Adds 10dp below every nested row except the last, so the list ends without a trailing
        // gap.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // The last position is read from the adapter at layout time, so it follows the
                // current item count.
                int lastItemPosition = adapter.getItemCount()-1;
                int currentItemPosition = parent.getChildPosition(view);
                if (currentItemPosition == lastItemPosition) {
                    outRect.bottom = 0;
                } else {
                    outRect.bottom = DeviceUtils.dpToPx(itemView.getContext(), 10f);
                }
            }
        });
    }

    public void bind(BaseRemindItemDTO item) {
        HealthVelneZoDTO healthVelneZo = (HealthVelneZoDTO) item;
        numberView.setText(healthVelneZo.itemTitle);
        // The stored date string is compared with today's and yesterday's dates formatted the same
        // way by TimeUtils.formatAutoCleanDate; a null date skips both checks and shows no text.
        if (healthVelneZo.itemDate != null && healthVelneZo.itemDate.equals(TimeUtils.formatAutoCleanDate(itemView.getContext(), System.currentTimeMillis()))) {
            dateView.setText(itemView.getContext().getResources().getString(R.string.data_usage_detail_time_title_today));
        } else if (healthVelneZo.itemDate != null && healthVelneZo.itemDate.equals(TimeUtils.formatAutoCleanDate(itemView.getContext(), TimeUtils.getDayStartMillisOffset(1)))) {
            dateView.setText(itemView.getContext().getResources().getString(R.string.yesterday));
        } else {
            dateView.setText(healthVelneZo.itemDate);
        }
        // A fixed total of 100 is given to the nested adapter, whereas the gaze holder passes its
        // record time.
        adapter.setTotalDuration(100);
        if (healthVelneZo.remindItemDTOList == null || healthVelneZo.remindItemDTOList.isEmpty()) {
            // 好心提醒 已健康使用
            Drawable mDrawable = DynamicIconUtils.getFontSymbolDrawable(itemView.getContext(), R.drawable.ic_health_reminder_good, 12, true, true);
            int drawableSize = VPixelUtils.sp2px(itemView.getContext(), 12);
            mDrawable.setBounds(0, 0, drawableSize, drawableSize);
            noDataView.setCompoundDrawablesWithIntrinsicBounds(mDrawable, null, null, null);
            // 计算左间距，使得 Drawable 的中心位于 9.5sp 处
            int paddingLeft = VPixelUtils.sp2px(itemView.getContext(), 9.5f) - mDrawable.getIntrinsicWidth() / 2;
            // Worked example with 2 px per sp and an intrinsic width of 24 px: paddingLeft = 19 -
            // 12 = 7, so the icon centre sits at 7 + 12 = 19 px (9.5sp); the drawable padding is
            // 52 - (24 + 7) = 21, putting the text at 7 + 24 + 21 = 52 px, i.e. 26sp from the left
            // edge. Both values use the intrinsic width.
            noDataView.setCompoundDrawablePadding(VPixelUtils.sp2px(itemView.getContext(), 26) - (mDrawable.getIntrinsicWidth() + paddingLeft));
            noDataView.setPadding(paddingLeft, 0, 0, 0);
            noDataView.setVisibility(View.VISIBLE);
            // Clearing the nested adapter keeps rows from a previously bound record from showing
            // in a reused holder.
            adapter.setItems(Collections.<BaseRemindItemDTO>emptyList());
        } else {
            noDataView.setVisibility(View.GONE);
            adapter.setItems(healthVelneZo.remindItemDTOList);
        }

    }

    // 让 item 占满宽度
    public void applyFullWidthParams() {
        // Width matches the parent and height wraps the content, since the adapter inflates the
        // row without a parent.
        ViewGroup.LayoutParams itemLayoutParams = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,  // 宽度为父布局宽度
                ViewGroup.LayoutParams.WRAP_CONTENT   // 高度根据内容自适应
        );
        itemView.setLayoutParams(itemLayoutParams);
    }

}
