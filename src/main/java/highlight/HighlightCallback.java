/*
 * Receives the bounds and corner radius of a highlight area.
 */
package highlight;

public interface HighlightCallback {
    void setBounds(float left, float top, float right, float bottom);
    void setRadius(int radius);
}
