// Lottie's value callback as the package-stripped keyframe copies in animation.keyframe use it
// (lottie serves it as LottieValueCallback with another method name): a fixed value, or the value
// a subclass works out from the keyframe it is asked about.
package value;

import androidx.annotation.Nullable;

public class ValueCallback<T> {
    @Nullable
    protected T value;

    public ValueCallback() {
    }

    public ValueCallback(@Nullable T staticValue) {
        value = staticValue;
    }

    /**
     * Returns the value to use instead of the interpolated one, or null to keep interpolating.
     */
    @Nullable
    public T getValue(float startFrame, @Nullable Float endFrame, T startValue, T endValue,
            float linearKeyframeProgress, float interpolatedKeyframeProgress, float overallProgress) {
        return value;
    }

    public final void setValue(@Nullable T value) {
        this.value = value;
    }
}
