package app.host;

// SKELETON-P3
public class EdgeDisplayHost {
}
