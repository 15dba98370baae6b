/*
 * Shows a list of reminder records that are either all health entries or all app-usage entries,
 * creating and binding the matching holder for them. setItems copies the given list and refreshes
 * every row. setTotalDuration only stores the total that each usage row divides by, so calling it
 * before setItems makes the rows bound by that refresh use it.
 */
package velnezo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.garrivik.R;
import com.vivo.garrivik.local.bean.dto.BaseRemindItemDTO;
import com.vivo.garrivik.local.bean.dto.HealthItemDTO;
import com.vivo.garrivik.local.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class RecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The adapter's own copy, so later changes to the caller's list do not reach it.
     */
    private final List<BaseRemindItemDTO> items = new ArrayList<>();
    private long totalDuration = 0;

    @Override
    public int getItemCount() {
        return items.size();
    }

    // The whole list is of one kind; the first item decides the view type.
    @Override
    public int getItemViewType(int position) {
        // 0 means health rows and 1 means usage rows; an empty list reports 1, but then no rows
        // are bound.
        if (items.size() > 0 && items.get(0) instanceof HealthItemDTO) {
            return 0;
        }
        return 1;
    }

    public void setTotalDuration(long totalDuration) {
        this.totalDuration = totalDuration;
    }

    public void setItems(List<? extends BaseRemindItemDTO> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast relies on onCreateViewHolder having built the holder class for this same view
        // type.
        if (getItemViewType(position) == 0) {
            ((HealthRecordViewHolder)holder).bind(items.get(position));
        } else {
            ((GazeRecordViewHolder)holder).bind(items.get(position), totalDuration);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View convertView;
            // Both row kinds choose between two layouts by the same OS version check, and each
            // layout must contain the view ids its holder looks up.
            if (CommonUtils.isOsVersionAtLeast15()) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.health_record_item_view_rom15_0, parent, false);
            } else {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.health_record_item_view, parent, false);
            }
            return new HealthRecordViewHolder(convertView);
        }
        View convertView;
        if (CommonUtils.isOsVersionAtLeast15()) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gaze_record_item_view_rom15_0, parent, false);
        } else {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gaze_record_item_view, parent, false);
        }
        return new GazeRecordViewHolder(convertView);
    }
}
