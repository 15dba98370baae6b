/*
 * Keeps an enabled flag fixed at construction and exposes it through getEnabled.
 */
package app.model2;

public class EnabledHolder {
    private boolean enabled;

    public EnabledHolder(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
