package app.time;

// SKELETON-P3
public class TimeUtils {
}
