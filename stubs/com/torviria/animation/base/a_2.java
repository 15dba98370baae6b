// Stand-in for the vendor UI kit's property animation base (obfuscated name, not served): holds a
// target and its property animators and runs the animation's frames, calling d() on each one and
// once more when it finishes.
package com.torviria.animation.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.util.Property;

import java.util.LinkedHashMap;
import java.util.Map;

import animation.property.PropertyAnimator;

public abstract class a_2<T> implements Cloneable {
    /** Progress of a run. */
    public static class RunState {
        private boolean finished = true;
        private float fraction;

        public boolean isFinished() {
            return finished;
        }

        public float getFraction() {
            return fraction;
        }
    }

    protected final T a;
    protected Map<Property, PropertyAnimator> b = new LinkedHashMap<>();
    protected RunState n = new RunState();
    private long duration = 300;
    private ValueAnimator driver;

    public a_2(T target) {
        this.a = target;
    }

    public T getTarget() {
        return a;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /** Called on every frame and once when the run finishes. */
    protected abstract void d();

    /** Starts a run. */
    public void j() {
        k();
        n.finished = false;
        driver = ValueAnimator.ofFloat(0f, 1f);
        driver.setDuration(duration);
        driver.addUpdateListener(animation -> {
            n.fraction = (Float) animation.getAnimatedValue();
            d();
        });
        driver.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                n.finished = true;
                d();
            }
        });
        driver.start();
    }

    /** Stops a run and resets its progress. */
    public void k() {
        if (driver != null) {
            driver.removeAllListeners();
            driver.removeAllUpdateListeners();
            driver.cancel();
            driver = null;
        }
        n = new RunState();
    }

    /** A copy with its own property map and run state. */
    @SuppressWarnings("unchecked")
    protected a_2<T> f() {
        try {
            a_2<T> copy = (a_2<T>) super.clone();
            copy.b = new LinkedHashMap<>(b);
            copy.n = new RunState();
            copy.driver = null;
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
