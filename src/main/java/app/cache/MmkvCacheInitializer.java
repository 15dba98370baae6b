package app.cache;

// SKELETON-P3
public class MmkvCacheInitializer {
}
