/*
 * Static helper that forwards a two-float uniform to the given DiffusionShader.
 */
package lighteffect.shader;

/**
 * 将RuntimeShader.setFloatUniform单独放在一个类中
 */
public final class RuntimeShaderFloat2Setter {
    public static void setFloatUniform(DiffusionShader diffusionShader, String name, float x, float y) {
        diffusionShader.setFloatUniform(name, x, y);
    }
}
