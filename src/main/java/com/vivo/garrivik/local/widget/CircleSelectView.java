/*
 * Shows a text label over a circular background image and toggles a selected look. When selected,
 * the label takes the open color and the background is shown; when not, the label turns black and
 * the background is hidden. Both views are looked up among this layout's children, and
 * setCircleText must run before setCircleSelected because setCircleSelected uses the label found
 * there.
 */
package com.vivo.garrivik.local.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.garrivik.local.R;

public class CircleSelectView extends RelativeLayout {

    private TextView circleText;
    private ImageView circleBackground;

    /**
     * Backs the isSelected override below, so that method reports this flag rather than View's own
     * selected state.
     */
    boolean selected;

    public CircleSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    /**
     * Unboxing a null argument throws NullPointerException; when no child has the background id,
     * only the flag changes.
     */
    public void setCircleSelected(Boolean circleSelected) {
        this.selected = circleSelected;
        this.circleBackground = this.findViewById(R.id.circle_bg);
        if (this.circleBackground != null) {
            if (circleSelected) {
                this.circleText.setTextColor(getResources().getColor(R.color.time_manager_common_open_color));
                this.circleBackground.setVisibility(View.VISIBLE);
            } else {
                this.circleText.setTextColor(getResources().getColor(R.color.black));
                this.circleBackground.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void setCircleText(String text) {
        this.circleText = this.findViewById(R.id.circle_text);
        if (this.circleText != null) {
            if ("zh".equals(this.getContext().getResources().getConfiguration().locale
                    .getLanguage())) {
                this.circleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            } else {
                this.circleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            }
            this.circleText.setText(text);
        }
    }

    public void setSelectedListener(View.OnClickListener listener) {
        this.setOnClickListener(new CircleSelectClickListener(this, listener));
    }
}
