/*
 * Binds one health-reminder row: the record time as text, a type label and an optional icon picked
 * from the reminder type name. The icon is a font-symbol drawable set as the label's left compound
 * drawable. Its padding places the icon at a fixed point and starts the label text a fixed
 * distance from the view's left edge. Any failure while building the icon is swallowed, so the
 * label simply shows no icon.
 */
package velnezo;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.utils.VPixelUtils;
import com.vivo.garrivik.R;
import com.vivo.garrivik.local.bean.dto.BaseRemindItemDTO;
import com.vivo.garrivik.local.bean.dto.HealthItemDTO;
import com.vivo.garrivik.local.utils.DynamicIconUtils;
import com.vivo.garrivik.local.utils.GarriVikLog;

public class HealthRecordViewHolder extends RecyclerView.ViewHolder {
    private TextView dateView;
    private TextView typeView;

    public HealthRecordViewHolder(@NonNull View itemView) {
        super(itemView);
        initViews(itemView);
    }

    private void initViews(View itemView) {
        dateView = itemView.findViewById(R.id.health_item_date_tv);
        typeView = itemView.findViewById(R.id.health_item_type_tv);
    }

    public void bind(BaseRemindItemDTO itemDTO) {
        GarriVikLog.v("HealthItemViewHolder", "bindView healthDTO = " + itemDTO);
        if (itemDTO instanceof HealthItemDTO) {
            // String.valueOf shows recordTime in its plain string form, with no date formatting.
            dateView.setText(String.valueOf(((HealthItemDTO) itemDTO).recordTime));
            typeView.setText(((HealthItemDTO) itemDTO).remindType);
            setRemindIcon(((HealthItemDTO) itemDTO).remindTypeName);
        }
    }

    private void setRemindIcon(String remindType) {
        try {
            // A null type makes the string switch throw, which the catch below absorbs, so no icon
            // is set.
            int iconRes = getRemindIconRes(remindType);
            // 0 means the name has no icon, and the view keeps its current drawable and padding.
            if (iconRes == 0) {
                return;
            }
            final int iconSize = 12;
            Drawable drawable = DynamicIconUtils.getFontSymbolDrawable(itemView.getContext(), iconRes, iconSize, true, true);
            int iconSizePx = VPixelUtils.sp2px(itemView.getContext(), iconSize);
            Rect rect = new Rect(0, 0, iconSizePx, iconSizePx);
            drawable.setBounds(rect);
            typeView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            int initLeftOffset = VPixelUtils.sp2px(itemView.getContext(), 9.5f);
            // Moving left by half the drawable width centers the icon on the 9.5sp mark.
            int originalLeftOffset = initLeftOffset - (drawable.getIntrinsicWidth() / 2);
            final int drawableRightPadding = 26;
            // Left padding plus icon width plus drawable padding adds up to 26sp, so the text
            // starts 26sp from the left edge; e.g. with 28 px for 9.5sp, a 36 px wide icon and 78
            // px for 26sp, left padding is 28 - 18 = 10 and drawable padding is 78 - (10 + 36) =
            // 32.
            int originalRightOffset = VPixelUtils.sp2px(itemView.getContext(), drawableRightPadding) -
                    (originalLeftOffset + drawable.getIntrinsicWidth());
            typeView.setCompoundDrawablePadding(originalRightOffset);
            // Top, right and bottom padding become 0 here, replacing whatever the layout set.
            typeView.setPadding(originalLeftOffset, 0, 0, 0);
        } catch (Exception e) {
            // the icon is optional; failures are ignored
        }
    }

    /**
     * Maps a reminder type name to its drawable. The five sitting and lying variants share one
     * icon, and unknown names return 0.
     */
    private int getRemindIconRes(String remindType) {
        int res = 0;
        switch (remindType) {
            case "sittingYieldRemind":
            case "sittingRemind":
            case "sittingRaiseRemind":
            case "sittingWryneckRemind":
            case "lyingRemind":
                res = R.drawable.remind_sitting_flowtingwindow;
                break;
            case "distanceRemind":
                res = R.drawable.remind_distance_flowtingwindow;
                break;
            case "highLightRemind":
                res = R.drawable.remind_highlight_flowtingwindow;
                break;
            case "lowLightRemind":
                res = R.drawable.remind_lowlight_flowtingwindow;
                break;
            case "restRemind":
                res = R.drawable.remind_rest_flowtingwindow;
                break;
            case "walkRemind":
                res = R.drawable.remind_walk_flowtingwindow;
                break;
            case "shakeRemind":
                res = R.drawable.remind_shake_flowtingwindow;
                break;
            default:
                break;
        }
        return res;
    }
}
