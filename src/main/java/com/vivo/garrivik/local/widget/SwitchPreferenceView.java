/*
 * Builds a settings row with a title, an optional summary and a switch, inflated from a layout. It
 * is filled from the PreferenceSwitchView attributes, including a minimum row height. Callers read
 * and set the switch state, enable it, and register a listener that is wrapped together with a row
 * position. setPreferenceEnable combines enabling the switch with dimming the texts.
 */
package com.vivo.garrivik.local.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.BbkMoveBoolButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.garrivik.local.AppStyleables;
import com.vivo.garrivik.local.R;
import com.vivo.garrivik.local.utils.TimeManagerUtils2;

/**
 * 自定义带开关的功能项View
 */
public class SwitchPreferenceView extends FrameLayout {

    private final String tag = "SwitchPreferenceView";

    private Context context;
    private String titleText;
    private String summaryText;

    private TextView titleView;
    private TextView summaryView;
    private LinearLayout contentLayout;
    private BbkMoveBoolButton switchButton;
    private View divider;
    private int itemMinHeight = 0;

    public SwitchPreferenceView(@NonNull Context context) {
        this(context, null);
        this.context = context;
    }

    /**
     * The position and listener are handed, with this view, to a SwitchCheckedListener registered
     * on the switch; nothing happens if the layout has no switch.
     */
    public void setCheckedChangeListener(final int position, final OnCheckedChangeListener listener) {
        if (this.switchButton != null) {
            this.switchButton.setOnBBKCheckedChangeListener(new SwitchCheckedListener(this, listener, position));
        }
    }

    /**
     * Returns false when there is no switch, which cannot be told apart from an unchecked one.
     */
    public boolean getChecked(){
        boolean isChecked = false;
        if (this.switchButton != null) {
            isChecked = switchButton.isChecked();
        }
        return isChecked;
    }

    public void setChecked(Boolean isCheck){
        if (this.switchButton != null) {
            switchButton.setChecked(isCheck);
        }
    }

    /**
     * Changes only the switch; the title and summary keep their look, unlike setPreferenceEnable.
     */
    public void setEnable(Boolean enable){
        if (switchButton != null) {
            switchButton.setEnabled(enable);
        }
    }

    /**
     * isOpen is unboxed, so null throws NullPointerException. False disables the switch and fades
     * the title and summary to 30% opacity; true restores full opacity.
     */
    public void setPreferenceEnable(Boolean isOpen) {
        setEnable(isOpen);
        if (titleView != null) {
            titleView.setAlpha(isOpen ? 1f : 0.3f);
        }
        if (summaryView != null) {
            summaryView.setAlpha(isOpen ? 1f : 0.3f);
        }
    }

    public void setSummary(String summary){
        if (this.summaryView != null && !TextUtils.isEmpty(summary)) {
            this.summaryView.setVisibility(VISIBLE);
            this.summaryView.setText(summary);
        }
    }

    public void setTitle(String title){
        if (this.titleView != null && !TextUtils.isEmpty(title)) {
            this.titleView.setText(title);
        }
    }

    public SwitchPreferenceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    /**
     * Styleable indices used are 2 for the title, 1 for the summary and 0 for the minimum row
     * height in pixels. The height defaults to 68dp through dpToPx, which needs the context field
     * assigned just above.
     */
    public SwitchPreferenceView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        //获取自定义属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppStyleables.PreferenceSwitchView);
        titleText = typedArray.getString(2);
        summaryText = typedArray.getString(1);
        itemMinHeight = typedArray.getDimensionPixelOffset(0, TimeManagerUtils2.dpToPx(this.context, 68f));
        //回收TypeArray
        typedArray.recycle();
        View view = View.inflate(context, R.layout.switch_preference_view, null);
        contentLayout = view.findViewById(R.id.linear_content);
        // This is a minimum, so the row can still grow when the texts need more height.
        contentLayout.setMinimumHeight(itemMinHeight);

        titleView = view.findViewById(R.id.switch_title);
        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        }

        summaryView = view.findViewById(R.id.switch_summary);
        if (!TextUtils.isEmpty(summaryText)) {
            summaryView.setVisibility(VISIBLE);
            summaryView.setText(summaryText);
        }
        switchButton = view.findViewById(R.id.preference_switch);

        divider = view.findViewById(R.id.divider);
        // The divider always starts GONE.
        divider.setVisibility(GONE);
        this.addView(view);
    }

    /**
     * Callback shape for switch changes in a row: a row position and the new checked state.
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(int itemPosition, boolean isChecked);
    }
}
