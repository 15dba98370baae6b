package lighteffect.shader;

/**
 * 将RuntimeShader.setFloatUniform单独放在一个类中
 */
public final class HighlightFloat2Setter {
    /**
     * Sets both components of a float2 uniform, such as one control point.
     */
    public static void setFloatUniform(HighlightShader highlightShader, String s, float f, float f2) {
        highlightShader.setFloatUniform(s, f, f2);
    }
}
