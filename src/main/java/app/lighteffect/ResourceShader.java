/*
 * Abstract base for runtime shaders whose source comes either from an app resource, which is
 * loaded as text and trimmed, or from a source string given directly, with the context kept for
 * subclasses.
 */
package app.lighteffect;

import android.content.Context;
import android.graphics.RuntimeShader;

import org.intellij.lang.annotations.Language;

import util.ShaderAssetLoader;

public abstract class ResourceShader extends RuntimeShader {

    protected final Context context;

    public ResourceShader(Context context, int resId) {
        // The resource text is trimmed before it is handed on, so leading and trailing whitespace
        // in the resource never reaches the shader source.
        this(context, ShaderAssetLoader.loadString(context, resId).trim());
    }

    public ResourceShader(Context context, @Language("AGSL") String sksl) {
        super(sksl);
        this.context = context;
    }
}
