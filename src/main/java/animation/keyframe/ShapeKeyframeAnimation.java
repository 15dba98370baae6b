/*
 * Interpolates path shapes between keyframes, writing every result into one ShapeData reused
 * across calls.
 */
package animation.keyframe;

import java.util.List;

import shape.ShapeData;
import com.airbnb.lottie.value.Keyframe;

public class ShapeKeyframeAnimation extends AbstractKeyframeAnimation<ShapeData> {
  // Reused in all interpolations.
  private final ShapeData shapeData;

  public ShapeKeyframeAnimation(List<Keyframe<ShapeData>> keyframes) {
    super(keyframes);
    // Sized from the first keyframe's start shape, or zero curves if that shape is null; an empty
    // keyframe list throws here.
    int curveCount = 0;
    ShapeData initialShapeData = keyframes.get(0).startValue;
    if (initialShapeData != null) {
      curveCount = initialShapeData.getCurveCount();
    }
    shapeData = new ShapeData(new float[curveCount], new int[curveCount]);
  }

  @Override
  ShapeData getKeyframeValue(Keyframe<ShapeData> keyframe, float keyframeProgress) {
    shapeData.interpolate(keyframe.startValue, keyframe.endValue, keyframeProgress);
    // Always the same instance, so a returned shape changes on the next interpolation.
    return shapeData;
  }
}
