package blur;

import android.graphics.RuntimeShader;

/**
 * Builds the two passes of a separable Gaussian blur as runtime shaders (horizontal and vertical)
 * and keeps their uniforms: the kernel of the radius (up to 100 taps each side), the texture size
 * that samples are kept inside, and the saturation applied by the vertical pass.
 */
public class BlurNativeHelper {
    private static final int MAX_BLUR_RADIUS = 100;

    private static final String HEADER = "uniform shader inputShader;\n"
            + "uniform int radius;\n"
            + "const int MAX_BLUR_RADIUS = 100;\n"
            + "uniform float2 texSize;\n"
            + "uniform float offset[MAX_BLUR_RADIUS];\n"
            + "uniform float weight[MAX_BLUR_RADIUS];\n"
            + "uniform float saturation;\n"
            + "float4 sampleAt(float2 p) {\n"
            + "    return inputShader.eval(clamp(p, float2(0.5), max(texSize - float2(0.5), float2(0.5))));\n"
            + "}\n";

    private static final String HORIZONTAL = HEADER
            + "float4 main(float2 fragCoord) {\n"
            + "    float4 color = sampleAt(fragCoord) * weight[0];\n"
            + "    for (int i = 1; i < MAX_BLUR_RADIUS; i++) {\n"
            + "        if (i >= radius) { break; }\n"
            + "        color += sampleAt(fragCoord + float2(offset[i], 0.0)) * weight[i];\n"
            + "        color += sampleAt(fragCoord - float2(offset[i], 0.0)) * weight[i];\n"
            + "    }\n"
            + "    return color;\n"
            + "}\n";

    private static final String VERTICAL = HEADER
            + "float4 main(float2 fragCoord) {\n"
            + "    float4 color = sampleAt(fragCoord) * weight[0];\n"
            + "    for (int i = 1; i < MAX_BLUR_RADIUS; i++) {\n"
            + "        if (i >= radius) { break; }\n"
            + "        color += sampleAt(fragCoord + float2(0.0, offset[i])) * weight[i];\n"
            + "        color += sampleAt(fragCoord - float2(0.0, offset[i])) * weight[i];\n"
            + "    }\n"
            + "    float gray = dot(color.rgb, half3(0.2126, 0.7152, 0.0722));\n"
            + "    color.rgb = mix(float3(gray), color.rgb, saturation);\n"
            + "    return color;\n"
            + "}\n";

    private RuntimeShader horizontalShader;
    private RuntimeShader verticalShader;
    private int taps = 1;
    private final float[] offsets = new float[MAX_BLUR_RADIUS];
    private final float[] weights = new float[MAX_BLUR_RADIUS];
    private float saturation = 1f;
    private float width = 1f;
    private float height = 1f;

    public BlurNativeHelper() {
        computeKernel(0f);
    }

    public RuntimeShader createHorizontalShader() {
        horizontalShader = new RuntimeShader(HORIZONTAL);
        apply(horizontalShader);
        return horizontalShader;
    }

    public RuntimeShader createVerticalShader() {
        verticalShader = new RuntimeShader(VERTICAL);
        apply(verticalShader);
        return verticalShader;
    }

    public void setRadius(float radius) {
        computeKernel(radius);
        applyAll();
    }

    public void setBlurRadius(float radius) {
        setRadius(radius);
    }

    public void setSaturation(float saturation) {
        this.saturation = saturation;
        applyAll();
    }

    public void setSize(float width, float height) {
        this.width = Math.max(1f, width);
        this.height = Math.max(1f, height);
        applyAll();
    }

    /** Normalised Gaussian weights with sigma radius / 2, one per tap on each side. */
    private void computeKernel(float radius) {
        taps = Math.max(1, Math.min(MAX_BLUR_RADIUS, (int) Math.ceil(radius)));
        float sigma = Math.max(0.5f, radius / 2f);
        float sum = 0f;
        for (int i = 0; i < MAX_BLUR_RADIUS; i++) {
            offsets[i] = i;
            weights[i] = i < taps ? (float) Math.exp(-(i * i) / (2f * sigma * sigma)) : 0f;
            sum += i == 0 ? weights[i] : 2f * weights[i];
        }
        for (int i = 0; i < taps; i++) {
            weights[i] /= sum;
        }
    }

    private void applyAll() {
        apply(horizontalShader);
        apply(verticalShader);
    }

    private void apply(RuntimeShader shader) {
        if (shader == null) {
            return;
        }
        shader.setIntUniform("radius", taps);
        shader.setFloatUniform("texSize", width, height);
        shader.setFloatUniform("offset", offsets);
        shader.setFloatUniform("weight", weights);
        shader.setFloatUniform("saturation", saturation);
    }
}
