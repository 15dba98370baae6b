package app.accessibility;

// SKELETON-P3
public class AccessibilityUtils {
}
