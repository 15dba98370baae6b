package motionproperty;

/**
 * A float property of an object that an animation can read and write, such as a view's
 * translation.
 */
public abstract class AnimatableProperty<T> {
    private final String name;

    public AnimatableProperty(String name) {
        this.name = name;
    }

    public abstract float getValue(T object);

    public abstract void setValue(T object, float value);

    @Override
    public String toString() {
        return name;
    }
}
