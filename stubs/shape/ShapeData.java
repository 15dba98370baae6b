// Shape data as the package-stripped lottie copy animation.keyframe.ShapeKeyframeAnimation uses it
// (lottie's own ShapeData has another API): one coordinate and one vertex flag per curve, blended
// between two shapes.
package shape;

public class ShapeData {
    private final float[] coordinates;
    private final int[] flags;

    public ShapeData(float[] coordinates, int[] flags) {
        this.coordinates = coordinates;
        this.flags = flags;
    }

    public int getCurveCount() {
        return coordinates.length;
    }

    public float[] getCoordinates() {
        return coordinates;
    }

    public int[] getFlags() {
        return flags;
    }

    /**
     * Sets this shape to the blend of start and end at the given progress. Curves that only one of
     * the two has are not touched; flags are taken from start until half way, then from end.
     */
    public void interpolate(ShapeData start, ShapeData end, float progress) {
        if (start == null || end == null) {
            return;
        }
        int count = Math.min(coordinates.length, Math.min(start.coordinates.length, end.coordinates.length));
        for (int i = 0; i < count; i++) {
            coordinates[i] = start.coordinates[i] + progress * (end.coordinates[i] - start.coordinates[i]);
            flags[i] = progress < 0.5f ? start.flags[i] : end.flags[i];
        }
    }
}
