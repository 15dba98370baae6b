package sybenix;

public class MathUtils {

    /**
     * Maps d linearly from [d2, d3] onto [d4, d5]. For example, 5 in [0, 10] maps to 150 in [100,
     * 200]. An empty source range returns 0.
     */
    public static double mapRange(double d, double d2, double d3, double d4, double d5) {
        double d6 = d3 - d2;
        double d7 = d5 - d4;
        if (d6 == 0.0d) {
            return 0.0d;
        }
        return ((d - d2) / d6) * d7 + d4;
    }

    /**
     * Returns d / (d3 - d2), or 0 when d2 equals d3.
     */
    public static double safeRatio(double d, double d2, double d3) {
        double d4 = d3 - d2;
        if (d4 == 0.0d) {
            return 0.0d;
        }
        return d / d4;
    }
}
