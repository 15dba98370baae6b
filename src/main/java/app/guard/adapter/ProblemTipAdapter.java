/*
 * Shows a list of problem texts as single-choice rows, drawing a tinted check mark only on the row
 * whose adapter position equals selectedPosition. setSelectedPosition stores the choice without
 * notifying, so the caller must refresh rows for the mark to move. With the newer style each row
 * also gets a card shape from its position, and every row gets a spoken description built from a
 * fixed prefix plus its text.
 */
package app.guard.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.vivo.garrivik.local.common.R;
import com.vivo.garrivik.local.utils.CommonUtils;
import com.vivo.garrivik.local.utils.TimeManagerUtils;
import com.vivo.garrivik.local.widget.ListContent;

import java.util.List;

public class ProblemTipAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * -1 matches no adapter position, so no row shows the check mark until a position is set.
     */
    private int selectedPosition = -1;
    private Context context;

    public ProblemTipAdapter(List<String> allChoose, Context context) {
        super(CommonUtils.isOsVersionAtLeast15()? R.layout.item_select_problem_tip_rom15_0 :
                R.layout.item_select_problem_tip, allChoose);
        this.context = context;
    }


    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, String problemTip) {
        ListContent listContent = baseViewHolder.getView(R.id.mItemListContent);
        // A new check-mark view is made on every bind and tinted with the dark or light theme
        // color by night mode.
        ImageView imageView = new ImageView(context);
        if(CommonUtils.isOsVersionAtLeast15()) {
            imageView.setImageResource(R.drawable.ic_time_manager_selected_rom15_0);
        } else {
            imageView.setImageResource(R.drawable.ic_time_manager_selected);
        }
        imageView.setColorFilter(CommonUtils.isNightMode(context) ? TimeManagerUtils.themeColorDark : TimeManagerUtils.themeColor);
        listContent.setCustomWidgetView(imageView);
        if (baseViewHolder.getAdapterPosition() == selectedPosition) {
            listContent.getCustomWidget().setVisibility(View.VISIBLE);
        } else {
            listContent.getCustomWidget().setVisibility(View.GONE);
        }
        listContent.setTitle(problemTip);
        if(CommonUtils.isOsVersionAtLeast15()) {
            baseViewHolder.itemView.setBackground(ContextCompat.getDrawable(context, R.color.torviria_card_background_color));
            // First row takes the top style, last the bottom style, the rest the middle style; a
            // one-item list takes the top style because the first test wins. With 3 items: 0 top,
            // 1 middle, 2 bottom.
            if (baseViewHolder.getAdapterPosition() == 0) {
                listContent.setTopCardStyle();
                baseViewHolder.itemView.setContentDescription(context.getString(R.string.already_choose_problem) + "," + problemTip);
            } else if (baseViewHolder.getAdapterPosition() == getData().size() - 1) {
                listContent.setBottomCardStyle();
                // In both style branches the last row's description starts with the
                // checkbox_select text and every other row's with the already_choose_problem text.
                baseViewHolder.itemView.setContentDescription(context.getString(R.string.checkbox_select) + "," + problemTip);
            } else {
                listContent.setMiddleCardStyle();
                baseViewHolder.itemView.setContentDescription(context.getString(R.string.already_choose_problem) + "," + problemTip);
            }
        } else {
            if (baseViewHolder.getAdapterPosition() == getData().size() - 1) {
                baseViewHolder.itemView.setContentDescription(context.getString(R.string.checkbox_select) + "," + problemTip);
            } else {
                baseViewHolder.itemView.setContentDescription(context.getString(R.string.already_choose_problem) + "," + problemTip);
            }
        }
    }

    /**
     * Does not refresh any row; rows pick up the new position on their next bind.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }
}
