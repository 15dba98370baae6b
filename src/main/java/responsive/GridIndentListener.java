package responsive;

/**
 * Told of a grid indent change; returning false vetoes the refresh of the view's indent.
 * {@link #onIndentChanged} is what the delegate calls; listeners implement {@link #onGridIndent}.
 */
public interface GridIndentListener {
    boolean onGridIndent(int indent, boolean indented);

    default boolean onIndentChanged(int indent, boolean indented) {
        return onGridIndent(indent, indented);
    }
}
