// Stand-in for the vendor UI kit's alphabet index bar (not served): draws a vertical column of
// letters (header items first), highlights the active one and reports touches and selections to
// its slide listener; subclasses hook into touches and colour changes.
package com.torviria.widget.components.indexbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.torviria.core.utils.VRomVersionUtils;

import java.util.ArrayList;
import java.util.List;

public class VThumbSelector extends View {
    /** Slide listener: a slide ended, b the touched item changed, c an item was tapped. */
    public interface f_2 {
        void a(View thumb);

        void b(View thumb, int position);

        void c(View thumb, int position);
    }

    /** One entry of the bar. */
    public static class ThumbItem {
        private final String content;

        public ThumbItem(String content) {
            this.content = content;
        }

        public String getContent() {
            return content;
        }
    }

    protected float density;
    protected float romVersion;
    protected float itemHeight;
    protected float topOffset;
    protected boolean toastFixed = true;
    protected boolean useDefaultColor;
    protected boolean customColorSet;
    protected int customColor;
    protected boolean useThumbPosition;
    protected float thumbPositionY;
    protected boolean filletFollowSystem = true;
    protected Object legacyThumbSelector;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<ThumbItem> header = new ArrayList<>();
    private final List<ThumbItem> alphabet = new ArrayList<>();
    private f_2 slideListener;
    private int activePosition = -1;
    private int touchedPosition = -1;
    private boolean simpleMode;
    private boolean autoSwitchMode;
    private int textColor = Color.GRAY;
    private int activeColor = Color.parseColor("#579CF8");
    private int thumbRadius;

    public VThumbSelector(Context context) {
        this(context, null);
    }

    public VThumbSelector(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VThumbSelector(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        romVersion = VRomVersionUtils.getMergedRomVersion(context);
        itemHeight = 18 * density;
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(11 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    /** Whether the current (bubble) style applies; the legacy style was for old vendor ROMs only. */
    protected boolean isNewStyle(Context context) {
        return true;
    }

    protected float getCurrentDensity() {
        return density;
    }

    protected void initStyle() {
        itemHeight = 18 * density;
        requestLayout();
    }

    protected void initColor() {
        textColor = Color.GRAY;
        invalidate();
    }

    protected int resolveColor(Context context, int color) {
        return color;
    }

    public void setAlphabet(List<String> letters) {
        alphabet.clear();
        if (letters != null) {
            for (String letter : letters) {
                alphabet.add(new ThumbItem(letter));
            }
        }
        requestLayout();
        invalidate();
    }

    public void setHeader(List<String> items) {
        header.clear();
        if (items != null) {
            for (String item : items) {
                header.add(new ThumbItem(item));
            }
        }
        requestLayout();
        invalidate();
    }

    public List<ThumbItem> getHeader() {
        return header;
    }

    public List<ThumbItem> getAlphabetBackup() {
        return alphabet;
    }

    public int getItemCount() {
        return header.size() + alphabet.size();
    }

    public void setActivePostion(int position) {
        activePosition = position;
        invalidate();
    }

    public int getActivePosition() {
        return activePosition;
    }

    /** Y of the middle of the active item. */
    protected float getActiveCenterY() {
        int position = Math.max(0, activePosition);
        return topOffset + getPaddingTop() + position * itemHeight + itemHeight / 2f;
    }

    /** Colour of the letter bubble. */
    public void setToastBgColor(int color) {
        customColor = color;
        customColorSet = true;
        applyThemeColor();
    }

    public void setSlideListener(f_2 listener) {
        slideListener = listener;
    }

    public void setSimpledMode(boolean simple) {
        simpleMode = simple;
        invalidate();
    }

    public void setEnableAutoSwitchMode(boolean enable) {
        autoSwitchMode = enable;
    }

    protected void setThumbRadius(int radius) {
        thumbRadius = radius;
        invalidate();
    }

    protected void applyDynamicColorDayMode() {
        initColor();
    }

    protected void applyDynamicColorNightMode() {
        initColor();
    }

    protected void applyThemeColor() {
        if (customColorSet) {
            activeColor = customColor;
        }
        invalidate();
    }

    protected void setThumbSystemColorByDayModeRom14(int[] system) {
        if (system != null && system.length > 2) {
            activeColor = system[2];
            invalidate();
        }
    }

    protected void setThumbSystemColorNightModeRom14(int[] system) {
        setThumbSystemColorByDayModeRom14(system);
    }

    protected void setThumbSystemColorRom13AndLess(float hue) {
        activeColor = Color.HSVToColor(new float[]{hue, 0.6f, 0.95f});
        invalidate();
    }

    /** Called on visibility changes of the bar. */
    protected void handleVisibilityChanged(int visibility) {
        if (visibility != VISIBLE) {
            touchedPosition = -1;
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        handleVisibilityChanged(visibility);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = Math.round(24 * density) + getPaddingLeft() + getPaddingRight();
        int height = Math.round(getItemCount() * itemHeight + topOffset) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = getWidth() / 2f;
        float top = topOffset + getPaddingTop();
        for (int i = 0; i < getItemCount(); i++) {
            ThumbItem item = i < header.size() ? header.get(i) : alphabet.get(i - header.size());
            textPaint.setColor(i == activePosition ? activeColor : textColor);
            textPaint.setFakeBoldText(i == activePosition && !simpleMode);
            float y = top + i * itemHeight + itemHeight / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText(item.getContent() == null ? "" : item.getContent(), x, y, textPaint);
        }
    }

    /** Position (header first) of the item at y, clamped to the bar; -1 with no items. */
    protected int positionAt(float y) {
        if (getItemCount() == 0) {
            return -1;
        }
        int position = (int) ((y - topOffset - getPaddingTop()) / itemHeight);
        return Math.max(0, Math.min(getItemCount() - 1, position));
    }

    /** Handles a touch at the item {@code alphabetPos} (offset into the alphabet list). */
    protected void handleTouch(MotionEvent event, int alphabetPos, int alphabetOffset, float y) {
        thumbPositionY = y;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (alphabetPos >= 0 && alphabetPos != touchedPosition) {
                    touchedPosition = alphabetPos;
                    if (autoSwitchMode) {
                        setActivePostion(alphabetPos);
                    }
                    if (slideListener != null) {
                        slideListener.b(this, alphabetPos);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (slideListener != null) {
                    if (alphabetPos >= 0) {
                        slideListener.c(this, alphabetPos);
                    }
                    slideListener.a(this);
                }
                touchedPosition = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                if (slideListener != null) {
                    slideListener.a(this);
                }
                touchedPosition = -1;
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int position = positionAt(event.getY());
        handleTouch(event, position, position - header.size(), event.getY());
        return true;
    }
}
