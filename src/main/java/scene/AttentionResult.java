/*
 * Mutable holder for pitch, yaw and roll floats, read by posture detection.
 */
package scene;

public class AttentionResult {
    public float pitch;
    public float yaw;
    public float roll;

    public AttentionResult() {
    }

}
