/*
 * Loads a diffusion shader program from a raw resource and exposes typed setters for its uniforms:
 * color, position, size, width and height scales, gradient width, outer alpha and an integer
 * effect type. Each setter converts its arguments where needed, then passes a fixed uniform name
 * and the values to a separate static setter class.
 */
package lighteffect.shader;

import android.content.Context;
import android.graphics.Color;

import androidx.annotation.ColorInt;

import app.lighteffect.ResourceShader;

import com.vivo.systemlighteffect.R;

public class DiffusionShader extends ResourceShader {
    public DiffusionShader(Context context) {
        super(context, R.raw.background_diffusion_in);
    }

    /**
     * 设置扩散效果颜色
     */
    public void setColor(@ColorInt int color) {
        // Splits the packed ARGB int into channels and passes them in RGBA order. For example,
        // 0x80FF0000 gives r=255, g=0, b=0 and a=128.
        setColorRgba(Color.red(color), Color.green(color), Color.blue(color), Color.alpha(color));
    }

    /**
     * 设置扩散效果颜色
     */
    public void setColorRgba(int r, int g, int b, int a) {
        // Channels are expected in 0..255 and are divided by 255 into the 0..1 range, so a=128
        // becomes about 0.502. Out-of-range values are not clamped here.
        DiffusionFloat4Setter.setFloatUniform(this, "uColor", r / 255.0f, g / 255.0f, b / 255.0f, a / 255.0f);
    }

    /**
     * 设置扩散高度缩放
     */
    public void setDiffusionHeightScale(float heightScale) {
        DiffusionFloatSetter.setFloatUniform(this, "uDiffusionHeightScale", heightScale);
    }

    /**
     * 设置扩散渐变宽度
     */
    public void setDiffusionInGradientWidth(float gradientWidth) {
        DiffusionFloatSetter.setFloatUniform(this, "uDiffusionInGradientWidth", gradientWidth);
    }

    /**
     * 设置扩散位置
     */
    public void setDiffusionPos(float x, float y) {
        RuntimeShaderFloat2Setter.setFloatUniform(this, "uDiffusionPos", x, y);
    }

    /**
     * 设置扩散尺寸
     */
    public void setDiffusionSize(float width, float height) {
        RuntimeShaderFloat2Setter.setFloatUniform(this, "uDiffusionSize", width, height);
    }

    /**
     * 设置扩散宽度缩放
     */
    public void setDiffusionWidthScale(float widthScale) {
        DiffusionFloatSetter.setFloatUniform(this, "uDiffusionWidthScale", widthScale);
    }

    /**
     * 设置扩散效果类型
     */
    public void setEffectType(int effectType) {
        // Sent as an integer uniform through the int setter, not as a float.
        RuntimeShaderIntSetter.setIntUniform(this, "uEffectType", effectType);
    }

    /**
     * 设置扩散外圈效果不透明度
     */
    public void setOuterAlpha(float outerAlpha) {
        DiffusionFloatSetter.setFloatUniform(this, "uOuterAlpha", outerAlpha);
    }
}
