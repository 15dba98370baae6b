/*
 * Wraps a muted flag fixed at construction and exposed through getMuted.
 */
package app.model2;

public class MutedHolder {
    private boolean muted;
    public MutedHolder(boolean muted) {
        this.muted = muted ;
    }
    public boolean getMuted() {
        return muted;
    }
}
