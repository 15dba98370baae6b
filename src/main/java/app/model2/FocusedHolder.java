/*
 * Carries a focused flag in a public field, so callers read or change it directly.
 */
package app.model2;

public class FocusedHolder {
    public boolean focused;
    public FocusedHolder(boolean focused) {
        this.focused = focused;
    }
}
