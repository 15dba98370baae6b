/*
 * Static helper that forwards a single float uniform to the given UniformShader.
 */
package lighteffect.shader;

/**
 * 将UniformShader.setFloatUniform单独放在一个类中
 */
public final class UniformShaderFloatSetter {

    public static void setFloatUniform(UniformShader uniformShader, String name, float value) {
        uniformShader.setFloatUniform(name, value);
    }
}
