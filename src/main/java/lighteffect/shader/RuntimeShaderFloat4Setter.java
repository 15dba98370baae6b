/*
 * Static helper that forwards a four-float uniform, such as a color, to the given HighlightShader.
 */
package lighteffect.shader;

/**
 * 将RuntimeShader.setFloatUniform单独放在一个类中
 */
public final class RuntimeShaderFloat4Setter {
    public static void setFloatUniform(HighlightShader highlightShader, String name, float x, float y, float z, float w) {
        highlightShader.setFloatUniform(name, x, y, z, w);
    }
}
