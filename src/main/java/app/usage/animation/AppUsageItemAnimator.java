package app.usage.animation;

// SKELETON-P3
public class AppUsageItemAnimator {
}
