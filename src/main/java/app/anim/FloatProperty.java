package app.anim;

import android.util.Property;

/**
 * A {@link Property} whose value type is {@link Float}.
 */
public abstract class FloatProperty<T> extends Property<T, Float> {

    /**
     * Passes Float.class so the Property reports the boxed Float value type.
     */
    public FloatProperty(String name) {
        super(Float.class, name);
    }

    @Override
    abstract public void set(T object, Float value);
};
