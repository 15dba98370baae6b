/*
 * Single predicate deciding whether an item of type T passes.
 */
package ui.widget;

@FunctionalInterface
public interface ItemFilter<T> {
    boolean test(T item);
}
