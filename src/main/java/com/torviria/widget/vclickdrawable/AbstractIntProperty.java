package com.torviria.widget.vclickdrawable;

import android.util.Property;

/**
 * A {@link Property} of type {@code Integer} whose values are applied through
 * {@link #setIntValue(Object, int)}, which takes a primitive {@code int}.
 */
public abstract class AbstractIntProperty<T> extends Property<T, Integer> {
    public AbstractIntProperty(String name) {
        super(Integer.class, name);
    }

    /**
     * Applies the unboxed value to the given object.
     */
    public abstract void setIntValue(T object, int value);

    /**
     * This is final so subclasses handle only the primitive form. A null value throws
     * NullPointerException when unboxed.
     */
    @Override
    final public void set(T object, Integer value) {
        setIntValue(object, value);
    }
}
