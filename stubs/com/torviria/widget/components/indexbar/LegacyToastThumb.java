// Stand-in for the vendor UI kit's old-style index bubble (not served): a popup beside the index
// bar showing the touched letter, dismissed after a delay.
package com.torviria.widget.components.indexbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

public class LegacyToastThumb {
    final PopupWindow popupWindow;
    boolean autoDismiss = true;
    private final VToastThumb host;
    private final TextView textView;
    private final GradientDrawable background = new GradientDrawable();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable dismissTask = this::dismissToast;
    private VToastThumb.ToastViewProvider provider;
    private long delay = 1000;
    private boolean fixed;
    private boolean forceDisplay = true;
    private boolean newAnimation;
    private int alphabetPos = -1;
    private int alphabetOffset = -1;

    public LegacyToastThumb(Context context, AttributeSet attrs, VToastThumb host) {
        this.host = host;
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        textView.setTextColor(Color.WHITE);
        int size = Math.round(56 * context.getResources().getDisplayMetrics().density);
        textView.setMinWidth(size);
        textView.setMinHeight(size);
        background.setColor(Color.parseColor("#579CF8"));
        background.setCornerRadius(size / 2f);
        textView.setBackground(background);
        popupWindow = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (changed && isToastShowing()) {
            updateToastPosition(host.getActiveCenterY(), 0);
        }
    }

    void handleVisibilityChanged(int visibility) {
        if (visibility != View.VISIBLE && autoDismiss) {
            dismissToast();
        }
    }

    void onDetachedFromWindow() {
        handler.removeCallbacks(dismissTask);
        dismissToast();
    }

    void setForceDisplay(boolean force) {
        forceDisplay = force;
    }

    void setNewAnimation(boolean newAnimation) {
        this.newAnimation = newAnimation;
    }

    void setShowListener(VToastThumb.ToastViewProvider listener) {
        provider = listener;
    }

    void setThumbRadius(int radius) {
        background.setCornerRadius(radius);
    }

    void setToastDelayedTime(long millisecond) {
        delay = millisecond;
    }

    void setToastFixed(boolean isFixed) {
        fixed = isFixed;
    }

    void applyDynamicColorDayMode() {
        updateTextColor(Color.WHITE, false);
    }

    void applyDynamicColorNightMode() {
        updateTextColor(Color.WHITE, true);
    }

    void applyThemeColor() {
        if (host.customColorSet) {
            background.setColor(host.customColor);
        }
    }

    void updateTextColor(int color, boolean nightMode) {
        textView.setTextColor(color);
    }

    boolean isLowContrast(Context context, int backgroundColor, int textColor) {
        double l1 = Color.luminance(backgroundColor) + 0.05;
        double l2 = Color.luminance(textColor) + 0.05;
        return Math.max(l1, l2) / Math.min(l1, l2) < 3.0;
    }

    boolean isToastShowing() {
        return popupWindow.isShowing();
    }

    void updateToastView() {
        View custom = provider == null ? null : provider.createToastView(host, alphabetPos, alphabetOffset);
        if (custom instanceof TextView && custom != textView) {
            textView.setText(((TextView) custom).getText());
        } else if (alphabetOffset >= 0 && alphabetOffset < host.getAlphabetBackup().size()) {
            textView.setText(host.getAlphabetBackup().get(alphabetOffset).getContent());
        } else if (alphabetPos >= 0 && alphabetPos < host.getHeader().size()) {
            textView.setText(host.getHeader().get(alphabetPos).getContent());
        }
    }

    void computeToastLocation(int[] offsets, float y) {
        offsets[0] = -textView.getWidth() - Math.round(16 * host.getCurrentDensity());
        offsets[1] = fixed ? -host.getHeight() / 2 - textView.getHeight() / 2
                : Math.round(y - host.getHeight() - textView.getHeight() / 2f);
    }

    void showToast(float centerY) {
        updateToastView();
        int[] offsets = new int[2];
        computeToastLocation(offsets, centerY);
        if (host.isAttachedToWindow()) {
            popupWindow.showAsDropDown(host, offsets[0], offsets[1]);
        }
        scheduleDismiss();
    }

    void updateToastPosition(float centerY, int yPosition) {
        updateToastView();
        int[] offsets = new int[2];
        computeToastLocation(offsets, centerY);
        if (popupWindow.isShowing()) {
            popupWindow.update(host, offsets[0], offsets[1], -1, -1);
        }
        scheduleDismiss();
    }

    void animateToastPosition(int touchPosition, int fromY, int toY) {
        updateToastPosition(toY, 0);
    }

    void dismissToast() {
        if (popupWindow.isShowing() && (autoDismiss || !forceDisplay)) {
            popupWindow.dismiss();
        }
    }

    private void scheduleDismiss() {
        handler.removeCallbacks(dismissTask);
        if (autoDismiss) {
            handler.postDelayed(dismissTask, delay);
        }
    }

    void handleTouch(MotionEvent event, int alphabetPos, int alphabetOffset, float y) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (alphabetPos >= 0) {
                    this.alphabetPos = alphabetPos;
                    this.alphabetOffset = alphabetOffset;
                    if (isToastShowing()) {
                        updateToastPosition(newAnimation ? host.getActiveCenterY() : y, 0);
                    } else {
                        showToast(y);
                    }
                }
                break;
            default:
                scheduleDismiss();
                break;
        }
    }
}
