package sybenix;

public class MathUtils {

    /**
     * Maps value linearly from [fromLow, fromHigh] onto [toLow, toHigh]. For example, 5 in [0, 10]
     * maps to 150 in [100, 200]. An empty source range returns 0.
     */
    public static double mapRange(double value, double fromLow, double fromHigh, double toLow, double toHigh) {
        double fromRange = fromHigh - fromLow;
        double toRange = toHigh - toLow;
        if (fromRange == 0.0d) {
            return 0.0d;
        }
        return ((value - fromLow) / fromRange) * toRange + toLow;
    }

    /**
     * Returns value / (to - from), or 0 when from equals to.
     */
    public static double safeRatio(double value, double from, double to) {
        double range = to - from;
        if (range == 0.0d) {
            return 0.0d;
        }
        return value / range;
    }
}
