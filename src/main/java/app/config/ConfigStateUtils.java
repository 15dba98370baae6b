package app.config;

// SKELETON-P3
public class ConfigStateUtils {
}
