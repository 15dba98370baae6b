package app.api;

// SKELETON-P3
public class RefreshComponent {
}
