/*
 * Memberless class whose instances differ only in identity and type.
 */
package app.model2;

public class SkipMarker {
}
