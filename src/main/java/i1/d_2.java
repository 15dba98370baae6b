package i1;

import responsive.GridIndentListener;

/**
 * Grid indent listener in its short form: {@link #a} receives the indent and whether it applies.
 */
public interface d_2 extends GridIndentListener {
    boolean a(int indent, boolean indented);

    @Override
    default boolean onGridIndent(int indent, boolean indented) {
        return a(indent, indented);
    }
}
