package app.blur;

// SKELETON-P3
public class BlurConfig {
}
