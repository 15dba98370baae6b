package scrollblur;

// SKELETON-P3
public class WebViewCalculator {
}
