package app.restrict;

// SKELETON-P3
public class ApiJsonUtils {
}
