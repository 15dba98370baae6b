package lighteffect.shader;

// SKELETON-P3
public class UniformShader {
}
