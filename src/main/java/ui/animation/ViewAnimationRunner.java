/*
 * Animates one float property of a View through a motion Animation2, optionally after a delay.
 * When the start and end values are equal, the animation runs in raw value space from fromValue to
 * toValue. Otherwise it runs from 0 to 1, and each update is mapped back onto the
 * fromValue..toValue range before being applied through the AnimatableProperty. start() applies
 * fromValue at once, then either builds the animation immediately or posts runAnimation to the
 * first available of delayHost, the view, or the handler.
 */
package ui.animation;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import motion.Animation2;
import motion.AnimationConfig;
import motion.AnimationFactory;
import motion.AnimationListener;

import sybenix.MathUtils;

import motionproperty.AnimatableProperty;

// 用于对View的某个属性执行动画
public class ViewAnimationRunner {

    private View view;
    private AnimatableProperty property;
    private float fromValue;
    private float toValue;
    private float initialVelocity;
    private AnimationConfig config;
    private Animation2 animation;
    private AnimationFactory animationFactory;
    private Handler handler;

    // delay大于0时用于延迟启动动画的宿主
    private ViewGroup delayHost = null;
    /**
     * Delay in milliseconds, passed to postDelayed; 0 or below starts the animation synchronously.
     */
    private int delay = 0;
    /**
     * Set by onStart and cleared by onStop of the listener.
     */
    private boolean animating = false;
    private double threshold = .005;
    private double damping = .5;

    public ViewAnimationRunner(View view,
                               AnimatableProperty<View> property,
                               float fromValue, float toValue,
                               float initialVelocity,
                               AnimationConfig config) {
        this.view = view;
        this.property = property;
        this.fromValue = fromValue;
        this.toValue = toValue;
        this.initialVelocity = initialVelocity;
        this.config = config;

        animationFactory = AnimationFactory.getInstance();
    }


    /**
     * Creates a new Animation2 on each call and stores it in the animation field, which the
     * listener compares against to ignore stale runs.
     */
    private void runAnimation() {
        animation = animationFactory.createAnimation();

        // 传入动画样式
        animation.setConfig(config);
        // 动画开始值
        if (this.fromValue - this.toValue == 0f) {
            animation.setStartValue(this.fromValue);
        } else {
            animation.setStartValue(0d);
        }
        animation.setThreshold(this.threshold);
        animation.setDamping(this.damping);
        // 初速度
        if (initialVelocity != 0f) {
            if (this.fromValue - this.toValue == 0f) {
                animation.setVelocity(initialVelocity);
            } else {
                // With distinct endpoints, the raw velocity goes through MathUtils.safeRatio with
                // both endpoints before it reaches the 0..1 run.
                double initialVelocityDouble = MathUtils.safeRatio(initialVelocity, fromValue, toValue);
                animation.setVelocity((float) initialVelocityDouble);
            }
        }
        // 动画的最终结束值
        if (this.fromValue - this.toValue == 0f) {
            animation.setEndValue(this.toValue);
        } else {
            animation.setEndValue(1d);
        }
        // 过程中的动画监听
        animation.addListener(new AnimationListener() {
            @Override
            public void onUpdate(Animation2 animation) {
                // Updates from an animation other than the one currently stored are dropped, so an
                // older run that keeps ticking cannot overwrite the view.
                if (animation != ViewAnimationRunner.this.animation) {
                    return;
                }
                // val 为下一个状态
                float val;
                // 起止值相同时直接使用当前值，否则将0~1映射到起止值区间
                if (ViewAnimationRunner.this.fromValue - ViewAnimationRunner.this.toValue == 0f) {
                    val = (float) animation.getCurrentValue();
                } else {
                    val = (float) MathUtils.mapRange(animation.getCurrentValue(), 0, 1.0, fromValue, toValue);
                }
                // 将该次动画到达的值应用到view
                updateValue(val);
            }

            @Override
            public void onStart(Animation2 animation) { // 开始的前处理
                if (!ViewAnimationRunner.this.animating) {
                    ViewAnimationRunner.this.animating = true;

                }
            }

            @Override
            public void onStop(Animation2 animation) {
                if (ViewAnimationRunner.this.animating) {
                    ViewAnimationRunner.this.animating = false;
                }
            }

            @Override
            public void onStateChange(Animation2 animation) {
            }
        });
    }

    void updateValue(float val) {
        this.property.setValue(this.view, val);
    }

    public void start() {
        // The view shows the start value at once, including during any delay, before the first
        // animation update arrives.
        updateValue(fromValue);

        if (delay > 0) {
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    runAnimation();
                }
            };
            // Host priority is delayHost, then the view, then handler. If all three are null, the
            // delayed animation is never scheduled.
            if (delayHost != null) {
                delayHost.postDelayed(r, this.delay);
            } else if (view != null) {
                view.postDelayed(r, this.delay);
            } else if (handler != null) {
                handler.postDelayed(r, this.delay);
            }
        } else {
            runAnimation();
        }
    }

}
