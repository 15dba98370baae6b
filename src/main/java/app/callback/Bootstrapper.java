package app.callback;

/**
 * Subtype of Initializer2 that adds no methods beyond init.
 */
public interface Bootstrapper extends Initializer2 {
}
