package core;

// SKELETON-P3
public class SpCoreService {
}
