package lighteffect.shader;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RuntimeShader;

import androidx.annotation.ColorInt;

import com.vivo.systemlighteffect.R;

import util.RawResourceUtils;

public class HighlightShader extends RuntimeShader {
    /**
     * Compiles the shader from raw resource text, so a source error throws here rather than when
     * drawing.
     */
    public HighlightShader(Context context) {
        super(RawResourceUtils.readText(context, R.raw.flow_trial_highlight));
    }

    /**
     * 设置效果alpha
     *
     * @param alpha 效果alpha
     */
    public void setAlpha(float alpha) {
        HighlightFloatSetter.setFloatUniform(this, "uAlpha", alpha);
    }

    /**
     * 设置效果颜色
     *
     * @param color 效果颜色
     */
    public void setColor(@ColorInt int color) {
        // Alpha comes first in the packed ARGB int but is passed last, in RGBA order.
        setColorRgba(Color.red(color), Color.green(color), Color.blue(color), Color.alpha(color));
    }

    /**
     * 设置效果颜色
     *
     * @param r 红色通道 取值范围为[0,255]
     * @param g 绿色通道 取值范围为[0,255]
     * @param b 蓝色通道 取值范围为[0,255]
     * @param a 透明通道 取值范围为[0,255]
     */
    public void setColorRgba(int r, int g, int b, int a) {
        // There is no clamping: values outside [0,255] give components outside [0,1], and 51 gives
        // 0.2.
        RuntimeShaderFloat4Setter.setFloatUniform(this, "uColor", r / 255.0f, g / 255.0f, b / 255.0f, a / 255.0f);
    }

    /**
     * 设置光效透明度
     *
     * @param alpha 光效透明度
     */
    public void setHlAlpha(float alpha) {
        HighlightFloatSetter.setFloatUniform(this, "uHlAlpha", alpha);
    }

    /**
     * 设置光效宽度比例
     *
     * @param ratio 光效宽度比例
     */
    public void setHlWidthRatio(float ratio) {
        HighlightFloatSetter.setFloatUniform(this, "uHlWidthRatio", ratio);
    }

    /**
     * 设置水平方向曲线控制点
     *
     * @param horcp 两个控制点，依次为 x1, y1, x2, y2
     */
    public void setHorCP(float[] horcp) {
        // The array needs at least four elements. With two or three, uHorCP1 is set before the
        // second call throws ArrayIndexOutOfBoundsException. Extra elements are ignored.
        HighlightFloat2Setter.setFloatUniform(this, "uHorCP1", horcp[0], horcp[1]);
        HighlightFloat2Setter.setFloatUniform(this, "uHorCP2", horcp[2], horcp[3]);
    }

    /**
     * 设置光效长度
     *
     * @param length 光效长度
     */
    public void setLength(float length) {
        HighlightFloatSetter.setFloatUniform(this, "uLength", length);
    }

    /**
     * 设置光效位置
     *
     * @param pos 光效位置
     */
    public void setPos(float pos) {
        HighlightFloatSetter.setFloatUniform(this, "uPos", pos);
    }

    /**
     * 设置竖直方向边沿曲线控制点
     *
     * @param vercp 两个控制点，依次为 x1, y1, x2, y2
     */
    public void setVerCP(float[] vercp) {
        // The same four-element rule as setHorCP applies; a short array leaves only uVerCP1
        // updated.
        HighlightFloat2Setter.setFloatUniform(this, "uVerCP1", vercp[0], vercp[1]);
        HighlightFloat2Setter.setFloatUniform(this, "uVerCP2", vercp[2], vercp[3]);
    }

    /**
     * 设置竖直方向内移边沿曲线控制点
     *
     * @param verIndentcp 两个控制点，依次为 x1, y1, x2, y2
     */
    public void setVerIndentCP(float[] verIndentcp) {
        // The same four-element rule applies; a short array leaves only uVerIndentCP1 updated.
        HighlightFloat2Setter.setFloatUniform(this, "uVerIndentCP1", verIndentcp[0], verIndentcp[1]);
        HighlightFloat2Setter.setFloatUniform(this, "uVerIndentCP2", verIndentcp[2], verIndentcp[3]);
    }
}
