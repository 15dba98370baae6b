/*
 * Animates an Integer color across keyframes. getValue and the base class's getKeyframeValue both
 * go through interpolateColor. There a value callback can override the result; otherwise the
 * keyframe's start and end colors are blended with GammaEvaluator.
 */
package animation.keyframe;

import java.util.List;

import com.airbnb.lottie.utils.GammaEvaluator;
import com.airbnb.lottie.utils.MiscUtils;
import com.airbnb.lottie.value.Keyframe;

/**
 * 色彩帧动画
 */
public class ColorKeyframeAnimation extends AbstractKeyframeAnimation<Integer> {

    public ColorKeyframeAnimation(List<Keyframe<Integer>> keyframes) {
        super(keyframes);
    }

    /**
     * Returns the color value of the keyframe
     *
     * @return 在这一时刻的关键帧值
     */
    public int getValue() {
        return interpolateColor(getCurrentKeyframe(),
                getLinearCurrentKeyframeProgress());
    }


    /**
     * 计算颜色插值
     * @param keyframe 关键帧
     * @param progress 进度，插值时限制在[0,1]
     * @return 插值后的int颜色
     */
    public int interpolateColor(Keyframe<Integer> keyframe, float progress) {

        // Both ends are needed to interpolate, so a keyframe missing either throws rather than
        // yielding a color.
        if (keyframe.startValue == null || keyframe.endValue == null) {
            throw new IllegalStateException("Missing values for keyframe.");
        }
        int startColor = keyframe.startValue;
        int endColor = keyframe.endValue;

        if (valueCallback != null) {
            Float interpolatedProgress = getInterpolatedCurrentKeyframeProgress();
            Float overallProgress = getOverallProgress();
            // The callback receives the raw, unclamped progress plus the interpolated and overall
            // progress; a null return falls through to the default blend.
            Integer result = valueCallback.getValue(keyframe.startFrame,
                    keyframe.endFrame,
                    keyframe.startValue,
                    keyframe.endValue,
                    progress,
                    interpolatedProgress,
                    overallProgress);
            if (null != result) {
                return result.intValue();
            }
        }
        // Progress is clamped first, so a progress of 1.3 blends as 1 and returns endColor
        // exactly.
        return GammaEvaluator.evaluate(MiscUtils.clamp(progress, 0f, 1f), startColor, endColor);
    }

    @Override
    Integer getKeyframeValue(Keyframe<Integer> keyframe, float progress) {
        return interpolateColor(keyframe, progress);
    }
}
