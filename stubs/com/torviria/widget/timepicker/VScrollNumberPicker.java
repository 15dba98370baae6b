// Stand-in for the vendor UI kit's scroll picker (not served): a framework NumberPicker showing a
// list of items (or a numeric range), with a unit label drawn beside the selected item. It keeps
// the selected position and reports selections to its listeners.
package com.torviria.widget.timepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

public class VScrollNumberPicker extends NumberPicker {
    /** Told of the selected item and its position. */
    public interface g_2 {
        void a(VScrollNumberPicker picker, Object item, int position);
    }

    /** Told of the old and new selected text. */
    public interface e_2 {
        void a(String oldValue, String newValue);
    }

    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<Object> data = new ArrayList<>();
    private int rangeMin;
    private boolean rangeData;
    private String pickText;
    private int vibrateNumber;
    private int itemSpace;
    private int visibleItemCount = 3;
    private boolean scrollIdle = true;
    private boolean slidePosition;
    private g_2 itemSelectedListener;
    private e_2 selectChangedListener;
    private Runnable changeCallback;

    public VScrollNumberPicker(Context context) {
        this(context, null);
    }

    public VScrollNumberPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VScrollNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Up button, value and down button stacked, so that the value shows at any width.
        setOrientation(VERTICAL);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        labelPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13,
                getResources().getDisplayMetrics()));
        itemSpace = Math.round(getResources().getDisplayMetrics().density * 40);
        setOnScrollListener((view, state) -> scrollIdle = state == OnScrollListener.SCROLL_STATE_IDLE);
        setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (selectChangedListener != null) {
                selectChangedListener.a(textAt(oldVal), textAt(newVal));
            }
            if (itemSelectedListener != null) {
                itemSelectedListener.a(this, newVal < data.size() ? data.get(newVal) : null, newVal);
            }
            if (changeCallback != null) {
                changeCallback.run();
            }
        });
        setWillNotDraw(false);
    }

    private String textAt(int position) {
        return position >= 0 && position < data.size() ? String.valueOf(data.get(position)) : "";
    }

    public void setData(List<?> items) {
        data = new ArrayList<>(items == null ? new ArrayList<>() : items);
        rangeData = false;
        applyData();
    }

    public List<Object> getData() {
        return data;
    }

    /** Shows the numbers {@code min}..{@code max} with {@code visibleCount} rows in view. */
    public void S(int min, int max, int visibleCount) {
        List<Object> items = new ArrayList<>();
        for (int i = min; i <= max; i++) {
            items.add(i < 10 && min >= 0 ? "0" + i : String.valueOf(i));
        }
        int keep = getRangeValue();
        data = items;
        rangeMin = min;
        rangeData = true;
        visibleItemCount = visibleCount;
        applyData();
        setScrollItemPositionByRange(Math.max(min, Math.min(max, keep)));
    }

    private void applyData() {
        int position = getValue();
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(0, data.size() - 1));
        if (!data.isEmpty()) {
            String[] values = new String[data.size()];
            for (int i = 0; i < values.length; i++) {
                values[i] = String.valueOf(data.get(i));
            }
            setDisplayedValues(values);
        }
        setValue(Math.min(position, Math.max(0, data.size() - 1)));
    }

    /** The number shown at the selected position of a range set by S(). */
    public int getRangeValue() {
        return rangeData ? rangeMin + getValue() : getValue();
    }

    public void setCyclic(boolean cyclic) {
        setWrapSelectorWheel(cyclic);
    }

    public void setSelectedItemPosition(int position) {
        setValue(Math.max(0, Math.min(position, getMaxValue())));
    }

    public void setScrollItemPositionByIndex(int position) {
        setSelectedItemPosition(position);
    }

    /** Selects the item showing {@code value} of the range. */
    public void setScrollItemPositionByRange(int value) {
        setSelectedItemPosition(rangeData ? value - rangeMin : value);
    }

    public int getCurrentItemPosition() {
        return getValue();
    }

    public int getSelectPosition() {
        return getValue();
    }

    /** Whether the picker has stopped scrolling. */
    public boolean H() {
        return scrollIdle;
    }

    public void setOnItemSelectedListener(g_2 listener) {
        itemSelectedListener = listener;
    }

    /** Run after every selection change (used by the pickers that hold this one). */
    public void setChangeCallback(Runnable callback) {
        changeCallback = callback;
    }

    public void setOnSelectChangedListener(e_2 listener) {
        selectChangedListener = listener;
    }

    /** Typeface of the items and the label. */
    public void setTypeface(android.graphics.Typeface typeface) {
        labelPaint.setTypeface(typeface);
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof android.widget.TextView) {
                ((android.widget.TextView) getChildAt(i)).setTypeface(typeface);
            }
        }
        invalidate();
    }

    /** Unit label drawn beside the selected item. */
    public void setPickText(String text) {
        pickText = text;
        invalidate();
    }

    public void setVibrateNumber(int number) {
        vibrateNumber = number;
    }

    public int getVibrateNumber() {
        return vibrateNumber;
    }

    public void setItemSpace(int space) {
        itemSpace = space;
    }

    public int getItemSpace() {
        return itemSpace;
    }

    public void setVisibleItemCount(int count) {
        visibleItemCount = count;
    }

    public int getVisibleItemCount() {
        return visibleItemCount;
    }

    /** Whether the picker sits at the closing side of its slide (the AM/PM picker). */
    public void setSlidePosition(boolean close) {
        slidePosition = close;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A picker given no items shows no rows.
        if (data.isEmpty()) {
            setMeasuredDimension(getMeasuredWidth(), 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pickText != null && !pickText.isEmpty()) {
            labelPaint.setColor(getTextColor());
            float x = getWidth() - getPaddingEnd() - labelPaint.measureText(pickText);
            float y = getHeight() / 2f - (labelPaint.descent() + labelPaint.ascent()) / 2f;
            canvas.drawText(pickText, x, y, labelPaint);
        }
    }
}
