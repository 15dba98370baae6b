package app.scroll;

// SKELETON-P3
public class ScrollCalculator {
}
