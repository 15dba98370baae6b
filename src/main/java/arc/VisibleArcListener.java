/*
 * Callback that receives an arc length split into a visible and an invisible part.
 */
package arc;

public interface VisibleArcListener {
    void onArcSplit(float visibleLength, float invisibleLength);
}
