// Stand-in for the vendor UI kit's tab strip (not served): a row of equal-width text tabs with an
// indicator under the selected one; it keeps the selection and tells its listeners.
package com.torviria.widget.tabs.internal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class VTabLayoutInternal extends LinearLayout {
    /** A tab. */
    public static class o_2 {
        final TextView view;
        int position;

        o_2(TextView view, int position) {
            this.view = view;
            this.position = position;
        }

        /** Position of the tab. */
        public int i() {
            return position;
        }

        public CharSequence getText() {
            return view.getText();
        }
    }

    /** Told of tab selection: a reselected, b selected, c unselected. */
    public interface l_2 {
        void a(o_2 tab);

        void b(o_2 tab);

        void c(o_2 tab);
    }

    /** Selects the tab of the page a ViewPager settles on. */
    public static class q_2 extends ViewPager.SimpleOnPageChangeListener {
        private final VTabLayoutInternal tabLayout;

        public q_2(VTabLayoutInternal tabLayout) {
            this.tabLayout = tabLayout;
        }

        @Override
        public void onPageSelected(int position) {
            tabLayout.setSelectTab(position);
        }
    }

    private final List<o_2> tabs = new ArrayList<>();
    private final List<l_2> listeners = new ArrayList<>();
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selected = -1;
    private int selectedColor = Color.BLACK;
    private int normalColor = Color.GRAY;

    public VTabLayoutInternal(Context context) {
        this(context, null);
    }

    public VTabLayoutInternal(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VTabLayoutInternal(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        indicatorPaint.setColor(Color.parseColor("#579CF8"));
        setWillNotDraw(false);
    }

    protected int dp(float value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /** Adds a tab with this title. */
    public o_2 W1(CharSequence title) {
        TextView view = new TextView(getContext());
        view.setText(title);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setPadding(0, dp(12), 0, dp(12));
        o_2 tab = new o_2(view, tabs.size());
        view.setOnClickListener(v -> setSelectTab(tab.position));
        tabs.add(tab);
        addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        if (selected < 0) {
            setSelectTab(0);
        } else {
            updateColors();
        }
        return tab;
    }

    /** Removes every tab. */
    public void I0() {
        tabs.clear();
        removeAllViews();
        selected = -1;
        invalidate();
    }

    /** Adds a selection listener. */
    public void I(l_2 listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public int getTabCount() {
        return tabs.size();
    }

    public int getSelectedTabPosition() {
        return selected;
    }

    public void setSelectTab(int position) {
        if (position < 0 || position >= tabs.size()) {
            return;
        }
        if (position == selected) {
            for (l_2 l : new ArrayList<>(listeners)) {
                l.a(tabs.get(position));
            }
            return;
        }
        int old = selected;
        selected = position;
        updateColors();
        invalidate();
        for (l_2 l : new ArrayList<>(listeners)) {
            if (old >= 0 && old < tabs.size()) {
                l.c(tabs.get(old));
            }
            l.b(tabs.get(position));
        }
    }

    public void setTabTextColors(int normal, int selectedColor) {
        this.normalColor = normal;
        this.selectedColor = selectedColor;
        updateColors();
    }

    private void updateColors() {
        for (o_2 tab : tabs) {
            tab.view.setTextColor(tab.position == selected ? selectedColor : normalColor);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (selected >= 0 && selected < tabs.size()) {
            TextView view = tabs.get(selected).view;
            float center = (view.getLeft() + view.getRight()) / 2f;
            float half = dp(10);
            float bottom = getHeight() - dp(2);
            canvas.drawRoundRect(center - half, bottom - dp(3), center + half, bottom, dp(1.5f), dp(1.5f), indicatorPaint);
        }
    }
}
