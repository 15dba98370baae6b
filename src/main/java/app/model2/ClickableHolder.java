/*
 * Holds a clickable flag set once by the constructor; no method reads it.
 */
package app.model2;

public class ClickableHolder {
    private boolean clickable;
    public ClickableHolder(boolean clickable) {
        this.clickable = clickable ;
    }
}
