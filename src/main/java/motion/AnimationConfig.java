package motion;

/**
 * Stiffness of a spring animation: how hard it pulls towards its end value.
 */
public class AnimationConfig {
    public final double stiffness;

    public AnimationConfig(double stiffness) {
        this.stiffness = stiffness;
    }
}
