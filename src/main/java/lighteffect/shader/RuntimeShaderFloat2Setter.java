package lighteffect.shader;

/**
 * 将RuntimeShader.setFloatUniform单独放在一个类中
 */
public final class RuntimeShaderFloat2Setter {
    /**
     * Sets both components of a float2 uniform with the given name.
     */
    public static void setFloatUniform(DiffusionShader diffusionShader, String s, float f, float f2) {
        diffusionShader.setFloatUniform(s, f, f2);
    }
}
