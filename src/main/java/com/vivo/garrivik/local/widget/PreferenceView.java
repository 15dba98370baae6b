/*
 * Builds a preference row by inflating a layout with a title, an optional summary, a divider and
 * an arrow, and fills it from XML attributes at construction. The setters change the title,
 * summary or divider later. A null or empty title or summary is ignored both in the constructor
 * and in the setters, so the earlier text stays.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.garrivik.local.AppStyleables;
import com.vivo.garrivik.local.R;

public class PreferenceView extends FrameLayout {

    private final String tag = "PreferenceView";

    private String titleText;
    private String summaryText;

    private TextView titleView;
    private TextView summaryView;
    private View divider;

    public PreferenceView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE; the constructor hides the divider,
     * so it appears only after a call here.
     */
    public void setDividerVisible(int visible) {
        if (this.divider != null) {
            this.divider.setVisibility(visible);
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

    public PreferenceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Styleable indices used are 4 for the title, 3 for the summary and 0 for the arrow flag,
     * which defaults to false; the array is recycled right after reading and must not be touched
     * afterwards.
     */
    public PreferenceView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        //获取自定义属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppStyleables.PreferenceView);
        titleText = typedArray.getString(4);
        summaryText = typedArray.getString(3);
        boolean showArrow = typedArray.getBoolean(0, false);
        boolean showDivider = typedArray.getBoolean(1, true);
        //回收TypeArray
        typedArray.recycle();
        // Inflated with no parent and then added to this view at the end; the child views found
        // below are kept in fields for the setters.
        View view = View.inflate(context, R.layout.tm_preference_view, null);

        titleView = view.findViewById(R.id.preference_title);
        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        }

        summaryView = view.findViewById(R.id.preference_summary);
        if (!TextUtils.isEmpty(summaryText)) {
            summaryView.setVisibility(VISIBLE);
            summaryView.setText(summaryText);
        }
        divider = view.findViewById(R.id.preference_divider);
        // Hidden whatever the attributes say; callers show it through setDividerVisible.
        divider.setVisibility(GONE);

        ImageView imageView = view.findViewById(R.id.preference_arrow);
        imageView.setVisibility(showArrow ? VISIBLE : GONE);

        this.addView(view);
    }
}
