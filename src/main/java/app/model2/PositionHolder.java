/*
 * Keeps an int position from the constructor; no method reads it back.
 */
package app.model2;

public class PositionHolder {
    private int position;

    public PositionHolder(int position) {
        this.position = position;
    }
}
