package platform;

// SKELETON-P3
public class ServiceFetcher {
}
