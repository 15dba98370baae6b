package motion;

// SKELETON-P3
public class Animation2 {
}
