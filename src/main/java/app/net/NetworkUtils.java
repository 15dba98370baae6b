package app.net;

// SKELETON-P3
public class NetworkUtils {
}
