/*
 * Draws a row of equal-width text tabs from a ViewPager adapter's page titles, with a rounded
 * indicator under the current tab that slides between tabs as pages scroll. setViewPager wires
 * everything: it swaps the pager's scroller for one with a fixed duration, registers the inner
 * PageChangeListener and builds the tabs. That listener updates currentPosition and
 * positionOffset, scrolls the strip and redraws while paging, and restyles the tabs on selection,
 * forwarding each callback to the listener given to setPagerChangerListener. currentPosition
 * drives the indicator, while selectedPosition drives which tab gets the selected size and color.
 */
package com.vivo.garrivik.local.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.vivo.garrivik.local.AppStyleables;
import com.vivo.garrivik.local.utils.TimeManagerUtils2;

import java.lang.reflect.Field;

public class TimeManagerTabSlidingView extends HorizontalScrollView {

    private String tag = "TabSlidingView";
    private LinearLayout tabContainer;

    /**
     * Default sizes in sp, replaced in the constructor by pixel values from attributes or from
     * converting these defaults.
     */
    private int tabTextSize = 14;
    private int selectedTextSize = 14;

    private int tabTextColor = 0xFF000000;
    private int selectedTextColor = 0xFF2999F9;
    private int indicatorColor = 0xFF2999F9;


    /**
     * Starts in dp and becomes pixels in the constructor; indicatorWidth is always reset there to
     * 24dp through dpToPx.
     */
    private int indicatorHeight = 2;    // 高度
    private float indicatorWidth = 72;    // 宽度

    private int tabCount = 0;
    /**
     * The page index the indicator is drawn under, set while scrolling; selectedPosition is the
     * page last selected and only affects text styling.
     */
    int currentPosition = 0;
    private float positionOffset = 0.0f;
    private int selectedPosition = 0;

    private Paint indicatorPaint;

    /**
     * Reused buffer for getLocationInWindow, so onDraw allocates nothing per frame.
     */
    private int[] tabLocation = new int[2];

    ViewPager viewPager;

    private PageChangeListener viewPagerChangeListener;
    private int screenWidth;


    public PageChangeListener getViewPagerChangeListener() {
        return viewPagerChangeListener;
    }

    public TimeManagerTabSlidingView(Context context) {
        this(context, null);
    }

    public TimeManagerTabSlidingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeManagerTabSlidingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        //获取自定义属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppStyleables.TimeManagerTabSlidingView);
        // Styleable indices used are 6 tab text size, 5 tab text color, 2 selected text color, 0
        // indicator color, 1 indicator height and 3 selected text size. The size defaults are the
        // field values converted to pixels, e.g. 14sp becomes 42 px at a scale of 3.
        tabTextSize = typedArray.getDimensionPixelSize(6,
                (int) TypedValue
                        .applyDimension(TypedValue.COMPLEX_UNIT_SP, tabTextSize, dm));
        tabTextColor = typedArray.getColor(5, tabTextColor);
        selectedTextColor = typedArray.getColor(2, selectedTextColor);
        indicatorColor = typedArray.getColor(0, indicatorColor);
        indicatorHeight = typedArray
                .getDimensionPixelSize(1, (int) TypedValue
                        .applyDimension(TypedValue.COMPLEX_UNIT_DIP, indicatorHeight, dm));
        selectedTextSize = typedArray.getDimensionPixelSize(3,
                (int) TypedValue
                        .applyDimension(TypedValue.COMPLEX_UNIT_SP, selectedTextSize, dm));
        //回收TypeArray
        typedArray.recycle();

        indicatorWidth = TimeManagerUtils2.dpToPx(context, 24);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);

        // The screen width comes from the default display, not from this view's own width; tab
        // widths are derived from it.
        screenWidth = outMetrics.widthPixels;

        // The outer box centers the tab container, which is fixed at screen width, inside the
        // scroll view.
        LinearLayout box = new LinearLayout(context);
        LinearLayout.LayoutParams boxParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        box.setLayoutParams(boxParams);
        box.setOrientation(LinearLayout.HORIZONTAL);
        box.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
        addView(box);
        // tab容器宽度为屏幕宽度
        tabContainer = new LinearLayout(context);
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

        containerParams.width = screenWidth;
        tabContainer.setLayoutParams(containerParams);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        box.addView(tabContainer);


        setFillViewport(true);

        // Needed because a ViewGroup skips onDraw by default, and the indicator is painted there.
        setWillNotDraw(false);
        setOverScrollMode(OVER_SCROLL_NEVER);

        indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setStyle(Paint.Style.FILL);
        indicatorPaint.setColor(indicatorColor);
    }

    // 根据Adapter的页面标题生成tab
    private void populateTabs() {

        tabContainer.removeAllViews();

        if (viewPager != null) {
            // Relies on the adapter being set: setViewPager reaches setup only after checking that
            // getAdapter() is not null.
            tabCount = viewPager.getAdapter().getCount();
        }

        // 设置每一个tab的宽度
        int tabWidth = 0;
        if (tabCount > 0) {
            // Splits the screen width equally by integer division, e.g. 1080 px over 3 tabs gives
            // 360 px each; with no tabs, tabWidth stays 0.
            tabWidth = screenWidth / tabCount;
        }
        for (int i = 0; i < tabCount; i++) {

            if (viewPager == null) {
                continue;
            }
            PagerAdapter adapter = viewPager.getAdapter();
            if (adapter == null) {
                continue;
            }
            CharSequence pageTitle = adapter.getPageTitle(i);
            String title = pageTitle == null ? "" : pageTitle.toString();
            TextView tab = new TextView(getContext());
            tab.setWidth(tabWidth);
            tab.setText(title);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setEllipsize(TextUtils.TruncateAt.END);
            tab.setFocusable(true);
            // Each tab's click listener is built with this view and its own index i.
            tab.setOnClickListener(new TabClickListener(this, i));
            tabContainer.addView(tab, i, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }

        updateTabStyles();
    }

    public void setup() {
        populateTabs();
        getViewTreeObserver().addOnGlobalLayoutListener(new TabGlobalLayoutListener(this));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn in the layout editor or before any tabs exist, which also keeps
        // getChildAt below from returning null.
        if (isInEditMode() || tabCount == 0) {
            return;
        }


        int height = getHeight();
        View currentTab = tabContainer.getChildAt(currentPosition);
        getLocationInWindow(tabLocation);
        int sx = getScrollX() - tabLocation[0];
        currentTab.getLocationInWindow(tabLocation);
        // Window x plus scrollX, minus this view's window x, puts the tab in the same coordinates
        // as the scrolled canvas.
        float lineLeft = tabLocation[0] + sx;
        if (lineLeft < 0) {
            lineLeft = -1 * lineLeft;
        }
        float lineRight = lineLeft + currentTab.getMeasuredWidth();
        // 滑动中按偏移量在当前tab与下一个tab之间插值
        if (positionOffset > 0f && currentPosition < tabCount - 1) {
            View nextTab = tabContainer.getChildAt(currentPosition + 1);
            nextTab.getLocationInWindow(tabLocation);
            float nextTabLeft = tabLocation[0] + sx;
            if (nextTabLeft < 0) {
                nextTabLeft = -1 * nextTabLeft;
            }
            float nextTabRight = nextTabLeft + nextTab.getMeasuredWidth();
            // Linear blend by page offset, e.g. an offset of 0.25 with a current left of 0 and a
            // next left of 360 gives a left edge of 90.
            lineLeft = (nextTabLeft * positionOffset) + (lineLeft * (1f - positionOffset));
            lineRight = (nextTabRight * positionOffset) + (lineRight * (1f - positionOffset));

        }
        // Both branches move the left edge by (select - indicatorWidth) / 2, centering the
        // indicator on the span; e.g. a span of 360 and a width of 72 move it right by 144.
        float select = lineRight - lineLeft;
        if (select < this.indicatorWidth) {
            lineLeft = lineLeft - (this.indicatorWidth - select) / 2f;
        } else {
            lineLeft = lineLeft + (select - this.indicatorWidth) / 2f;
        }
        lineRight = lineLeft + this.indicatorWidth;
        // Drawn along the bottom edge, indicatorHeight pixels tall, with corner radii of 8 and 5
        // pixels.
        canvas.drawRoundRect(lineLeft, height - indicatorHeight, lineRight, height, 8, 5, indicatorPaint);
    }

    /**
     * Stores the pager even when it has no adapter, but then returns before hooking up the
     * scroller, listener and tabs, so it must be called again once an adapter is set.
     */
    public void setViewPager(ViewPager vp) {
        // A repeated call replaces the listener of the earlier call instead of adding another.
        if (this.viewPager != null && viewPagerChangeListener != null) {
            this.viewPager.removeOnPageChangeListener(viewPagerChangeListener);
        }
        this.viewPager = vp;

        if (this.viewPager.getAdapter() == null) {
            return;
        }

        replaceScroller();

        viewPagerChangeListener = new PageChangeListener();
        viewPager.addOnPageChangeListener(viewPagerChangeListener);
        setup();
    }

    // 通过反射替换ViewPager的Scroller，使翻页时长固定
    private void replaceScroller() {
        try {
            // Uses reflection on ViewPager's private mScroller field; any exception, such as the
            // field being absent, is swallowed and the pager keeps its own scroller.
            Field viewPagerScroller = ViewPager.class.getDeclaredField("mScroller");
            viewPagerScroller.setAccessible(true);
            ViewPager targetViewPager = viewPager;
            if (null != viewPager) {
                FixedSpeedScroller mScroller = new FixedSpeedScroller(viewPager.getContext());
                if (null != viewPagerScroller && null != targetViewPager) {
                    viewPagerScroller.set(targetViewPager, mScroller);
                }
            }
        } catch (Exception e) {
        }
    }

    private void updateTabStyles() {

        for (int i = 0; i < tabCount; i++) {

            TextView tv = (TextView) tabContainer.getChildAt(i);
            // Every tab is bold; only size and color differ between the selected tab and the rest.
            tv.setTypeface(null, Typeface.BOLD);

            if (selectedPosition != i) {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
                tv.setTextColor(tabTextColor);
            } else {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
                tv.setTextColor(selectedTextColor);
            }
        }

    }

    private void scrollToTab(int pos, int offset) {
        // Holds the tab's left edge, not its width, so the strip scrolls to put that left edge
        // plus the offset at the viewport's left.
        int tabWidth = tabContainer.getChildAt(pos).getLeft();
        int x = tabWidth + offset;
        scrollTo(x, 0);
    }

    /**
     * Overrides both startScroll forms, so any duration the pager asks for is replaced by 500 ms.
     */
    private class FixedSpeedScroller extends Scroller {
        private int duration = 500;

        public FixedSpeedScroller(Context context) {
            super(context);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, this.duration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, this.duration);
        }
    }


    public void setPagerChangerListener(ViewPager.OnPageChangeListener pageListener) {
        this.pageChangeListener = pageListener;

    }

    /**
     * Optional outside listener; the inner PageChangeListener forwards each of the three callbacks
     * to it when it is set.
     */
    ViewPager.OnPageChangeListener pageChangeListener;

    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            // currentPosition and positionOffset are read by onDraw, which the invalidate call
            // below triggers.
            currentPosition = position;
            TimeManagerTabSlidingView.this.positionOffset = positionOffset;
            // Scroll distance inside the current tab, e.g. an offset of 0.5 on a 360 px tab gives
            // 180, which is added to that tab's left edge.
            int offset = (int) (positionOffset * tabContainer.getChildAt(position).getWidth());
            scrollToTab(position, offset);
            TimeManagerTabSlidingView.this.invalidate();
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(currentPosition, TimeManagerTabSlidingView.this.positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Records the selection, forwards it, then restyles the tabs so the new page's title
            // takes the selected size and color.
            selectedPosition = position;
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
            updateTabStyles();
        }
    }
}
