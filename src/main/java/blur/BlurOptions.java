package blur;

// SKELETON-P3
public class BlurOptions {
}
