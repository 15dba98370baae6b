/*
 * Static helper that forwards a single float uniform to the given HighlightShader.
 */
package lighteffect.shader;

/**
 * 将RuntimeShader.setFloatUniform单独放在一个类中
 */
public final class HighlightFloatSetter {
    public static void setFloatUniform(HighlightShader highlightShader, String name, float value) {
        highlightShader.setFloatUniform(name, value);
    }
}
