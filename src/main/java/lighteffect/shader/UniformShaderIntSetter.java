/*
 * Static helper that forwards an integer uniform to the given UniformShader.
 */
package lighteffect.shader;

/**
 * 将UniformShader.setIntUniform单独放在一个类中
 */
public final class UniformShaderIntSetter {

    public static void setIntUniform(UniformShader uniformShader, String name, int value) {
        uniformShader.setIntUniform(name, value);
    }
}
