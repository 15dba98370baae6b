package r8;

// SKELETON-P3
public class EventRecord {
}
