package app.raldelio;

// SKELETON-P3
public class DisplaySwitchHelper {
}
