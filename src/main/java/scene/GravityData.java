/*
 * Mutable holder of yaw, pitch, roll and attitude floats used by scene detection.
 */
package scene;

public class GravityData {
    
    public float yaw;
    public float pitch;
    public float roll;
    public float attitude;
    
    public GravityData() {
    }
}
