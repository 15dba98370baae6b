package blur;

/**
 * A blur of the given radius, in pixels, to put behind a view.
 */
public class BlurEffect {
    private final float radius;

    public BlurEffect(float radius) {
        this.radius = radius;
    }

    public float getRadius() {
        return radius;
    }
}
