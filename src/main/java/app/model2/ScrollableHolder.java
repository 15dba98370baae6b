/*
 * Stores a scrollable flag given to its constructor, with no accessor.
 */
package app.model2;

public class ScrollableHolder {
    private boolean scrollable;
    public ScrollableHolder(boolean scrollable) {
        this.scrollable = scrollable ;
    }
}
