package lighteffect.shader;

/**
 * 将RuntimeShader.setFloatUniform单独放在一个类中
 */
public final class RuntimeShaderFloat4Setter {
    /**
     * Sets all four components of a float4 uniform in one call.
     */
    public static void setFloatUniform(HighlightShader highlightShader, String s, float f, float f2, float f3, float f4) {
        highlightShader.setFloatUniform(s, f, f2, f3, f4);
    }
}
