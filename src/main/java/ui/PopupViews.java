/*
 * Plain holder that groups the views of one popup entry (icon, badge, title, subtitle, divider,
 * description and the whole container) together with an index, exposing them through getters and
 * setters with no logic of its own.
 */
package ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PopupViews {


    private ImageView iconView; // 图标
    private ImageView badgeView; // 小角标图标
    private TextView titleView; // 标题
    private TextView subtitleView; // 副标题
    private int index; // 索引

    public LinearLayout getContainer() {
        return container;
    }


    private LinearLayout container; // 整个view

    private View dividerView; // 分隔线
    private TextView descriptionView; // 正文

    /**
     * Creates an empty holder; the view fields start null and the index starts at 0 until the
     * setters fill them.
     */
    public PopupViews() {

    }

    public ImageView getIconView() {
        return iconView;
    }

    public ImageView getBadgeView() {
        return badgeView;
    }

    public TextView getSubtitleView() {
        return subtitleView;
    }

    public View getDividerView() {
        return dividerView;
    }

    public TextView getDescriptionView() {
        return descriptionView;
    }

    public TextView getTitleView() {
        return titleView;
    }
    public int getIndex() {
        return index;
    }


    public void setIconView(ImageView iconView) {
        this.iconView = iconView;
    }

    public void setDividerView(View dividerView) {
        this.dividerView = dividerView;
    }

    public void setTitleView(TextView titleView) {
        this.titleView = titleView;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setContainer(LinearLayout container) {
        this.container = container;
    }
}
