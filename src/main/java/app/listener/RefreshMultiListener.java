package app.listener;

// SKELETON-P3
public class RefreshMultiListener {
}
