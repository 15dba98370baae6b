/*
 * Static helper that forwards a single float uniform to the given ShadowShader.
 */
package lighteffect.shader;

/**
 * 将RuntimeShader.setFloatUniform单独放在一个类中
 */
public final class RuntimeShaderFloatSetter {
    public static void setFloatUniform(ShadowShader shadowShader, String name, float value) {
        shadowShader.setFloatUniform(name, value);
    }
}
