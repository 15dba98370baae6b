package util;

// SKELETON-P3
public class StringUtils {
}
