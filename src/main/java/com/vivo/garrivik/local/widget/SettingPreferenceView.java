/*
 * Builds a settings row with a title, an optional summary, status text, an icon, an arrow and a
 * divider, inflated from a layout. It is filled from the same PreferenceView attributes, plus a
 * minimum row height. Setters change parts later: the title and summary setters ignore null or
 * empty text, while status text and a nonzero icon resource are always applied and made visible.
 */
package com.vivo.garrivik.local.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.garrivik.local.AppStyleables;
import com.vivo.garrivik.local.R;
import com.vivo.garrivik.local.utils.TimeManagerUtils2;

/**
 * 自定义带状态的功能项View
 */
public class SettingPreferenceView extends FrameLayout {

    private final String tag = "PreferenceView";

    private String titleText;
    private String summaryText;
    /**
     * Held for dpToPx in the three-argument constructor, which is why that constructor assigns it
     * before reading the height attribute.
     */
    private Context context;
    private TextView titleView;
    private TextView summaryView;
    private TextView statusView;
    private View divider;
    private ImageView iconView;
    private LinearLayout contentLayout;
    private int itemMinHeight = 0;

    public SettingPreferenceView(@NonNull Context context) {
        this(context, null);
        this.context = context;
    }

    public void setDividerVisible(int visible){
        if (this.divider != null) {
            this.divider.setVisibility(visible);
        }
    }

    /**
     * 设置图片
     *
     * @param res
     */
    public void setImageIcon(int res){
        // A resource id of 0 is skipped, leaving the icon as the layout set it.
        if (res != 0) {
            iconView.setImageResource(res);
            iconView.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置状态文字
     *
     * @param text
     */
    public void setStatusText(String text){
        // Unlike setSummary, null or empty text is still applied and the status view is made
        // visible.
        if (statusView != null) {
            this.statusView.setText(text);
            this.statusView.setVisibility(VISIBLE);
        }
    }

    public void setSummary(String summary){
        if (this.summaryView != null && !TextUtils.isEmpty(summary)) {
            this.summaryView.setVisibility(View.VISIBLE);
            this.summaryView.setText(summary);
        }
    }

    public void setTitle(String title){
        if (this.titleView != null && !TextUtils.isEmpty(title)) {
            this.titleView.setText(title);
        }
    }

    /**
     * Expects a resolved color value, not a color resource id, since TextView.setTextColor(int)
     * takes the color itself.
     */
    public void setTitleTextColor(int color){
        if (this.titleView != null) {
            titleView.setTextColor(color);
        }
    }

    public SettingPreferenceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public SettingPreferenceView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        //获取自定义属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppStyleables.PreferenceView);
        // Reads the title from index 4 and the summary from index 3 of the shared PreferenceView
        // styleable, as PreferenceView does.
        titleText = typedArray.getString(4);
        summaryText = typedArray.getString(3);
        // Index 2 gives the minimum row height in pixels; when it is absent, 68dp converted
        // through dpToPx is used and applied to the content layout below.
        itemMinHeight = typedArray.getDimensionPixelOffset(2, TimeManagerUtils2.dpToPx(this.context, 68f));
        boolean showArrow = typedArray.getBoolean(0, false);
        boolean showDivider = typedArray.getBoolean(1, true);
        //回收TypeArray
        typedArray.recycle();
        View view = View.inflate(context, R.layout.tm_setting_preference_view, null);

        titleView = view.findViewById(R.id.preference_title);
        contentLayout = view.findViewById(R.id.linear_content);
        // This is a minimum only: the row can still grow taller when the title and summary need
        // more room.
        contentLayout.setMinimumHeight(itemMinHeight);
        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        }

        summaryView = view.findViewById(R.id.preference_summary);
        statusView = view.findViewById(R.id.preference_status);
        if (!TextUtils.isEmpty(summaryText)) {
            summaryView.setVisibility(VISIBLE);
            summaryView.setText(summaryText);
        }
        divider = view.findViewById(R.id.preference_divider);
        iconView = view.findViewById(R.id.img_icon);
        // The divider starts GONE regardless of attributes; setDividerVisible shows it.
        divider.setVisibility(GONE);

        ImageView imageView = view.findViewById(R.id.preference_arrow);
        imageView.setVisibility(showArrow ? VISIBLE : GONE);
        this.addView(view);
    }
}
