/*
 * Builds a shadow runtime shader from the text of a raw resource and sets its two float uniforms,
 * intensity and size, through a static forwarding helper.
 */
package lighteffect.shader;

import android.content.Context;
import android.graphics.RuntimeShader;

import com.vivo.systemlighteffect.R;

import util.RawResourceUtils;

/**
 * 阴影效果着色器
 */
public class ShadowShader extends RuntimeShader {
    public ShadowShader(Context context) {
        // The shader source is read from the resource inside the constructor, so construction does
        // resource I/O on the calling thread.
        super(RawResourceUtils.readText(context, R.raw.flow_full_random_shadow));
    }

    /**
     * 设置阴影强度
     *
     * @param shadowIntensity 阴影强度
     */
    public void setShadowIntensity(float shadowIntensity) {
        RuntimeShaderFloatSetter.setFloatUniform(this, "uShadowIntensity", shadowIntensity);
    }

    /**
     * 设置阴影区域大小
     *
     * @param shadowSize 阴影区域大小
     */
    public void setShadowSize(float shadowSize) {
        RuntimeShaderFloatSetter.setFloatUniform(this, "uShadowSize", shadowSize);
    }
}
