/*
 * RecyclerView adapter that shows a list of reminder records with one of two row holders:
 * HealthRemindViewHolder for type 0 and GazeRemindViewHolder for type 1. The type is chosen from
 * the first item alone, so one list is shown wholly as health rows or wholly as gaze rows. Layouts
 * are picked by DeviceUtils.isOsVersionAtLeast15, and each new holder gets full-width params
 * before it is returned.
 */
package remind;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.garrivik.R;
import com.vivo.garrivik.local.bean.dto.BaseRemindItemDTO;
import com.vivo.garrivik.local.bean.dto.GazeVelneZoDTO;
import com.vivo.garrivik.local.utils.DeviceUtils;
import com.vivo.garrivik.local.utils.SystemFilletColorManager;

import java.util.ArrayList;
import java.util.List;

public class VelneZoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<BaseRemindItemDTO> items = new ArrayList<>();

    private RelativeLayout contentLayout;

    /**
     * Passed to each GazeRemindViewHolder when it is created; setRecordTime afterwards does not
     * reach holders that already exist.
     */
    private long recordTime;
    private View currentView = null;
    /**
     * Starts at 1 and is overwritten from SystemFilletColorManager.getFilletLevel whenever a
     * health row is bound on the newer branch.
     */
    private int spanCount = 1;

    @Override
    public int getItemViewType(int position) {
        // Example: if the first item is a GazeVelneZoDTO, every position gets type 1; an empty
        // list gives 0.
        if (!items.isEmpty() && items.get(0) instanceof GazeVelneZoDTO) {
            return 1;
        }
        return 0;
    }

    public int getSpanCount() {
        return spanCount;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }

    public void setItems(List<BaseRemindItemDTO> items) {
        // Items are copied into the adapter's own list, so later changes to the caller's list do
        // not show until setItems is called again; a null argument throws at addAll.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            if (DeviceUtils.isOsVersionAtLeast15()) {
                // Inflating with a null root drops the XML root's layout params, which is why
                // applyFullWidthParams follows.
                currentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.health_remind_record_item_view_rom15_0, null, false);
            } else {
                currentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.health_remind_record_item_view, null, false);
            }

            HealthRemindViewHolder healthHolder = new HealthRemindViewHolder(currentView);
            healthHolder.applyFullWidthParams();
            return healthHolder;
        }
        if (DeviceUtils.isOsVersionAtLeast15()) {
            currentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gaze_remind_record_item_view_rom15_0, null, false);
        } else {
            currentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gaze_remind_record_item_view, null, false);
        }
        GazeRemindViewHolder gazeHolder = new GazeRemindViewHolder(currentView, recordTime);
        gazeHolder.applyFullWidthParams();
        return gazeHolder;

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (getItemViewType(position) == 0) {
            if (DeviceUtils.isOsVersionAtLeast15()) {
                contentLayout = holder.itemView.findViewById(R.id.health_remind_item_rv_layout);
                // The fillet is applied on every bind because holders are reused for other
                // positions.
                SystemFilletColorManager.applyDefaultFillet(contentLayout, 2);
                setSpanCount(SystemFilletColorManager.getFilletLevel());
            }
            ((HealthRemindViewHolder) holder).bind(items.get(position));

        } else {
            ((GazeRemindViewHolder) holder).bind(items.get(position), items);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
