package app.router;

// SKELETON-P3
public class ArouterManager {
}
