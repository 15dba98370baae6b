package ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A tip bubble with an arrow pointing at its anchor. The arrow gravity tells on which side of the
 * bubble the arrow sits (TOP: bubble below the anchor, BOTTOM: bubble above it) and whether it is
 * at the start or the end. The break style lets long text wrap over several lines at a narrower
 * width. With auto dismiss the tip closes by itself after AUTO_DISMISS_MS.
 */
public class TipPopup extends PopupWindow {
    private static final long AUTO_DISMISS_MS = 3000L;
    private static final int BUBBLE_COLOR = 0xF2333333;

    private final Context context;
    private final LinearLayout container;
    private final TextView textView;
    private final ArrowView arrowView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int arrowGravity = Gravity.TOP | Gravity.START;
    private boolean breakStyle = false;
    private boolean autoDismiss = false;

    public TipPopup(Context context) {
        this(context, 0);
    }

    public TipPopup(Context context, int theme) {
        super(context);
        this.context = context;
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        int padding = dp(12);
        textView.setPadding(padding, dp(8), padding, dp(8));
        GradientDrawable bubble = new GradientDrawable();
        bubble.setColor(BUBBLE_COLOR);
        bubble.setCornerRadius(dp(12));
        textView.setBackground(bubble);
        arrowView = new ArrowView(context);
        setContentView(container);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(false);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutContent();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    public void setTipText(CharSequence text) {
        textView.setText(text);
    }

    public void setArrowGravity(int gravity) {
        this.arrowGravity = gravity;
        layoutContent();
    }

    public void setBreakStyle(boolean breakStyle) {
        this.breakStyle = breakStyle;
    }

    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    private boolean arrowAtBottom() {
        return (arrowGravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM;
    }

    private boolean arrowAtEnd() {
        int horizontal = Gravity.getAbsoluteGravity(arrowGravity, container.getLayoutDirection())
                & Gravity.HORIZONTAL_GRAVITY_MASK;
        return horizontal == Gravity.RIGHT;
    }

    private void layoutContent() {
        container.removeAllViews();
        arrowView.pointsDown = arrowAtBottom();
        LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(dp(14), dp(7));
        arrowParams.gravity = arrowAtEnd() ? Gravity.END : Gravity.START;
        arrowParams.setMarginStart(dp(12));
        arrowParams.setMarginEnd(dp(12));
        if (arrowView.pointsDown) {
            container.addView(textView);
            container.addView(arrowView, arrowParams);
        } else {
            container.addView(arrowView, arrowParams);
            container.addView(textView);
        }
    }

    /**
     * Shows the tip next to the anchor: above it when the arrow is at the bottom, else below it.
     */
    public void show(View anchor, int xOffset, int yOffset) {
        layoutContent();
        textView.setMaxWidth(anchor.getResources().getDisplayMetrics().widthPixels - dp(48));
        container.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int x = xOffset;
        if (arrowAtEnd()) {
            x += anchor.getWidth() - container.getMeasuredWidth();
        }
        int y = yOffset;
        if (arrowAtBottom()) {
            y -= anchor.getHeight() + container.getMeasuredHeight();
        }
        showAsDropDown(anchor, x, y, Gravity.START);
        if (autoDismiss) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isShowing()) {
                        dismiss();
                    }
                }
            }, AUTO_DISMISS_MS);
        }
    }

    public void showAt(View anchor, int xOffset, int yOffset) {
        show(anchor, xOffset, yOffset);
    }

    /**
     * As showAt, with the text wrapped to at most two thirds of the screen width.
     */
    public void showBreakStyleAt(View anchor, int xOffset, int yOffset) {
        layoutContent();
        if (breakStyle) {
            textView.setMaxWidth(anchor.getResources().getDisplayMetrics().widthPixels * 2 / 3);
        }
        container.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int x = xOffset;
        if (arrowAtEnd()) {
            x += anchor.getWidth() - container.getMeasuredWidth();
        }
        int y = yOffset;
        if (arrowAtBottom()) {
            y -= anchor.getHeight() + container.getMeasuredHeight();
        }
        showAsDropDown(anchor, x, y, Gravity.START);
        if (autoDismiss) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isShowing()) {
                        dismiss();
                    }
                }
            }, AUTO_DISMISS_MS);
        }
    }

    @Override
    public void dismiss() {
        handler.removeCallbacksAndMessages(null);
        super.dismiss();
    }

    /** The small triangle of the bubble. */
    private static final class ArrowView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        boolean pointsDown = false;

        ArrowView(Context context) {
            super(context);
            paint.setColor(BUBBLE_COLOR);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            path.reset();
            float w = getWidth();
            float h = getHeight();
            if (pointsDown) {
                path.moveTo(0, 0);
                path.lineTo(w, 0);
                path.lineTo(w / 2, h);
            } else {
                path.moveTo(0, h);
                path.lineTo(w, h);
                path.lineTo(w / 2, 0);
            }
            path.close();
            canvas.drawPath(path, paint);
        }
    }
}
