package app.bus;

// SKELETON-P3
public class ResponseCallback {
}
