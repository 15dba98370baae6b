package lighteffect.shader;

import android.graphics.RuntimeShader;

/**
 * A runtime shader whose uniforms the uniform setters fill.
 */
public class UniformShader extends RuntimeShader {
    public UniformShader(String shaderSource) {
        super(shaderSource);
    }
}
