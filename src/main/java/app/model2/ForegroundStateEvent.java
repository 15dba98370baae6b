package app.model2;

// SKELETON-P3
public class ForegroundStateEvent {
}
