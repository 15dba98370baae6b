package sensor;

/**
 * State of the distance check that SceneDetectionUtils.dealDistanceRemind reads: whether the face
 * is too close to the screen now, and whether a too-close state has just ended. The distance
 * sensor manager fills it from its readings.
 */
public final class GazeData {
    private static final GazeData INSTANCE = new GazeData();

    private volatile boolean distanceCheckOn;
    private volatile boolean distanceCheckDeviate;

    private GazeData() {
    }

    public static GazeData getInstance() {
        return INSTANCE;
    }

    /** A new reading: near tells whether the face is too close to the screen. */
    public void setDistanceNear(boolean near) {
        distanceCheckDeviate = distanceCheckOn && !near;
        distanceCheckOn = near;
    }

    /** Whether the face is currently too close to the screen. */
    public boolean isDistanceCheckOn() {
        return distanceCheckOn;
    }

    /** Whether a too-close state has just ended. */
    public boolean isDistanceCheckDeviate() {
        return distanceCheckDeviate;
    }
}
