// Stand-in for the vendor UI kit's spring animation base (not served): the listener types and the
// frame loop of a spring animation.
package com.torviria.animation.google;

import android.animation.TimeAnimator;

import java.util.ArrayList;
import java.util.List;

public abstract class SpringAnimationBase {
    public interface UpdateListener {
        void onAnimationUpdate(SpringAnimationBase animation, float value, float velocity);
    }

    public interface EndListener {
        void onAnimationEnd(SpringAnimationBase animation, boolean canceled, float value, float velocity);
    }

    protected final List<UpdateListener> updateListeners = new ArrayList<>();
    protected final List<EndListener> endListeners = new ArrayList<>();
    protected float value;
    protected float velocity;
    private TimeAnimator animator;

    /** Advances the animation by {@code dt} seconds; returns true when it has settled. */
    protected abstract boolean step(float dt);

    public void start() {
        cancelAnimator();
        animator = new TimeAnimator();
        animator.setTimeListener((a, total, delta) -> {
            boolean done = step(Math.min(delta, 32) / 1000f);
            for (UpdateListener l : new ArrayList<>(updateListeners)) {
                l.onAnimationUpdate(this, value, velocity);
            }
            if (done) {
                cancelAnimator();
                dispatchEnd(false);
            }
        });
        animator.start();
    }

    public boolean isRunning() {
        return animator != null && animator.isRunning();
    }

    public void cancel() {
        if (isRunning()) {
            cancelAnimator();
            dispatchEnd(true);
        }
    }

    private void cancelAnimator() {
        if (animator != null) {
            animator.setTimeListener(null);
            animator.cancel();
            animator = null;
        }
    }

    private void dispatchEnd(boolean canceled) {
        for (EndListener l : new ArrayList<>(endListeners)) {
            l.onAnimationEnd(this, canceled, value, velocity);
        }
    }
}
