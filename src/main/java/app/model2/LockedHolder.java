/*
 * Holds a locked flag set by the constructor and read via getLocked.
 */
package app.model2;

public class LockedHolder {
    private boolean locked;
    public LockedHolder(boolean locked) {
        this.locked = locked ;
    }
    public boolean getLocked() {
        return locked;
    }
}
