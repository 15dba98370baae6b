/*
 * Wraps an expanded flag fixed at construction; getExpanded returns it unchanged to callers.
 */
package app.model2;

public class ExpandedHolder {
    private boolean expanded;
    public ExpandedHolder(boolean expanded) {
        this.expanded = expanded;
    }
    public boolean getExpanded() {
        return expanded;
    }
}
