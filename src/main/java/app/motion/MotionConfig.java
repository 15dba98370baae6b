/*
 * Holds shared tuning values with no behaviour. The public floats are mutable statics, so any
 * class may change them for all readers; the timing and factor fields are package-private.
 */
package app.motion;

public class MotionConfig {
    public static float maxPullDistance = 230.0f;

    public static float springBackStiffness = 27.0f;

    public static float springBackScale = 1.0f;

    public static float releaseThreshold = 145.0f;

    public static float flingMinVelocity = 20.0f;

    public static float velocityFactor = 2.0f;

    public static float dampingFactor = 20.0f;

    static int autoRefreshInterval = 180000;
    static int shortDelay = 2300;
    static int longTimeout = 12000;
    static long animationDuration = 700L;

    static float overscrollFactor = 1.5f;
    static float flingFactor = 2f;
}
