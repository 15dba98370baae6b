package motion;

/**
 * Creates spring animations.
 */
public final class AnimationFactory {
    private static final AnimationFactory INSTANCE = new AnimationFactory();

    private AnimationFactory() {
    }

    public static AnimationFactory getInstance() {
        return INSTANCE;
    }

    public Animation2 createAnimation() {
        return new Animation2();
    }
}
