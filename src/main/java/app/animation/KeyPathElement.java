/*
 * Contract for elements matched against a KeyPath: resolveKeyPath adds matching paths to the
 * accumulator at a given depth, and addValueCallback attaches a property callback.
 */
package app.animation;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.airbnb.lottie.model.KeyPath;

import java.util.List;

import com.airbnb.lottie.value.LottieValueCallback;

@RestrictTo(RestrictTo.Scope.LIBRARY) public interface KeyPathElement {
  void resolveKeyPath(
      KeyPath keyPath, int depth, List<KeyPath> accumulator, KeyPath currentPartialKeyPath
  );

  <T> void addValueCallback(T property, @Nullable LottieValueCallback<T> callback);
}
