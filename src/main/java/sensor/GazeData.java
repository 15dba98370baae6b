// Stand-in for the camera-based gaze/distance detection state (filled by the phone maker's face
// detection engine, not served): without the engine no distance check runs, so the check reads
// as off and never deviated.
package sensor;

public final class GazeData {
    private static final GazeData INSTANCE = new GazeData();

    private GazeData() {
    }

    public static GazeData getInstance() {
        return INSTANCE;
    }

    /** Whether the face is currently too close to the screen: no engine, so never. */
    public boolean isDistanceCheckOn() {
        return false;
    }

    /** Whether a too-close state has just ended: no engine, so never. */
    public boolean isDistanceCheckDeviate() {
        return false;
    }
}
