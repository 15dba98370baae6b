/*
 * Process-wide cache of parsed compositions keyed by string, reached through one static instance.
 * Null keys are ignored by both get and put, so a null key never stores anything and always
 * misses.
 */
package app.animation;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.annotation.VisibleForTesting;
import androidx.collection.LruCache;

import com.airbnb.lottie.LottieComposition;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class LottieCompositionCache {
  private static final LottieCompositionCache instance = new LottieCompositionCache();

  public static LottieCompositionCache getInstance() {
    return instance;
  }

  /**
   * Holds at most 20 entries; once full, each new put evicts the least recently used entry.
   */
  private final LruCache<String, LottieComposition> cache = new LruCache<>(20);

  @VisibleForTesting LottieCompositionCache() {
  }

  @Nullable public LottieComposition get(@Nullable String cacheKey) {
    if (cacheKey == null) {
      return null;
    }

    return cache.get(cacheKey);
  }

  public void put(@Nullable String cacheKey, LottieComposition composition) {
    if (cacheKey == null) {
      return;
    }

    cache.put(cacheKey, composition);
  }

}
