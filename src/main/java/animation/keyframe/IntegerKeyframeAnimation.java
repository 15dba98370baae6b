/*
 * Animates an Integer across keyframes. getValue and getKeyframeValue both go through
 * interpolateInteger, where a value callback can override the result before the default linear
 * interpolation runs.
 */
package animation.keyframe;

import java.util.List;

import com.airbnb.lottie.utils.MiscUtils;
import com.airbnb.lottie.value.Keyframe;

public class IntegerKeyframeAnimation  extends AbstractKeyframeAnimation<Integer> {

    public IntegerKeyframeAnimation(List<Keyframe<Integer>> keyframes) {
        super(keyframes);
    }

    /**
     * Returns the int value of the keyframe
     * @return value
     */
    public int getValue() {
        return interpolateInteger(getCurrentKeyframe(), getLinearCurrentKeyframeProgress());
    }

    // 插值计算
    int interpolateInteger(Keyframe<Integer> keyframe, float progress) {
        // Interpolation needs both endpoints, so a keyframe lacking either throws instead of
        // guessing.
        if (keyframe.startValue == null || keyframe.endValue == null) {
            throw new IllegalStateException("Missing values for keyframe.");
        }

        if (valueCallback != null) {
            // The callback gets the raw progress plus the interpolated and overall progress; only
            // a non-null result replaces the computed value.
            Float interpolatedProgress = getInterpolatedCurrentKeyframeProgress();
            Float overall = getOverallProgress();
            Integer viewValue = valueCallback.getValue(keyframe.startFrame, keyframe.endFrame,
                                            keyframe.startValue, keyframe.endValue,
                                            progress, interpolatedProgress, overall);
            if (viewValue != null) {
                return viewValue;
            }
        }

        // Unclamped linear step between the endpoints: start 0 and end 100 at progress 0.25 give
        // 25.
        return MiscUtils.lerp(keyframe.getStartValueInt(), keyframe.getEndValueInt(), progress);
    }


    @Override
    Integer getKeyframeValue(Keyframe<Integer> keyframe, float progress) {
        return interpolateInteger(keyframe, progress);
    }

}
