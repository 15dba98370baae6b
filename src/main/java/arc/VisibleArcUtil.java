/*
 * Maps an angle around a rectangle to an arc length and splits that length into visible and
 * invisible parts for a listener. The constructor measures the clockwise angles of the four
 * corners, measured from straight up. It turns the angular spans of the edges into a long and a
 * short length, and stores a narrow corner band at each corner in the inner range object.
 * notifyVisibleArc places an angle on a top or bottom edge, on a side edge or in a corner band. It
 * uses a fixed length on the edges and a smoothstep blend inside a band. Whether the rectangle is
 * tall decides which edges get the long length and which way each blend runs.
 */
package arc;

import util.LogUtil;

public class VisibleArcUtil {
    /**
     * Filled once by computeRanges; the inner class also reads isTall and smoothStep from this
     * object.
     */
    private final TransitionRange ranges = new TransitionRange();
    private boolean isTall;
    /**
     * Each length is 1.3 times an angular edge span in degrees; their ratio minLength / maxLength
     * is the default split ratio.
     */
    private float maxLength;
    private float minLength;

    public VisibleArcUtil(float width, float height) {
        computeRanges(width, height);
    }

    /**
     * Gives a compass-style angle: 0 is straight up and values grow clockwise, rounded to a whole
     * degree in [0, 360]. For (50, 100), atan2 is 63.43°, and 90 − 63.43 = 26.57 rounds to 27.
     */
    private static float computeAngle(float x, float y) {
        float deg = (90.0f - (float) Math.toDegrees(Math.atan2(y, x))) % 360;
        float pos = deg < 0 ? deg + 360 : deg;
        return Math.round(pos);
    }

    /**
     * Example, width 100 and height 200: the corners land at 27, 153, 207 and 333, so vDiff is 54
     * and hDiff is 126. That gives maxLength 163.8, minLength 70.2 and offset 14.04.
     */
    private void computeRanges(float width, float height) {
        isTall = width < height;

        float halfWidth = width / 2.f;
        float halfHeight = height / 2.f;

        // Q1 top right
        float trPos = computeAngle(halfWidth, halfHeight);  // 0-90
        // Corner q2 := bottom right
        float brPos = computeAngle(halfWidth, -halfHeight); // 90-180
        // Corner q3 := bottom left
        float blPos = 180.0f + trPos; // 180--270
        // Corner q4 := top left
        float tlPos = 180.0f + brPos; // 270-360, 0

        // vDiff is the angular span of the bottom edge and hDiff that of the right edge; which one
        // is larger depends on the aspect ratio.
        float vDiff = blPos - brPos;
        float hDiff = brPos - trPos;

        maxLength = Math.max(vDiff, hDiff) * 1.3f;
        minLength = Math.min(vDiff, hDiff) * 1.3f;

        // The transition zone for the rounded arc
        float offset = minLength / 5.0f;

        // Tall rectangles start each band at its corner and run it clockwise; wide ones end it at
        // the corner.
        if (isTall) {
            ranges
                    .setTransition(trPos, trPos + offset)
                    .setBottomRight(brPos, brPos + offset)
                    .setBottomLeft(blPos, blPos + offset)
                    .setTopLeft(tlPos, tlPos + offset);
        } else {
            ranges.setTransition(trPos - offset, trPos)
                    .setBottomRight(brPos - offset, brPos)
                    .setBottomLeft(blPos - offset, blPos)
                    .setTopLeft(tlPos - offset, tlPos);
        }
    }

    /**
     * Returns 360 minus the clockwise angle (from the top) of the rectangle's top left vertex.
     */
    public static float getTopLeftOffsetAngle(float width, float height) {
        // For width 100 and height 200, the top-left vertex sits at 333 degrees, so the result is
        // 27.
        float offsetAngle = 360 - computeAngle(-(width / 2.0f), (height / 2.0f));
        LogUtil.debug("VisibleArcUtil", "getRectTopLeftVertexOffsetPos" + " offsetAngle:" + offsetAngle);
        return offsetAngle;
    }

    private float lerp(float a, float b, float amount) {
        // amount 0 gives a and 1 gives b; the callers pass values from progressAt, which lie in
        // [0, 1].
        return (1 - amount) * a + b * amount;
    }

    private float smoothStep(float startEdge, float endEdge, float input) {
        // Clamps the input's position between the edges to 0..1, then eases it with 3p² − 2p³. A
        // quarter of the way gives 0.15625 and halfway gives 0.5.
        float progress = Math.max(0.0f, Math.min(1.0f, (input - startEdge) / (endEdge - startEdge)));
        return progress * progress * (3 - 2 * progress);
    }

    /**
     * Edges with the long length keep the ratio minLength / maxLength, and edges with the short
     * length split evenly. With the tall example, angle 0 is on the top edge: 70.2 splits into
     * 35.1 and 35.1. Angle 90 is on the right edge: 163.8 splits at 0.4286 into 70.2 and 93.6.
     */
    public void notifyVisibleArc(float iconAngle, VisibleArcListener arcSplitListener) {
        float arcResult;
        float percentage = minLength / maxLength;  // range 0-1
        if (ranges.inTopEdgeRange(iconAngle)) {
            arcResult = isTall ? minLength : maxLength;
            percentage = isTall ? 0.5f : percentage;
        } else if (ranges.inGapRange(iconAngle)) {
            arcResult = isTall ? maxLength : minLength;
            percentage = !isTall ? 0.5f : percentage;
        } else {
            // Inside a band, dt goes from 0 at the short-length edge to 1 at the long-length edge,
            // so both length and ratio move smoothly between the two edge cases.
            float dt = ranges.progressAt(iconAngle);
            arcResult = lerp(minLength, maxLength, dt);
            percentage = lerp(0.5f, percentage, dt);
        }

        LogUtil.debug("VisibleArcUtil", "visibleArc:" + arcResult + ", arcRatio = " + percentage);
        // With a null listener the result is only logged.
        if (arcSplitListener != null) {
            arcSplitListener.onArcSplit(arcResult * percentage, arcResult * (1 - percentage));
        }
    }

    /**
     * Holds the four corner bands as (start, end] intervals in clockwise degrees; the angles
     * between bands count as edges or gaps.
     */
    private final class TransitionRange {
        // top right
        private float trStart;
        private float trEnd;
        // bottom right
        private float brStart;
        private float brEnd;
        // bottom left
        private float blStart;
        private float blEnd;
        // top left
        private float tlStart;
        private float tlEnd;

        /**
         * The raw p rises clockwise through the top-right and bottom-left bands and falls through
         * the other two. For wide rectangles it is then flipped, so that 1 always means the long
         * length. Angles outside every band give 0, or 1 when the rectangle is wide.
         */
        public float progressAt(float currentAngle) {
            float p;
            if (inTransitionRange(currentAngle)) {
                p = smoothStep(trStart, trEnd, currentAngle);
            } else if (inBottomRightRange(currentAngle)) {
                p = 1.0f - smoothStep(brStart, brEnd, currentAngle);
            } else if (inBottomLeftRange(currentAngle)) {
                p = smoothStep(blStart, blEnd, currentAngle);
            } else if (inTopLeftRange(currentAngle)) {
                p = 1.0f - smoothStep(tlStart, tlEnd, currentAngle);
            } else {
                p = 0.0f;
            }
            return isTall ? p : 1.0f - p;
        }

        public boolean inBottomLeftRange(float currentAngle) {
            return currentAngle > blStart && currentAngle <= blEnd;
        }

        public boolean inBottomRightRange(float currentAngle) {
            return currentAngle > brStart && currentAngle <= brEnd;
        }

        // Watch the following carefully...
        // (tlEnd->trStart) -> return true inTopEdge
        // (brEnd->blStart) -> return true inTopEdge
        public boolean inTopEdgeRange(float currentAngle) {
            // Covers the angles past the top-left band, those up to the top-right band (wrapping
            // through 0), and those between the bottom-right and bottom-left bands.
            return currentAngle > tlEnd || currentAngle <= trStart
                    || (currentAngle > brEnd && currentAngle <= blStart);
        }

        public boolean inTopLeftRange(float currentAngle) {
            return currentAngle > tlStart && currentAngle <= tlEnd;
        }

        public boolean inTransitionRange(float currentAngle) {
            return currentAngle > trStart && currentAngle <= trEnd;
        }

        // The following is true for both start/end offsets...
        // (blEnd->tlStart) || (trEnd->brStart)
        public boolean inGapRange(float currentAngle) {
            // The left and right edges, lying between the side bands.
            return (currentAngle > blEnd && currentAngle <= tlStart)
                    || (currentAngle > trEnd && currentAngle <= brStart);
        }

        public TransitionRange setBottomLeft(float blStart, float blEnd) {
            this.blStart = blStart;
            this.blEnd = blEnd;
            return this;
        }

        public TransitionRange setBottomRight(float brStart, float brEnd) {
            this.brStart = brStart;
            this.brEnd = brEnd;
            return this;
        }

        /**
         * Unlike the other setters this returns void, so it has to be the last call in a setter
         * chain.
         */
        public void setTopLeft(float tlStart, float tlEnd) {
            this.tlStart = tlStart;
            this.tlEnd = tlEnd;
        }

        public TransitionRange setTransition(float trStart, float trEnd) {
            this.trStart = trStart;
            this.trEnd = trEnd;
            return this;
        }

        @Override
        public String toString() {
            return "TransitionRange{" +
                    "trStart=" + trStart +
                    ", trEnd=" + trEnd +
                    ", brStart=" + brStart +
                    ", brEnd=" + brEnd +
                    ", blStart=" + blStart +
                    ", blEnd=" + blEnd +
                    ", tlStart=" + tlStart +
                    ", tlEnd=" + tlEnd +
                    '}';
        }
    }
}
