package app.quality;

// SKELETON-P3
public class AppUsageAdapter {
}
