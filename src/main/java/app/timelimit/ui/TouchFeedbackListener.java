/*
 * Gives a view touch feedback by animating its background colour between white and light grey on
 * press and release. onTouch starts a press animation on ACTION_DOWN and a release animation on
 * ACTION_UP or ACTION_CANCEL, running them in reverse for the key_del and key_c views. The view's
 * background must be a GradientDrawable, and the listener never consumes the event.
 */
package app.timelimit.ui;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.PathInterpolator;

import com.vivo.garrivik.local.common.R;

/**
 * notice: 用于点击反馈 - 背景颜色渐变效果
 */
public class TouchFeedbackListener implements View.OnTouchListener {

    /**
     * 按下背景颜色渐变动画
     */
    public static void animateBackgroundPress(View view, int startColor, int endColor) {
        // ofInt alone would step through the colour as a plain integer; the ArgbEvaluator set
        // below blends each channel instead.
        ValueAnimator backgroundColorAnimation = ValueAnimator.ofInt(startColor, endColor);
        //这里的更新内容是颜色，所以更新属性选择Color
        backgroundColorAnimation.addUpdateListener(
                new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        int color = (Integer) animator.getAnimatedValue();
                        GradientDrawable gradientDrawable = (GradientDrawable) view.getBackground();
                        // mutate gives this view its own drawable state, so changing the colour
                        // does not affect other views that share the same background resource.
                        gradientDrawable.mutate();
                        gradientDrawable.setColor(color);
                    }
                });
        backgroundColorAnimation.setEvaluator(new ArgbEvaluator());
        // Press runs in 250 ms and release in 300 ms, each with its own easing curve.
        backgroundColorAnimation.setDuration(250);
        backgroundColorAnimation.setInterpolator(new PathInterpolator(0.26f, 0.8f, 0.2f, 1f));
        backgroundColorAnimation.start();
    }

    /**
     * 抬起背景颜色渐变动画
     */
    public static void animateBackgroundRelease(View view, int startColor, int endColor) {
        ValueAnimator backgroundColorAnimation = ValueAnimator.ofInt(startColor, endColor);
        //这里的更新内容是颜色，所以更新属性选择Color
        backgroundColorAnimation.addUpdateListener(
                new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        int color = (Integer) animator.getAnimatedValue();
                        GradientDrawable gradientDrawable = (GradientDrawable) view.getBackground();
                        gradientDrawable.mutate();
                        gradientDrawable.setColor(color);
                    }
                });
        backgroundColorAnimation.setEvaluator(new ArgbEvaluator());
        backgroundColorAnimation.setDuration(300);
        backgroundColorAnimation.setInterpolator(new PathInterpolator(0, 0.3f, 0.7f, 1f));
        backgroundColorAnimation.start();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v == null) {
            return false;
        }
        v.clearAnimation();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Ordinary keys go from white to grey on press; key_del and key_c start grey and
                // go to white, then reverse on release.
                if (R.id.key_del != v.getId() && R.id.key_c != v.getId()) {
                    animateBackgroundPress(v, Color.parseColor("#ffffffff"), Color.parseColor("#ffdddddd"));
                } else {
                    animateBackgroundPress(v, Color.parseColor("#ffdddddd"),  Color.parseColor("#ffffffff"));
                }
                break;
            // CANCEL shares the release path, so the colour is restored when the finger slides off
            // or the gesture is taken away.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (R.id.key_del != v.getId() && R.id.key_c != v.getId()) {
                    animateBackgroundRelease(v, Color.parseColor("#ffdddddd"), Color.parseColor("#ffffffff"));
                } else {
                    animateBackgroundRelease(v, Color.parseColor("#ffffffff"), Color.parseColor("#ffdddddd"));
                }
                break;
            default:
                break;
        }
        // Returning false leaves the event to the view's own handling, so clicks still fire.
        return false;
    }
}
