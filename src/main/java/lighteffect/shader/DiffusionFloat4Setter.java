package lighteffect.shader;

// SKELETON-P3
public class DiffusionFloat4Setter {
}
