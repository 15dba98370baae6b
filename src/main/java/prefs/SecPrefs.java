package prefs;

// SKELETON-P3
public class SecPrefs {
}
