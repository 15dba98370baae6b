package blurcalc;

// SKELETON-P3
public class ScrollViewCalculator {
}
