/*
 * Row view holder that shows one gaze record: a ListContent header with a title and a date
 * summary, a nested RecyclerView of GazeItemDTO rows fed through RecordAdapter, and a separator
 * view. The constructor looks up the views and sets up the nested list once; bind then fills them
 * for each item, and applyFullWidthParams is meant to be called right after creation to give the
 * row full width. Layout choices branch on DeviceUtils.isOsVersionAtLeast15 both at setup and at
 * bind time.
 */
package remind;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.garrivik.R;
import com.vivo.garrivik.local.bean.dto.BaseRemindItemDTO;
import com.vivo.garrivik.local.bean.dto.GazeItemDTO;
import com.vivo.garrivik.local.bean.dto.GazeVelneZoDTO;
import velnezo.RecordAdapter;
import com.vivo.garrivik.local.utils.DeviceUtils;
import com.vivo.garrivik.local.widget.ListContent;

import java.util.Collections;
import java.util.List;

public class GazeRemindViewHolder extends RecyclerView.ViewHolder {
    private ListContent listContent;
    private RecordAdapter adapter;
    /**
     * Total duration handed to the nested adapter on every bind; it is fixed when the holder is
     * built.
     */
    private long recordTime;

    private View gazeView;

    public GazeRemindViewHolder(@NonNull View itemView,long recordTime) {
        super(itemView);
        this.recordTime = recordTime;
        initViews();
    }

    private void initViews() {

        listContent = itemView.findViewById(R.id.gaze_remind_item);
        gazeView = itemView.findViewById(R.id.mGazeView);
        // 初始化RecyclerView
        RecyclerView recyclerView = itemView.findViewById(R.id.gaze_remind_item_recycler_view);
        adapter = new RecordAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        recyclerView.setAdapter(adapter);

        listContent.setMarginStartAndEnd(0);

        // On this branch the separator is kept INVISIBLE, so it still takes space, and padding
        // goes on the row itself; otherwise the separator gets a 20dp top margin.
        if(DeviceUtils.isOsVersionAtLeast15()){
            int marginStartAndEnd = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.torviria_card_inner_offset_rom15_0);
            itemView.setPadding(marginStartAndEnd
                    ,DeviceUtils.dpToPx(itemView.getContext(),4f)
                    ,0,DeviceUtils.dpToPx(itemView.getContext(),4f));
            listContent.setMarginEnd(marginStartAndEnd);
            gazeView.setVisibility(View.INVISIBLE);
        }else {
            setMargins(gazeView,0,DeviceUtils.dpToPx(itemView.getContext(),20f),0,0);
        }
    }

    /**
     * Null arguments leave that side's margin unchanged, e.g. setMargins(v, 0, null, 0, null) only
     * resets start and end. The view's params must be MarginLayoutParams or the cast throws
     * ClassCastException; a null view is ignored. Start and end are set rather than left and
     * right, so they follow layout direction.
     */
    public static void setMargins(View view, Integer left, Integer top, Integer right, Integer bottom) {
        if (view == null) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (left != null) {
            params.setMarginStart(left);
        }
        if (top != null) {
            params.topMargin = top;
        }
        if (right != null) {
            params.setMarginEnd(right);
        }
        if (bottom != null) {
            params.bottomMargin = bottom;
        }
        // Reassigning the params makes the view lay out again with the changed margins.
        view.setLayoutParams(params);
    }

    public void bind(BaseRemindItemDTO item, List<BaseRemindItemDTO> list) {
        // The cast throws ClassCastException unless the item is a GazeVelneZoDTO; the adapter
        // sends only that type here.
        GazeVelneZoDTO gazeVelneZo = (GazeVelneZoDTO) item;
        listContent.setSummary(gazeVelneZo.itemDate);
        adapter.setTotalDuration(recordTime);
        // 数据为空 或者数据个数为1条 不显示分界线
        if (list.size() <= 1) {
            gazeView.setVisibility(View.GONE);
        } else {
            gazeView.setVisibility(DeviceUtils.isOsVersionAtLeast15() ? View.INVISIBLE : View.VISIBLE);
        }
        List<GazeItemDTO> remindItemDTOList = gazeVelneZo.remindItemDTOList;
        // A null or empty inner list shows the "no use" title, clears the nested adapter so a
        // reused holder shows no old rows, and marks the header as having no content.
        if (remindItemDTOList != null && remindItemDTOList.size() > 0) {
            adapter.setItems(gazeVelneZo.remindItemDTOList);
            listContent.setTitle(gazeVelneZo.itemTitle);
            listContent.setHasContent(true);
        } else {
            adapter.setItems(Collections.<GazeItemDTO>emptyList());
            listContent.setTitle(itemView.getContext().getString(R.string.remind_record_no_use_device));
            listContent.setHasContent(false);
        }

        if(DeviceUtils.isOsVersionAtLeast15()){
            itemView.setBackground(ContextCompat.getDrawable(itemView.getContext(),R.drawable.background_round_circle_rom15_0));
            // The cast in setMargins needs itemView to carry MarginLayoutParams;
            // applyFullWidthParams gives it that type.
            setMargins(itemView,DeviceUtils.dpToPx(itemView.getContext(),20f),
                    0,DeviceUtils.dpToPx(itemView.getContext(),20f),0);
        }

    }

    // 让 item 占满宽度
    public void applyFullWidthParams() {
        // Needed because the adapter inflates with a null parent, which drops the root's layout
        // parameters from the XML.
        ViewGroup.LayoutParams itemLayoutParams = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,  // 宽度为父布局宽度
                ViewGroup.LayoutParams.WRAP_CONTENT   // 高度根据内容自适应
        );
        // 应用布局参数
        itemView.setLayoutParams(itemLayoutParams);
    }

}
