/*
 * Static helper that forwards a float-array uniform to the given UniformShader.
 */
package lighteffect.shader;

/**
 * 将UniformShader.setFloatUniform单独放在一个类中
 */
public final class UniformShaderFloatArraySetter {
    public static void setFloatArrayUniform(UniformShader uniformShader, String name, float[] values) {
        uniformShader.setFloatUniform(name, values);
    }
}
