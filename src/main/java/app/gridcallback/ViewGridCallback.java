package app.gridcallback;

// SKELETON-P3
public class ViewGridCallback {
}
