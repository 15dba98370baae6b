/*
 * Base for keyframe animations whose keyframe values and output values share one type.
 */
package animation.keyframe;

import java.util.List;

import com.airbnb.lottie.value.Keyframe;

abstract class AbstractKeyframeAnimation<T> extends BaseKeyframeAnimation<T, T> {
    AbstractKeyframeAnimation(List<? extends Keyframe<T>> keyframes) {
        super(keyframes);
    }
}
