// Stand-in for the vendor UI kit's spring animation (not served): a damped spring that moves a
// value from its start to a final position, reporting each frame to its listeners.
package com.torviria.animation.google;

import app.model.FloatValue;

public class SpringAnimation extends SpringAnimationBase {
    private final FloatValue holder;
    private float finalPosition = 1f;
    private float stiffness = 228f;
    private float damping = 30f;
    private float minimumVisibleChange = 0.002f;

    public SpringAnimation(FloatValue holder) {
        this.holder = holder;
        this.value = holder == null ? 0f : holder.getValue();
    }

    /** Spring towards {@code finalPosition} with this stiffness and damping. */
    public SpringAnimation setSpring(Object key, float finalPosition, float stiffness, float damping) {
        this.finalPosition = finalPosition;
        this.stiffness = stiffness;
        this.damping = damping;
        return this;
    }

    /** Spring towards {@code finalPosition} starting at {@code velocity}. */
    public SpringAnimation setSpringVelocity(Object key, float finalPosition, float velocity, float unused) {
        this.finalPosition = finalPosition;
        this.velocity = velocity;
        return this;
    }

    public SpringAnimation setStartPosition(Object key, float start, boolean keepVelocity) {
        this.value = start;
        if (!keepVelocity) {
            this.velocity = 0f;
        }
        return this;
    }

    public SpringAnimation setMinimumVisibleChange(Object key, float change) {
        this.minimumVisibleChange = change;
        return this;
    }

    public SpringAnimation addUpdateListener(Object key, UpdateListener listener) {
        updateListeners.add(listener);
        return this;
    }

    public SpringAnimation addEndListener(Object key, EndListener listener) {
        endListeners.add(listener);
        return this;
    }

    @Override
    protected boolean step(float dt) {
        float force = -stiffness * (value - finalPosition) - damping * velocity;
        velocity += force * dt;
        value += velocity * dt;
        if (holder != null) {
            holder.setValue(value);
        }
        boolean settled = Math.abs(value - finalPosition) < minimumVisibleChange * 10 && Math.abs(velocity) < minimumVisibleChange * 100;
        if (settled) {
            value = finalPosition;
            velocity = 0f;
            if (holder != null) {
                holder.setValue(value);
            }
        }
        return settled;
    }
}
