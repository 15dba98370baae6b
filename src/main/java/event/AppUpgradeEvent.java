package event;

// SKELETON-P3
public class AppUpgradeEvent {
}
