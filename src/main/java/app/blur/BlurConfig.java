package app.blur;

/**
 * Receives the blur amounts worked out from a scroll position: how far the content has gone under
 * the top bar and how much of it still lies under the bottom bar, each from 0 to 1.
 */
public interface BlurConfig {
    void onScrollTopCalculated(float topPercent);

    void onScrollBottomCalculated(float bottomPercent);
}
