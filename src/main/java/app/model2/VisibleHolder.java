/*
 * Stores a visible flag at construction and exposes it via getVisible.
 */
package app.model2;

public class VisibleHolder {
    private boolean visible;

    public VisibleHolder(boolean visible) {
        this.visible = visible;
    }

    public boolean getVisible() {
        return visible;
    }
}
