package t9;

// SKELETON-P3
public class EventDataHelper {
}
