/*
 * Callback that receives a value of type T to apply.
 */
package animation.sequence;

public interface ValueSetter<T> {
    void setValue(T toValue);
}
