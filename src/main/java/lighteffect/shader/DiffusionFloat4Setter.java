package lighteffect.shader;

/**
 * Sets a four-float uniform (such as a colour) of the diffusion shader.
 */
public final class DiffusionFloat4Setter {
    private DiffusionFloat4Setter() {
    }

    public static void setFloatUniform(DiffusionShader shader, String name, float x, float y, float z, float w) {
        shader.setFloatUniform(name, x, y, z, w);
    }
}
