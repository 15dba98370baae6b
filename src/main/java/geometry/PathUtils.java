package geometry;

// SKELETON-P3
public class PathUtils {
}
