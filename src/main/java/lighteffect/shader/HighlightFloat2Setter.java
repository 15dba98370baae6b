/*
 * Static helper that forwards a two-float uniform to the given HighlightShader.
 */
package lighteffect.shader;

/**
 * 将RuntimeShader.setFloatUniform单独放在一个类中
 */
public final class HighlightFloat2Setter {
    public static void setFloatUniform(HighlightShader highlightShader, String name, float x, float y) {
        highlightShader.setFloatUniform(name, x, y);
    }
}
