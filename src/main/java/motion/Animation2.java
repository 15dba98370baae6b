package motion;

import android.view.Choreographer;

import java.util.ArrayList;
import java.util.List;

/**
 * A damped spring running on the frame clock of the main thread. Setting an end value different
 * from the current value starts it; every frame the value moves under the spring (stiffness from
 * the config, damping ratio from setDamping) and the listeners hear it, until both the distance to
 * the end and the speed fall under the threshold, where it settles on the end value.
 */
public class Animation2 {
    private static final double DEFAULT_STIFFNESS = 200.0;
    private static final double MAX_STEP_SECONDS = 0.064;

    private final List<AnimationListener> listeners = new ArrayList<>();
    private double stiffness = DEFAULT_STIFFNESS;
    private double dampingRatio = 0.5;
    private double threshold = 0.005;
    private double currentValue;
    private double endValue;
    private double velocity;
    private boolean running;
    private long lastFrameNanos;

    private final Choreographer.FrameCallback frameCallback = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frameTimeNanos) {
            step(frameTimeNanos);
        }
    };

    public void setConfig(AnimationConfig config) {
        if (config != null && config.stiffness > 0) {
            stiffness = config.stiffness;
        }
    }

    public void setDamping(double dampingRatio) {
        this.dampingRatio = dampingRatio;
    }

    public void setThreshold(double threshold) {
        this.threshold = threshold;
    }

    public void setStartValue(double value) {
        currentValue = value;
    }

    public void setStartValue(float value) {
        setStartValue((double) value);
    }

    public void setVelocity(float velocity) {
        this.velocity = velocity;
    }

    public void setEndValue(double value) {
        endValue = value;
        for (AnimationListener listener : new ArrayList<>(listeners)) {
            listener.onStateChange(this);
        }
        if (!running && (Math.abs(currentValue - endValue) > threshold || Math.abs(velocity) > threshold)) {
            running = true;
            lastFrameNanos = 0;
            for (AnimationListener listener : new ArrayList<>(listeners)) {
                listener.onStart(this);
            }
            Choreographer.getInstance().postFrameCallback(frameCallback);
        }
    }

    public void setEndValue(float value) {
        setEndValue((double) value);
    }

    public double getCurrentValue() {
        return currentValue;
    }

    public void addListener(AnimationListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    private void step(long frameTimeNanos) {
        if (!running) {
            return;
        }
        double dt = lastFrameNanos == 0 ? 1.0 / 60.0 : Math.min(MAX_STEP_SECONDS, (frameTimeNanos - lastFrameNanos) / 1e9);
        lastFrameNanos = frameTimeNanos;
        double damping = 2.0 * dampingRatio * Math.sqrt(stiffness);
        double acceleration = -stiffness * (currentValue - endValue) - damping * velocity;
        velocity += acceleration * dt;
        currentValue += velocity * dt;
        boolean atRest = Math.abs(currentValue - endValue) < threshold && Math.abs(velocity) < threshold;
        if (atRest) {
            currentValue = endValue;
            velocity = 0;
            running = false;
        }
        for (AnimationListener listener : new ArrayList<>(listeners)) {
            listener.onUpdate(this);
        }
        if (running) {
            Choreographer.getInstance().postFrameCallback(frameCallback);
        } else {
            for (AnimationListener listener : new ArrayList<>(listeners)) {
                listener.onStop(this);
            }
        }
    }
}
