package motionproperty;

// SKELETON-P3
public class AnimatableProperty {
}
