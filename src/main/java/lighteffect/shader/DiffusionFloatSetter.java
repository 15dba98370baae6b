package lighteffect.shader;

/**
 * Sets a float uniform of the diffusion shader.
 */
public final class DiffusionFloatSetter {
    private DiffusionFloatSetter() {
    }

    public static void setFloatUniform(DiffusionShader shader, String name, float value) {
        shader.setFloatUniform(name, value);
    }
}
