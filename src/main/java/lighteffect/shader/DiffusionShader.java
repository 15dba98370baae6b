package lighteffect.shader;

import android.content.Context;
import android.graphics.Color;

import androidx.annotation.ColorInt;

import app.lighteffect.ResourceShader;

import com.vivo.systemlighteffect.R;

public class DiffusionShader extends ResourceShader {
    /**
     * The source comes from the background_diffusion_in raw resource.
     */
    public DiffusionShader(Context context) {
        super(context, R.raw.background_diffusion_in);
    }

    /**
     * 设置扩散效果颜色
     */
    public void setColor(@ColorInt int color) {
        // Alpha comes first in the packed ARGB int but is passed last, in RGBA order.
        setColorRgba(Color.red(color), Color.green(color), Color.blue(color), Color.alpha(color));
    }

    /**
     * 设置扩散效果颜色
     */
    public void setColorRgba(int r, int g, int b, int a) {
        // Each channel is divided by 255 with no clamping, e.g. 255 gives 1.0 and 128 about 0.502.
        DiffusionFloat4Setter.setFloatUniform(this, "uColor", r / 255.0f, g / 255.0f, b / 255.0f, a / 255.0f);
    }

    /**
     * 设置扩散高度缩放
     */
    public void setDiffusionHeightScale(float f) {
        DiffusionFloatSetter.setFloatUniform(this, "uDiffusionHeightScale", f);
    }

    /**
     * 设置扩散渐变宽度
     */
    public void setDiffusionInGradientWidth(float f) {
        DiffusionFloatSetter.setFloatUniform(this, "uDiffusionInGradientWidth", f);
    }

    /**
     * 设置扩散位置
     */
    public void setDiffusionPos(float f, float f2) {
        RuntimeShaderFloat2Setter.setFloatUniform(this, "uDiffusionPos", f, f2);
    }

    /**
     * 设置扩散尺寸
     */
    public void setDiffusionSize(float f, float f2) {
        RuntimeShaderFloat2Setter.setFloatUniform(this, "uDiffusionSize", f, f2);
    }

    /**
     * 设置扩散宽度缩放
     */
    public void setDiffusionWidthScale(float f) {
        DiffusionFloatSetter.setFloatUniform(this, "uDiffusionWidthScale", f);
    }

    /**
     * 设置扩散效果类型
     */
    public void setEffectType(int i) {
        // The shader must declare uEffectType as an int uniform.
        RuntimeShaderIntSetter.setIntUniform(this, "uEffectType", i);
    }

    /**
     * 设置扩散外圈效果不透明度
     */
    public void setOuterAlpha(float f) {
        DiffusionFloatSetter.setFloatUniform(this, "uOuterAlpha", f);
    }
}
