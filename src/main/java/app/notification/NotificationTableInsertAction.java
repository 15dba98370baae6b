package app.notification;

// SKELETON-P3
public class NotificationTableInsertAction {
}
