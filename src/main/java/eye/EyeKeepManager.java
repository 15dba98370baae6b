package eye;

// SKELETON-P3
public class EyeKeepManager {
}
