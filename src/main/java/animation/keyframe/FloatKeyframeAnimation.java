/*
 * Animates a Float across keyframes, letting a value callback override each result and otherwise
 * interpolating linearly between the keyframe's endpoints.
 */
package animation.keyframe;

import java.util.List;

import com.airbnb.lottie.utils.MiscUtils;
import com.airbnb.lottie.value.Keyframe;

public class FloatKeyframeAnimation extends AbstractKeyframeAnimation<Float> {

    public FloatKeyframeAnimation(List<Keyframe<Float>> keyframes) {
        super(keyframes);
    }

    public float getValue() {
        return interpolateFloat(getCurrentKeyframe(), getLinearCurrentKeyframeProgress());
    }

    float interpolateFloat(Keyframe<Float> keyframe, float progress) {
        // A keyframe lacking either endpoint cannot be interpolated, so it throws.
        if (keyframe.startValue == null || keyframe.endValue == null) {
            throw new IllegalStateException("Missing values for keyframe.");
        }

        // A non-null callback value wins; null falls back to interpolation.
        if (valueCallback != null) {
            Float value = valueCallback.getValue(keyframe.startFrame, keyframe.endFrame, keyframe.startValue, keyframe.endValue, progress, getInterpolatedCurrentKeyframeProgress(),
                    getOverallProgress());
            if (value != null) {
                return value;
            }
        }

        // Progress is not clamped here; start 0 and end 10 at progress 0.25 give 2.5.
        return MiscUtils.lerp(keyframe.getStartValueFloat(), keyframe.getEndValueFloat(), progress);
    }

    @Override
    Float getKeyframeValue(Keyframe<Float> keyframe, float progress) {
        return interpolateFloat(keyframe, progress);
    }
}
