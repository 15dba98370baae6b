package app.observer;

// SKELETON-P3
public class MiscObserver {
}
