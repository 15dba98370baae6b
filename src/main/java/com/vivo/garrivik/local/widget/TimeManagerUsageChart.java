/*
 * Draws a usage bar chart with one slot per hour (24 slots) for TYPE_TODAY and one slot per day (7
 * slots) for other modes. Pad bars are stacked on top of phone bars, with a grid, axis labels and
 * max, half or average labels at the right edge. setData stores the data, updateLabels rounds the
 * scale and builds its labels, and initChart builds the paints, drawables and axis text before a
 * redraw. onDraw then lays out widths, and drawGrid fixes topY and bottomY before getColumnHeight
 * turns values into pixel heights. Touch, long press and horizontal drag set a 1-based
 * selectedIndex, which is reported to the listener when that column is drawn; ExploreByTouchHelper
 * exposes the columns to accessibility services.
 */
package com.vivo.garrivik.local.widget;

import com.vivo.garrivik.local.utils.ReflectUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.customview.widget.ExploreByTouchHelper;

import com.vivo.garrivik.local.bean.DeviceTypeStats;
import com.vivo.garrivik.local.deviceshare.DeviceShareUtils;
import com.vivo.garrivik.local.heath.R;
import com.vivo.garrivik.local.utils.TimeUtils;
import com.vivo.garrivik.local.utils.CommonUtils;
import com.vivo.garrivik.local.utils.TimeManagerUtils;
import com.vivo.garrivik.local.utils.FontUtils;
import com.vivo.garrivik.local.utils.GarriVikLog;

import babycare2.TimeStatsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.compat.NightModeUtils;
import accessibility.AccessibilityUtils;

/**
 * selectedIndex is 1-based and -1 means no selection, while accessibility virtual view ids are
 * 0-based list indexes into items.
 */
public class TimeManagerUsageChart extends View implements View.OnTouchListener {
    private static final String TAG = "HoursUsageChart";
    private Paint gridPaint;
    private TextPaint textPaint;
    private Drawable phoneBarDrawable;
    private Drawable padBarDrawable;
    private int chartWidth;
    private int chartHeight;
    /**
     * Number of bar slots across the chart: 24 for TYPE_TODAY, 7 otherwise, set in initChart.
     */
    private int slotCount;
    /**
     * Number of grid label columns (4 or 7); it stays 0 until setData runs, and onDraw draws
     * nothing while it is 0.
     */
    private int columnCount;
    /**
     * Float width of one bar slot; drawColumns and buildItems recompute it, and touch code fills
     * it lazily when it is still 0.
     */
    private float slotWidth;
    private int columnWidth;
    private float barWidthRatio;
    private int barWidth;
    private int barGap;
    // 文字大小
    private int textSize;
    private int measuredWidth;
    private Context context;
    // 最值
    private float halfLabelWidth;
    private float maxLabelWidth;
    private int gridLineWidth;
    /**
     * Top of the value scale after rounding in updateLabels; each bar height is its value divided
     * by this, times the plot height.
     */
    private float maxValue = 0;
    /**
     * Average bar height in pixels, not in data units; it is set only for TYPE_SEVEN_DAY and
     * measured upward from bottomY.
     */
    private int averageValue;
    //hour或者minute
    private int timeMode;
    private int rangeType;
    private HashMap<Integer, DeviceTypeStats> statsByType = new HashMap<>();
    private List<String> axisLabels;
    private List<String> fullLabels;
    private String maxLabel;
    private String halfLabel;
    private String minLabel;
    private int bottomMargin;
    /**
     * topY, bottomY and midY are written by drawGrid on each draw and read by getColumnHeight,
     * drawLabels and drawAverageLine, so drawGrid must run first.
     */
    private float topY;
    private float bottomY;
    private float midY;
    //获取点击事件的位置
    private float downY;
    private float downX;
    private boolean isDragging;
    private TimeManagerUsageView.UsageChartListener selectionListener;
    /**
     * Pixel heights per data key; they are rebuilt on every draw from statsByType.
     */
    private HashMap<Integer, Integer> phoneHeights;
    private HashMap<Integer, Integer> padHeights;
    private boolean longPressPending;
    private long touchDownTime;
    private int selectedIndex;
    private ColumnAccessHelper accessibilityHelper;
    /**
     * Accessibility items; they are filled only by buildItems through addItem.
     */
    private final List<ChartColumnItem> items;
    private int lastIndex;
    /**
     * Zero-based index of today in the week-day arrays; it is used to rotate the labels so that
     * today comes last.
     */
    private int weekStartOffset;

    /**
     * Paints, drawables and labels are created later, in setData through initChart; onDraw returns
     * early until then because columnCount is still 0.
     */
    public TimeManagerUsageChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.bottomMargin = 40;
        this.topY = 0;
        this.bottomY = 0;
        this.midY = 0;
        this.downY = 0;
        this.downX = 0;
        this.isDragging = false;
        this.selectedIndex = -1;
        this.lastIndex = 0;
        this.items = new ArrayList<>();
        this.axisLabels = new ArrayList<>();
        this.fullLabels = new ArrayList<>();
        this.phoneHeights = new HashMap<>();
        this.padHeights = new HashMap<>();
        this.maxLabel = "";
        this.halfLabel = "";
        this.minLabel = "0";
        this.longPressPending = false;
        this.context = context;
    }

    /**
     * Receives message 1, which ACTION_DOWN posts with a 300 ms delay; if the message is not
     * removed first, it selects the column under the original press point.
     */
    private final Handler longPressHandler = new Handler() {
        @Override
        public void dispatchMessage(Message message) {
            int what = message.what;
            if (what == 1) {
                selectColumnAt(downX);
            }
        }
    };

    /**
     * 选中某一列
     */
    private void selectColumnAt(float x) {
        // With chartWidth 960 and 24 slots, slotWidth is 40; x = 95 gives floorDiv(95, 40) + 1 =
        // 3. An x to the right of the bars gives an index above slotCount and is ignored. Only a
        // change of selection redraws, and the listener is told during that redraw in drawTipLine.
        if (slotWidth == 0) {
            slotWidth = (float) chartWidth / slotCount;
        }
        if (slotWidth > 0) {
            int index = Math.floorDiv((int) x, (int) slotWidth) + 1;
            if (index > 0 && index <= slotCount && (selectedIndex != index)) {
                selectedIndex = index;
                invalidate();
            }
        }
    }

    /**
     * 计算柱子的高度
     */
    private void getColumnHeight() {
        // Before the first grid draw bottomY - topY is 0, so chartHeight + 10 is used as the plot
        // height instead.
        int chartItemsHeight = (int) (bottomY - topY);
        if (chartItemsHeight <= 0) {
            chartItemsHeight = chartHeight + 10;
        }
        phoneHeights.clear();
        padHeights.clear();
        float ratio;
        int phoneHeight;
        int padHeight;
        int totalHeight = 0;
        // Each device's value is scaled on its own: with maxValue 2 h, a phone value of 1.5 h and
        // a 200 px plot, the phone bar is 150 px.
        for (Integer key : statsByType.keySet()) {
            DeviceTypeStats collect = statsByType.get(key);
            ratio = collect.getPhoneValue() / maxValue;
            phoneHeight = (int) (ratio * chartItemsHeight);
            phoneHeights.put(key, phoneHeight);
            ratio = collect.getPadValue() / maxValue;
            padHeight = (int) (ratio * chartItemsHeight);
            padHeights.put(key, padHeight);
            totalHeight += (phoneHeight + padHeight);
        }
        // Days with no usage are left out of the divisor: heights 100 and 50 with five empty days
        // give 150 / 2 = 75 px. If every day is empty, the divisor 7 avoids dividing by zero.
        if (timeMode == TimeStatsHelper.TYPE_SEVEN_DAY) {
            // 7天去掉无效的分母应该相应减去
            int emptyDay = 0;
            for (DeviceTypeStats value : statsByType.values()) {
                if (value.getTotalValue() <= 0) {
                    emptyDay++;
                }
            }
            int nosense = 7 - emptyDay;
            totalHeight = totalHeight / (nosense != 0 ? nosense : 7);
            averageValue = totalHeight;
        }
    }

    /**
     * Chooses the label typeface by ROM version.
     */
    private Typeface getTypeFaceForText() {
        if (CommonUtils.isRom14OrAbove()) {
            return FontUtils.getInstance().getWeightTypeface(30, 12);
        } else {
            return FontUtils.getInstance().getTypeface(45, 0, false, false);
        }
    }

    /**
     * The line is drawn only when the average sits more than one text height inside both grid
     * lines, so it does not collide with the max and min labels.
     */
    private void drawAverageLine(Canvas canvas) {
        float textHeight = -textPaint.getFontMetrics().ascent;
        float averageY = bottomY - averageValue;
        if (averageY < bottomY - textHeight && averageY > topY + textHeight) {
            Paint paint = new Paint();
            paint.setColor(getResources().getColor(R.color.time_manager_chart_average_line_color, null));
            float avgLineWidth = TimeManagerUtils.dpToPx(context, 1);
            paint.setStrokeWidth(avgLineWidth);
            // chartHeight - averageValue - textHeight - bottomMargin equals bottomY -
            // averageValue; it is shifted up by half the stroke, and both ends are inset by half
            // the stroke so the line stays within the chart.
            float halfLine = avgLineWidth / 2;
            canvas.drawLine(halfLine, chartHeight - averageValue - halfLine - textHeight - bottomMargin, chartWidth - halfLine, chartHeight - averageValue - halfLine - textHeight - bottomMargin, paint);
        }
    }

    private void drawGrid(Canvas canvas) {
        // The top line sits one font ascent down so the max label fits above it. The bottom line
        // leaves one ascent plus bottomMargin for the axis labels: with height 300, ascent 30 and
        // margin 40, topY is 30, bottomY 230 and midY 130.
        float lineOffset = -textPaint.getFontMetrics().ascent;
        topY = lineOffset;
        canvas.drawLine(0, lineOffset, chartWidth, lineOffset, gridPaint);
        float calculatedBottomY = chartHeight - lineOffset - bottomMargin;
        bottomY = calculatedBottomY;
        canvas.drawLine(0, calculatedBottomY, chartWidth, calculatedBottomY, gridPaint);
        midY = (bottomY - topY) / 2 + topY;
        // The middle line appears only in TYPE_TODAY, where drawLabels puts the half-scale label
        // on it.
        if (timeMode == TimeStatsHelper.TYPE_TODAY) {
            canvas.drawLine(0, midY, chartWidth, midY, gridPaint);
        }
        // The loop runs one past the last label to compute the closing offset, but text is drawn
        // only for i < size.
        for (int i = 0; i <= axisLabels.size(); i++) {
            int adjustedColumnWidth = columnWidth * i;
            // 确保第一列和最后一列的间距相同
            if (adjustedColumnWidth == 0) {
                adjustedColumnWidth = gridLineWidth / 2;
            } else if (i == 4) {
                adjustedColumnWidth = adjustedColumnWidth - gridLineWidth / 2;
            }
            if (i < axisLabels.size()) {
                // Week labels are centred in their column and cut to three characters plus "...";
                // this sets CENTER alignment on the shared textPaint.
                if (timeMode == TimeStatsHelper.TYPE_SEVEN_DAY) {
                    textPaint.setTextAlign(Paint.Align.CENTER);//设置文字居中对齐
                    textPaint.setAntiAlias(true);
                    textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
                    String s = axisLabels.get(i);
                    if (!TextUtils.isEmpty(s) && s.length() > 3) {
                        s = s.substring(0, 3) + "...";
                    }
                    canvas.drawText(s,
                            adjustedColumnWidth + columnWidth / 2f, chartHeight - 20, textPaint);
                } else {
                    textPaint.setAntiAlias(true);
                    textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
                    canvas.drawText(axisLabels.get(i),
                            adjustedColumnWidth + 10, chartHeight - 20, textPaint);
                }
            }
        }
    }

    private void drawColumns(Canvas canvas) {
        // The local ascent makes chartHeight - textSize - bottomMargin equal bottomY, the common
        // baseline of all bars.
        int textSize = -(int) textPaint.getFontMetrics().ascent;
        slotWidth = (float) chartWidth / slotCount;
        // With slotWidth 40 and ratio 0.42, barWidth is 16 and the gap is 24, so the first bar
        // starts at 12 and each bar is centred in its slot.
        barWidth = (int) (barWidthRatio * slotWidth);
        barGap = (int) slotWidth - barWidth;
        int currentLeft = barGap / 2;
        // Bars are placed left to right in the order the map yields its keys, one slot per key.
        for (Integer key : phoneHeights.keySet()) {
            int phoneHeight = toIntOrZero(phoneHeights.get(key));
            int padHeight = toIntOrZero(padHeights.get(key));
            // The tip line is drawn before the bars, so the bars paint over it.
            if (selectedIndex > 0 && key.equals(selectedIndex)) {
                drawTipLine(canvas, currentLeft);
            }
            int top = 0;
            if (phoneHeight > 0) {
                int left = currentLeft;
                top = chartHeight - phoneHeight - textSize - bottomMargin;
                int right = currentLeft + barWidth;
                int bottom = chartHeight - textSize - bottomMargin;
                phoneBarDrawable.setBounds(left, top, right, bottom);
                phoneBarDrawable.draw(canvas);
            }
            // The pad bar's upper edge is held in bottom and its lower edge in top, which is why
            // setBounds takes them in swapped order.
            if (padHeight > 0) {
                int left = currentLeft;
                int right = currentLeft + barWidth;
                int bottom = 0;
                // 平板柱子叠在手机柱子上方
                if (top > 0) {
                    bottom = top - padHeight;
                } else {
                    top = chartHeight - textSize - bottomMargin;
                    bottom = chartHeight - padHeight - textSize - bottomMargin;
                }
                padBarDrawable.setBounds(left, bottom, right, top);
                padBarDrawable.draw(canvas);
            }
            currentLeft += (int) slotWidth;
        }
    }

    /**
     * 柱状图上显示 "平均"的位置差，最值,最小值
     */
    private void drawLabels(Canvas canvas) {
        // Max, min and half or average labels share the x position measuredWidth minus the
        // reserved label width, the strip onDraw keeps free to the right of the bars.
        if (statsByType == null) {
            return;
        }
        float textHeightOffset = -textPaint.getFontMetrics().ascent;
        Paint extremaValuePaint = new Paint();
        extremaValuePaint.setStyle(Paint.Style.FILL);
        extremaValuePaint.setStrokeWidth(12);
        extremaValuePaint.setAntiAlias(true);
        extremaValuePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        extremaValuePaint.setTypeface(getTypeFaceForText());
        extremaValuePaint.setTextSize(CommonUtils.dpToPx(context, 12));
        extremaValuePaint.setColor(getResources().getColor(R.color.time_manager_chart_grid_text, null));
        if (timeMode == TimeStatsHelper.TYPE_TODAY) {
            canvas.drawText(halfLabel, measuredWidth - Math.max(maxLabelWidth, halfLabelWidth), midY + 6, extremaValuePaint);
        } else {
            float averageY = bottomY - averageValue;
            if (averageY < bottomY - textHeightOffset && averageY > topY + textHeightOffset) {
                canvas.drawText(getResources().getString(R.string.time_manager_average), measuredWidth - Math.max(maxLabelWidth, halfLabelWidth), (averageY + 5), extremaValuePaint);
            }
        }
        canvas.drawText(maxLabel, measuredWidth - Math.max(maxLabelWidth, halfLabelWidth), topY + 6, extremaValuePaint);
        canvas.drawText(minLabel, measuredWidth - Math.max(maxLabelWidth, halfLabelWidth), bottomY + 6, extremaValuePaint);
    }

    /**
     * 选中的某列绘制逻辑,距左边的位置差
     */
    private void drawTipLine(Canvas canvas, int left) {
        // Draws a vertical line from the top of the view to the bar baseline through the bar
        // centre. It then reports the selection with the bar's left edge, so the listener is
        // called on every redraw while a column is selected.
        int textSize = -(int) textPaint.getFontMetrics().ascent;
        Paint tipLinePaint = new Paint();
        tipLinePaint.setColor(getResources().getColor(R.color.time_manager_chart_tip_line_color, null));
        float tipLineWidth = TimeManagerUtils.dpToPx(context, 2);
        tipLinePaint.setStrokeWidth(tipLineWidth);
        float startX = left + barWidth / 2f;
        float endX = (left + barWidth / 2f);
        float endY = chartHeight - textSize - bottomMargin;
        canvas.drawLine(startX, 0, endX, endY, tipLinePaint);
        notifySelection(left);
    }

    /**
     * 初始化画笔和各种配置等
     */
    private void initChart(int timeMode) {
        // A new helper and delegate are installed on each setData call.
        accessibilityHelper = new ColumnAccessHelper(this);
        ViewCompat.setAccessibilityDelegate(this, accessibilityHelper);
        if (CommonUtils.isOsVersionAtLeast15()) {
            phoneBarDrawable = AppCompatResources.getDrawable(context, R.drawable.time_manager_chart_phone_rom15_0);
            padBarDrawable = AppCompatResources.getDrawable(context, R.drawable.time_manager_chart_pad_rom15_0);
        } else {
            phoneBarDrawable = AppCompatResources.getDrawable(context, R.drawable.time_manager_chart_phone);
            padBarDrawable = AppCompatResources.getDrawable(context, R.drawable.time_manager_chart_pad);
        }
        // When only the local device is shown and no other devices exist, pad bars reuse the phone
        // drawable so both stack with the same look.
        if (DeviceShareUtils.isLocalOrUnselected() && DeviceShareUtils.getOtherDevices().size() <= 0) {
            padBarDrawable = phoneBarDrawable;
        }
        textSize = TimeManagerUtils.dpToPx(context, 12);
        axisLabels.clear();
        // TYPE_TODAY uses 4 labels every 6 hours over 24 hourly slots; other modes use 7 daily
        // slots with narrower bars.
        if (timeMode == TimeStatsHelper.TYPE_TODAY) {
            axisLabels.add(TimeUtils.formatHourLabel(context, 0));
            axisLabels.add(TimeUtils.formatHourLabel(context, 6));
            axisLabels.add(TimeUtils.formatHourLabel(context, 12));
            axisLabels.add(TimeUtils.formatHourLabel(context, 18));
            columnCount = 4;
            slotCount = 24;
            barWidthRatio = 0.42f;
        } else {
            String[] labels = context.getResources().getStringArray(R.array.time_manager_week_days);
            String[] fullnames = context.getResources().getStringArray(R.array.time_manager_week_days_names);
            columnCount = 7;
            slotCount = 7;
            barWidthRatio = 0.25f;
            // The loop visits (weekStartOffset + i) mod 7 for i = 1..7, so the last label is
            // today. With an offset of 2 the indices are 3, 4, 5, 6, 0, 1, 2, and index 2 is shown
            // as "today".
            weekStartOffset = TimeUtils.getDayOfWeek() - 1;
            for (int i = 1; i <= 7; i++) {
                int todayIndex = weekStartOffset + i;
                if (todayIndex >= 7) {
                    todayIndex = todayIndex - 7;
                }
                if (weekStartOffset == todayIndex) {
                    axisLabels.add(context.getString(R.string.data_usage_detail_time_title_today));
                    fullLabels.add(context.getString(R.string.data_usage_detail_time_title_today));
                } else {
                    axisLabels.add(labels[todayIndex]);
                    fullLabels.add(fullnames[todayIndex]);
                }
            }
        }
        gridPaint = new Paint();
        gridPaint.setColor(getResources().getColor(R.color.time_manager_chart_inner_grid, null));
        gridLineWidth = TimeManagerUtils.dpToPx(context, 1);
        gridPaint.setStrokeWidth(gridLineWidth);// 设置画笔宽度
        textPaint = new TextPaint();
        textPaint.setColor(getResources().getColor(R.color.time_manager_chart_grid_text, null));
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(getTypeFaceForText());
        textPaint.setTextAlign(Paint.Align.LEFT);//设置文字左对齐
        setOnTouchListener(this);
        // Calls View.setNightMode(0) through reflection when the feature is supported.
        if (NightModeUtils.isFeatureSupported()) {
            ReflectUtils.invoke(this, ReflectUtils.getMethod(View.class, "setNightMode", int.class), 0);
        }
    }

    private void updateLabels() {
        // maxValue starts as the largest total across all keys and is then rounded per rangeType
        // so the labels read as whole units.
        maxValue = 0;
        for (DeviceTypeStats value : statsByType.values()) {
            if (value.getTotalValue() > maxValue) {
                maxValue = value.getTotalValue();
            }
        }
        // 时长类数据，按小时或分钟显示刻度
        if (rangeType == 1 || rangeType == 4 || rangeType == 5) {
            if (timeMode == TimeStatsHelper.TYPE_SEVEN_DAY) {
                if (maxValue == 0) {
                    // An all-zero week still gets a 1-hour scale, so the bar heights never divide
                    // by zero.
                    maxValue = 3600 * 1000;
                } else {
                    int hours = TimeUtils.millisToHours(Float.valueOf(maxValue).longValue());
                    // Exact hour multiples stay as they are. Otherwise one hour is added beyond
                    // millisToHours' result, or two when the remainder is over 30 minutes: if that
                    // result is 2 for 2 h 40 m, the scale becomes 4 h.
                    if (maxValue % (1000 * 60 * 60) > 0) {
                        if (maxValue % (1000 * 60 * 60) > 30 * (1000 * 60)) {
                            hours += 1;
                        }
                        maxValue = (hours + 1) * 1000L * 60 * 60;
                    }
                }
                maxLabel = getResources().getQuantityString(R.plurals.hour,
                        TimeUtils.millisToHours(Float.valueOf(maxValue).longValue()),
                        TimeUtils.millisToHours(Float.valueOf(maxValue).longValue()));
                halfLabel = getResources().getQuantityString(R.plurals.hour,
                        TimeUtils.millisToHours(Float.valueOf(maxValue / 2).longValue()),
                        TimeUtils.millisToHours(Float.valueOf(maxValue / 2).longValue()));
            } else {
                if (maxValue == 0) {
                    maxValue = 10 * 60 * 1000;
                } else {
                    int minutes = TimeUtils.millisToMinutes(Float.valueOf(maxValue).longValue());
                    // Rounds up to the next 10-minute step unless the value is already a multiple:
                    // 23 minutes becomes 30 and 40 stays 40. A value under one minute (minutes 0)
                    // becomes 10 minutes.
                    if (minutes == 0 || minutes % 10 != 0) {
                        minutes = minutes / 10;
                        maxValue = (minutes + 1) * 10 * 60 * 1000L;
                    }
                }
                maxLabel = getResources().getQuantityString(R.plurals.minute,
                        TimeUtils.millisToMinutes(Float.valueOf(maxValue).longValue()),
                        TimeUtils.millisToMinutes(Float.valueOf(maxValue).longValue()));
                halfLabel = getResources().getQuantityString(R.plurals.minute,
                        TimeUtils.millisToMinutes(Float.valueOf(maxValue / 2).longValue()),
                        TimeUtils.millisToMinutes(Float.valueOf(maxValue / 2).longValue()));
            }
        } else if (rangeType == 2) {
            // Counts are rounded up to an even number so the half label is a whole number: 7
            // becomes 8 with half 4, and 0 becomes 2.
            if (maxValue == 0) {
                maxValue = 2;
            } else {
                if (maxValue % 2 != 0) {
                    maxValue += 1;
                }
            }
            maxLabel = getResources().getQuantityString(R.plurals.times, (int) maxValue, (int) maxValue);
            halfLabel = getResources().getQuantityString(R.plurals.times, (int) Math.ceil(maxValue / 2), (int) Math.ceil(maxValue / 2));
        } else if (rangeType == 3) {
            if (maxValue == 0) {
                maxValue = 2;
            } else {
                if (maxValue % 2 != 0) {
                    maxValue += 1;
                }
            }
            maxLabel = getResources().getQuantityString(R.plurals.pieces, (int) maxValue, (int) maxValue);
            halfLabel = getResources().getQuantityString(R.plurals.pieces, (int) Math.ceil(maxValue / 2), (int) Math.ceil(maxValue / 2));
        }
        Paint totalValuePaint = new Paint();
        totalValuePaint.setStyle(Paint.Style.FILL);
        totalValuePaint.setAntiAlias(true);
        totalValuePaint.setStrokeWidth(12);
        totalValuePaint.setTextSize(CommonUtils.dpToPx(context, 12));
        totalValuePaint.setTypeface(getTypeFaceForText());
        totalValuePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        totalValuePaint.setColor(getResources().getColor(R.color.time_manager_chart_grid, null));
        // The reserved label width is at least the width of the "average" text, so that label also
        // fits in the right-hand strip.
        maxLabelWidth = totalValuePaint.measureText(maxLabel);
        halfLabelWidth = totalValuePaint.measureText(halfLabel);
        float averageWidth = totalValuePaint.measureText(getResources().getString(R.string.time_manager_average));
        if (maxLabelWidth < averageWidth) {
            maxLabelWidth = averageWidth;
        }
    }

    /**
     * 把空转换为0
     */
    private int toIntOrZero(Integer value) {
        return value == null ? 0 : value;
    }

    /**
     * Passes the 1-based selected index, the view width and the x of the selected bar's left edge.
     */
    private void notifySelection(float x) {
        if (selectionListener != null) {
            selectionListener.onColumnClick(selectedIndex, getMeasuredWidth(), (int) x);
        }
    }

    /**
     * Hover events go to the accessibility helper first, so touch exploration can land on the
     * virtual columns.
     */
    @Override
    public boolean dispatchHoverEvent(MotionEvent event) {
        if (accessibilityHelper != null && accessibilityHelper.dispatchHoverEvent(event)) {
            return true;
        }
        return super.dispatchHoverEvent(event);
    }

    /**
     * 柱子属性
     */
    public ChartColumnItem addItem(String description, int left, int top, int right, int bottom, int parentWidth, int parentHeight) {
        // index is the item's position in the list, pixelBounds holds view pixels, and bounds
        // holds fractions of the parent: left 40 in a 960 px chart becomes about 0.042.
        ChartColumnItem item = new ChartColumnItem();
        item.index = this.items.size();
        item.pixelBounds = new Rect(left, top, right, bottom);
        item.bounds = new RectF(((float) left / parentWidth),
                ((float) top / parentHeight),
                ((float) right / parentWidth),
                ((float) bottom / parentHeight));
        item.description = description;
        this.items.add(item);
        return item;
    }

    /**
     * 清除标签选择
     */
    public void clearSelection() {
        // Redraws only when something was selected; the listener is not told here, which is done
        // separately through notifyClear.
        if (selectedIndex > 0) {
            selectedIndex = -1;
            invalidate();
        }
    }

    protected ChartColumnItem getItem(int index) {
        if (index >= 0 && index < items.size()) {
            return items.get(index);
        }
        return null;
    }

    protected int getItemIndexAt(float x, float y) {
        // Searches from the last item back, so on overlapping bounds the later item wins; -1 means
        // no item contains the point.
        for (int i = items.size() - 1; i >= 0; i--) {
            ChartColumnItem item = items.get(i);
            if (item.pixelBounds.contains((int) x, (int) y)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (columnCount == 0) {
            return;
        }
        // The chart width excludes the right-hand label strip plus 10 px, and columnWidth uses
        // integer division, so a few pixels may remain unused on the right.
        chartHeight = getMeasuredHeight();
        measuredWidth = getMeasuredWidth();
        chartWidth = measuredWidth - (int) Math.max(maxLabelWidth, halfLabelWidth) - 10;
        columnWidth = chartWidth / columnCount;
        canvas.save();
        drawGrid(canvas);
        canvas.restore();
        // Must run after drawGrid, which sets the topY and bottomY that the heights are scaled
        // against.
        getColumnHeight();
        // 柱子上显示的 "平均" 的位置差，最值,最小值
        drawLabels(canvas);
        //平均值线
        if (timeMode == TimeStatsHelper.TYPE_SEVEN_DAY) {
            drawAverageLine(canvas);
        }
        drawColumns(canvas);
        // Accessibility items are built only when a service is enabled, and only on the first such
        // draw.
        if (AccessibilityUtils.isAccessibilityEnabled(context)) {
            buildItems();
        }
    }

    /**
     * The method always returns true so the view receives the rest of the gesture.
     */
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent == null) {
            return false;
        }
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_UP:
                GarriVikLog.verbose(TAG, "ACTION_UP ");
                boolean handlePressUp = false;
                // Release before 300 ms removes the queued long-press message. In every path the
                // column under the release point is selected.
                if (longPressPending) {
                    longPressPending = false;
                    if (longPressHandler.hasMessages(1)) {
                        longPressHandler.removeMessages(1);
                        selectColumnAt(motionEvent.getX());
                        handlePressUp = true;
                    }
                }
                isDragging = false;
                if (!handlePressUp) {
                    selectColumnAt(motionEvent.getX());
                }
                break;
            case MotionEvent.ACTION_DOWN:
                longPressPending = true;
                touchDownTime = System.currentTimeMillis();
                downX = motionEvent.getX();
                downY = motionEvent.getY();
                longPressHandler.sendEmptyMessageDelayed(1, 300);
                GarriVikLog.verbose(TAG, "ACTION_DOWN " + "x: " + downX + " y: " + downY);
                break;
            case MotionEvent.ACTION_MOVE:
                // Any move cancels the pending flag but not the queued message; dragging removes
                // that message once it changes the selection.
                if (longPressPending) {
                    longPressPending = false;
                }
                //处理滑动选择的逻辑
                float deltaX = Math.abs(motionEvent.getX() - downX);
                float deltaY = Math.abs(motionEvent.getY() - downY);
                // A drag starts after more than 30 px of horizontal and less than 50 px of
                // vertical travel from the press point; the parent is then told not to intercept,
                // so scrolling does not steal the gesture.
                if (!isDragging && deltaX > 30 && deltaY < 50) {
                    isDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (isDragging && deltaX > 20) {
                    if (slotWidth == 0) {
                        slotWidth = (float) chartWidth / slotCount;
                    }
                    if (slotWidth > 0) {
                        int index = Math.floorDiv((int) motionEvent.getX(), (int) slotWidth) + 1;
                        if (index != selectedIndex) {
                            if (longPressHandler.hasMessages(1)) {
                                longPressHandler.removeMessages(1);
                            }
                            selectColumnAt(motionEvent.getX());
                        }
                    }
                }
                break;
            // On cancel, the long-press message is dropped and the parent may intercept again.
            case MotionEvent.ACTION_CANCEL:
                longPressHandler.removeMessages(1);
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return true;
    }

    /**
     * 构建可访问性信息需要的item信息。
     */
    public void buildItems() {
        GarriVikLog.logInfo(TAG, "initItems mItems.");
        // Items are built only while the list is empty, and this class never clears it, so they
        // keep the geometry of their first build.
        if (this.items != null && this.items.size() > 0) {
            return;
        }
        int textSizeAscent = -(int) textPaint.getFontMetrics().ascent;
        slotWidth = (float) chartWidth / slotCount;
        // Each item covers 95% of its slot, centred, and spans the whole plot height rather than
        // just the bar, so empty columns can be focused too.
        int itemWidth = (int) (slotWidth * 0.95);
        int currentLeft = (int) (slotWidth - itemWidth) / 2;
        for (Integer key : phoneHeights.keySet()) {
            String description = null;
            if (timeMode == TimeStatsHelper.TYPE_SEVEN_DAY) {
                // Week keys run from 1, so key - 1 indexes the full day names. Hour items describe
                // the range key - 1 to key, written in reverse order for right-to-left locales.
                description = fullLabels.get(key - 1);
            } else {
                if (TimeManagerUtils.isRtlLocale()) {
                    description = TimeUtils.formatHourLabel(getContext(), key) + "-" + TimeUtils.formatHourLabel(getContext(), key - 1);
                } else {
                    description = TimeUtils.formatHourLabel(getContext(), key - 1) + "-" + TimeUtils.formatHourLabel(getContext(), key);
                }
            }
            int phoneHeight = toIntOrZero(phoneHeights.get(key));
            int padHeight = toIntOrZero(padHeights.get(key));
            int pixelBoundsLeft = currentLeft;
            int pixelBoundsTop = textSizeAscent;
            int pixelBoundsRight = currentLeft + itemWidth;
            int pixelBoundsBottom = chartHeight - textSizeAscent - bottomMargin;
            if (phoneHeight >= 0 || padHeight >= 0) {
                addItem(description, pixelBoundsLeft, pixelBoundsTop, pixelBoundsRight, pixelBoundsBottom,
                        chartWidth,
                        chartHeight);
            }
            currentLeft += (int) slotWidth;
        }
        GarriVikLog.verbose(TAG, "itemList:" + items);
    }

    public void notifyClear() {
        if (selectionListener != null) {
            selectionListener.onCancelTips();
        }
    }

    /**
     * 构造图标表示状态情况，每个图标都有表示堆叠的面积大小,还有总个数
     * Construct the icon representation status. Each icon has the area size indicating the stack, as well as the total number
     */
    public void setData(HashMap<Integer, DeviceTypeStats> collectEntityList,
                        int timeMode, int rangeType, TimeManagerUsageView.UsageChartListener itemClick) {
        this.timeMode = timeMode;
        this.rangeType = rangeType;
        this.statsByType = collectEntityList;
        this.selectionListener = itemClick;
        updateLabels();
        initChart(timeMode);
        invalidate();
    }

    /**
     * 图形类的Touch Helper，用于处理图表类View支持可访问性服务。
     * Touch helper for the chart class View, used to support the accessibility service.
     */
    private class ColumnAccessHelper extends ExploreByTouchHelper {
        public ColumnAccessHelper(View forView) {
            super(forView);
        }

        /**
         * 对于给定的x，y坐标，返回指定区域（ChartColumnItem）的虚拟View ID
         * For the given x, y coordinates, the virtual View ID of the specified area is returned(ChartColumnItem)。
         */
        @Override
        protected int getVirtualViewAt(float x, float y) {
            // The virtual view id is simply the item's index in the list.
            int index = getItemIndexAt(x, y);
            if (index == -1) {
                return ExploreByTouchHelper.INVALID_ID;
            } else {
                GarriVikLog.logInfo(TAG, "getVirtualViewAt index:" + index);
                return index;
            }
        }

        /**
         * 获取可见View集合
         * Get the visible View collection
         *
         * @param virtualViewIds 返回列表
         *                       Return list
         */
        @Override
        protected void getVisibleVirtualViews(List<Integer> virtualViewIds) {
            for (int i = 0, c = items.size(); i < c; ++i) {
                ChartColumnItem item = items.get(i);
                // Only items without a parent are reported as visible.
                if (item.parent == null) {
                    virtualViewIds.add(i);
                }
            }
        }

        /**
         * 这里不处理，返回false。
         * Return false here, no action is handled.
         */
        @Override
        protected boolean onPerformActionForVirtualView(int virtualViewId, int action, Bundle arguments) {
            // No actions are performed here, so the click action added to each node is announced
            // but not acted on.
            return false;
        }

        /**
         * 填充虚拟视图的无障碍事件，焦点项与选中列不同时清除选择
         * Populates the accessibility event of a virtual view, clearing the selection when it differs from the selected column
         */
        @Override
        protected void onPopulateEventForVirtualView(int virtualViewId, @NonNull AccessibilityEvent event) {
            GarriVikLog.logInfo(TAG, "onPopulateEventForVirtualView virtualViewId:" + virtualViewId);
            // Virtual ids are 0-based and selectedIndex is 1-based, hence the + 1. When focus
            // moves to a different column, the visible selection and the listener's tip are both
            // cleared.
            if (selectedIndex != virtualViewId + 1) {
                clearSelection();
                notifyClear();
            }
            super.onPopulateEventForVirtualView(virtualViewId, event);
        }

        /**
         * 填充虚拟视图节点数据：文字描述、可点击操作、角色描述和焦点区域。
         */
        @Override
        protected void onPopulateNodeForVirtualView(int virtualViewId, @NonNull AccessibilityNodeInfoCompat node) {
            ChartColumnItem item = getItem(virtualViewId);
            // An unknown id is logged, and the node is left without content, action or bounds.
            if (item == null) {
                GarriVikLog.error(TAG, "IllegalArgumentException: Invalid virtual view id");
                return;
            }
            node.setContentDescription(item.description);
            // The click action is added with an empty label.
            node.addAction(new AccessibilityNodeInfoCompat.AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK.getId(), ""));
            node.setRoleDescription(getResources().getString(R.string.time_manager_talkback_chart_type_name));
            node.setBoundsInParent(item.pixelBounds);
        }
    }

    /**
     * Holds one accessibility target: its list index, its bounds as fractions of the chart, the
     * same bounds in pixels and its spoken description.
     */
    public static class ChartColumnItem {
        private int index;
        private RectF bounds;
        private String description;
        private List<Integer> subIndexes = new ArrayList<>();
        private ChartColumnItem parent;
        private Rect pixelBounds;

        @Override
        public String toString() {
            return "ChartColumnItem{" +
                    "mDescription='" + description + '\'' +
                    ", mBounds=" + bounds +
                    '}';
        }
    }
}
