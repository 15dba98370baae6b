/*
 * Binds one app-usage row: app icon, app name, formatted used time and a bar showing that app's
 * share of a total duration the caller passes in. The constructor looks up the views once, so bind
 * only writes to cached views and can run again each time the row is recycled.
 */
package velnezo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.components.progress.VProgressBar;
import com.vivo.garrivik.R;
import com.vivo.garrivik.local.bean.dto.BaseRemindItemDTO;
import com.vivo.garrivik.local.bean.dto.GazeItemDTO;
import com.vivo.garrivik.local.utils.CommonUtils;
import com.vivo.garrivik.local.utils.TimeManagerDateUtils;
import com.vivo.garrivik.local.utils.TimeManagerUtils;

public class GazeRecordViewHolder extends RecyclerView.ViewHolder {
    private ImageView appIcon;
    private TextView appName;
    private TextView usedTime;
    private VProgressBar progressBar;

    public GazeRecordViewHolder(@NonNull View itemView) {
        super(itemView);
        initViews();
    }

    private void initViews() {
        appIcon = itemView.findViewById(R.id.gaze_record_item_app_icon_iv);
        appName = itemView.findViewById(R.id.gaze_record_item_app_name_tv);
        usedTime = itemView.findViewById(R.id.gaze_record_item_app_used_time_tv);
        progressBar = itemView.findViewById(R.id.gaze_record_item_app_used_time_iv);
        // Done here so the bar's night-mode setup runs once per inflated row, not on every bind.
        CommonUtils.setNightMode(progressBar);
    }

    public void bind(BaseRemindItemDTO remindItemDTO, long totalUsedTime) {
        // Items of any other type leave the row's views unchanged.
        if (remindItemDTO instanceof GazeItemDTO) {
            GazeItemDTO gazeItemDTO = (GazeItemDTO) remindItemDTO;
            if (gazeItemDTO.isUninstalled) {
                TimeManagerUtils.loadTypeIconInto(R.drawable.uninstall_app_icon, appIcon);
            } else {
                TimeManagerUtils.loadAppIconInto(gazeItemDTO.packageName, appIcon);
            }
            appName.setText(gazeItemDTO.appName);
            String process = TimeManagerDateUtils.formatUsageDuration(gazeItemDTO.usedDuration, itemView.getContext());
            usedTime.setText(process);
            // Multiplying by 1.0 makes the division floating-point, so a share below one whole is
            // not cut to 0 before scaling; e.g. 30 minutes of a 120-minute total gives 0.25 * 100
            // = 25.
            int progress = (int) (gazeItemDTO.usedDuration / (1.0 * totalUsedTime) * 100);
            progressBar.setProgress(progress);
        }
    }
}
