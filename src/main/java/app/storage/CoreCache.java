package app.storage;

// SKELETON-P3
public class CoreCache {
}
