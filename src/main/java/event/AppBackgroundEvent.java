package event;

// SKELETON-P3
public class AppBackgroundEvent {
}
