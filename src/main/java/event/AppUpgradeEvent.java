package event;

/**
 * Posted when a newer version of the app is available.
 */
public class AppUpgradeEvent {
}
