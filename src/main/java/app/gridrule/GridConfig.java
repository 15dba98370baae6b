package app.gridrule;

// SKELETON-P3
public class GridConfig {
}
