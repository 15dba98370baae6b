package app.callback;

/**
 * Subtype of Initializer that adds no methods beyond init.
 */
public interface Bootstrapper extends Initializer {
}
