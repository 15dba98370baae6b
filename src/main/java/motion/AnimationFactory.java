package motion;

// SKELETON-P3
public class AnimationFactory {
}
