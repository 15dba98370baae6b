package common;

// SKELETON-P3
public class WorkTask {
}
