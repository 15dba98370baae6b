/*
 * Static helper that forwards an integer uniform to the given DiffusionShader.
 */
package lighteffect.shader;

/**
 * 将RuntimeShader.setIntUniform单独放在一个类中
 */
public final class RuntimeShaderIntSetter {
    public static void setIntUniform(DiffusionShader diffusionShader, String name, int value) {
        diffusionShader.setIntUniform(name, value);
    }
}
