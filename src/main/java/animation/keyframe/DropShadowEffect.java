/*
 * Drives a paint's drop shadow from five keyframe animations: color, opacity, direction, distance
 * and blur. The constructor builds each animation from the parsed effect contents, subscribes to
 * it and registers it on the layer. Any value change sets a dirty flag and is passed on to the
 * outer listener. applyShadow then recomputes the shadow once and clears the flag. The
 * set*Callback methods install value overrides, with opacity rescaled from percent.
 */
package animation.keyframe;

import android.graphics.Color;
import android.graphics.Paint;

import androidx.annotation.Nullable;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.model.layer.BaseLayer;

import com.airbnb.lottie.value.LottieFrameInfo;
import com.airbnb.lottie.value.LottieValueCallback;

public class DropShadowEffect implements BaseKeyframeAnimation.AnimationListener {

  private final BaseKeyframeAnimation.AnimationListener listener;
  private final BaseKeyframeAnimation<Integer, Integer> colorAnimation;
  private final BaseKeyframeAnimation<Float, Float> opacityAnimation;
  private final BaseKeyframeAnimation<Float, Float> directionAnimation;
  private final BaseKeyframeAnimation<Float, Float> distanceAnimation;
  private final BaseKeyframeAnimation<Float, Float> blurAnimation;

  /**
   * Starts true so the first applyShadow call always writes the shadow.
   */
  private boolean shouldUpdate = true;

  public DropShadowEffect(BaseKeyframeAnimation.AnimationListener listener, BaseLayer layer, com.airbnb.lottie.parser.DropShadowEffect contents) {
    this.listener = listener;

    colorAnimation = contents.getColor().createAnimation();
    colorAnimation.addUpdateListener(this);
    layer.addAnimation(colorAnimation);

    opacityAnimation = contents.getOpacity().createAnimation();
    opacityAnimation.addUpdateListener(this);
    layer.addAnimation(opacityAnimation);

    directionAnimation = contents.getDirection().createAnimation();
    directionAnimation.addUpdateListener(this);
    layer.addAnimation(directionAnimation);

    distanceAnimation = contents.getDistance().createAnimation();
    distanceAnimation.addUpdateListener(this);
    layer.addAnimation(distanceAnimation);

    blurAnimation = contents.getRadius().createAnimation();
    blurAnimation.addUpdateListener(this);
    layer.addAnimation(blurAnimation);
  }

  @Override
  public void onValueChanged() {
    this.shouldUpdate = true;
    listener.onValueChanged();
  }

  public void applyShadow(Paint paint) {
    // Between value changes the paint is left untouched, because this flag gates all the work
    // below.
    if (!shouldUpdate) {
      return;
    }

    shouldUpdate = false;

    // Turn a distance and angle into a specific x/y translation. In this case, the angle is 180 degrees offset because a shadow's direction is the opposite of a light source's.
    double angle = (directionAnimation.getValue()) * (Math.PI / (float) 180) ;
    float distance = distanceAnimation.getValue();
    // Direction is in degrees: dx = sin(a) * d and dy = cos(a + pi) * d, i.e. -cos(a) * d.
    // Example: direction 90 and distance 10 give dx 10 and dy about 0; direction 0 gives dx 0 and
    // dy -10.
    float dx = (float) Math.sin(angle) * distance;
    float dy = (float) Math.cos(angle + Math.PI) * distance;

    int color = colorAnimation.getValue();
    // Opacity is rounded into the alpha channel, replacing the color's own alpha; an opacity of
    // 127.5 becomes alpha 128.
    int shadowColor = Color.argb(
            Math.round(opacityAnimation.getValue()),
            Color.red(color),
            Color.green(color),
            Color.blue(color));

    paint.setShadowLayer(blurAnimation.getValue(), dx, dy, shadowColor);
  }

  public void setColorCallback(@Nullable LottieValueCallback<Integer> callback) {
    colorAnimation.setValueCallback(callback);
  }

  public void setDirectionCallback(@Nullable LottieValueCallback<Float> callback) {
    directionAnimation.setValueCallback(callback);
  }

  public void setDistanceCallback(@Nullable LottieValueCallback<Float> callback) {
    distanceAnimation.setValueCallback(callback);
  }

  /**
   * A null callback clears the override; otherwise the user callback is wrapped so its result gets
   * rescaled.
   */
  public void setOpacityCallback(@Nullable final LottieValueCallback<Float> callback) {
    if (callback == null) {
      opacityAnimation.setValueCallback(null);
    } else {
      opacityAnimation.setValueCallback(new LottieValueCallback<Float>() {
        @Override
        @Nullable
        public Float getValue(LottieFrameInfo<Float> frameInfo) {
          @Nullable Float opacity = (Float) callback.getValue(frameInfo);
          if (opacity == null) {
            return null;
          }

          // Example: a callback returning 50 yields 127.5, which applyShadow rounds to alpha 128.
          return opacity * 2.55f; // to match ae's [0, 255] range
        }
      });
    }
  }

  public void setBlurCallback(@Nullable LottieValueCallback<Float> callback) {
    blurAnimation.setValueCallback(callback);
  }
}
