/*
 * Holds a selected flag fixed at construction; getSelected returns it to callers.
 */
package app.model2;

public class SelectedHolder {
    private boolean selected;
    public SelectedHolder(boolean selected) {
        this.selected = selected ;
    }
    public boolean getSelected() {
        return selected;
    }
}
