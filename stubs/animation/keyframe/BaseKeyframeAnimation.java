// Base of the package-stripped lottie keyframe copies in animation.keyframe (lottie's own
// BaseKeyframeAnimation keeps its value hook package-private, so these copies cannot extend it):
// keeps the keyframes and the progress and finds the keyframe and the progress within it.
package animation.keyframe;

import android.view.animation.Interpolator;

import androidx.annotation.Nullable;

import com.airbnb.lottie.value.Keyframe;

import java.util.ArrayList;
import java.util.List;

import value.ValueCallback;

public abstract class BaseKeyframeAnimation<K, A> {

    public interface AnimationListener {
        void onValueChanged();
    }

    final List<AnimationListener> listeners = new ArrayList<>(1);
    private final List<? extends Keyframe<K>> keyframes;
    protected float progress = 0f;
    @Nullable
    protected ValueCallback<A> valueCallback;

    BaseKeyframeAnimation(List<? extends Keyframe<K>> keyframes) {
        this.keyframes = keyframes;
    }

    public void addUpdateListener(AnimationListener listener) {
        listeners.add(listener);
    }

    public void setProgress(float progress) {
        if (progress == this.progress) {
            return;
        }
        this.progress = progress;
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onValueChanged();
        }
    }

    public float getProgress() {
        return progress;
    }

    protected Keyframe<K> getCurrentKeyframe() {
        for (int i = 0; i < keyframes.size(); i++) {
            Keyframe<K> keyframe = keyframes.get(i);
            if (keyframe.containsProgress(progress)) {
                return keyframe;
            }
        }
        return progress < keyframes.get(0).getStartProgress()
                ? keyframes.get(0) : keyframes.get(keyframes.size() - 1);
    }

    /**
     * Progress within the current keyframe, from 0 to 1, before its interpolator.
     */
    float getLinearCurrentKeyframeProgress() {
        Keyframe<K> keyframe = getCurrentKeyframe();
        if (keyframe.isStatic()) {
            return 0f;
        }
        float start = keyframe.getStartProgress();
        float end = keyframe.getEndProgress();
        if (end <= start) {
            return 0f;
        }
        return (progress - start) / (end - start);
    }

    protected float getInterpolatedCurrentKeyframeProgress() {
        Keyframe<K> keyframe = getCurrentKeyframe();
        Interpolator interpolator = keyframe.interpolator;
        if (keyframe.isStatic() || interpolator == null) {
            return 0f;
        }
        return interpolator.getInterpolation(getLinearCurrentKeyframeProgress());
    }

    protected float getOverallProgress() {
        return progress;
    }

    public void setValueCallback(@Nullable ValueCallback<A> valueCallback) {
        this.valueCallback = valueCallback;
    }

    abstract A getKeyframeValue(Keyframe<K> keyframe, float keyframeProgress);
}
