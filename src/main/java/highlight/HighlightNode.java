/*
 * Draws a highlight either as a mesh painted with a light shader or as a plain path, chosen by
 * meshMode and meshType. setPath builds the drawing node on its first use. setAlpha or
 * setShaderAlpha then adjust the shader's intensity, and draw recomputes the mesh outline from the
 * stored path on every call. When system effects are supported, border width and alpha scale are
 * reread from system properties on each call.
 */
package highlight;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemProperties;

import blur.EffectNode;
import blur.OutlineCalculator;
import geometry.PathUtils;
import lighteffect.shader.LightShader;
import systemeffect.SystemEffectSupport;

import java.util.ArrayList;

@Deprecated
public class HighlightNode extends EffectNode.BaseNode {
    private String nodeName;
    private boolean meshMode;
    private EffectNode.PathNode pathNode;
    private EffectNode.MeshNode meshNode;
    private EffectNode.ContentNode fallbackNode;
    private int meshType;
    private OutlineCalculator outlineCalculator;
    private float alpha;
    private float alphaScale;
    private float borderWidth;
    private LightShader shader;
    private float shaderAlpha;
    private Path path;

    @Override
    public String getNodeName() {
        return nodeName;
    }

    @Override
    public void draw(Canvas canvas) {
        if (meshMode) {
            // Nothing is drawn in mesh mode until setPath has created the mesh node and stored a
            // path.
            if (meshNode != null && path != null) {
                if (meshType == 0) {
                    ArrayList pointList = PathUtils.toPointList(path);
                    outlineCalculator.calculate(pointList, 20f, 3f, true);
                    meshNode.setWidth(outlineCalculator.getWidth());
                    meshNode.setShaderAlpha(outlineCalculator.getShaderAlpha());
                    meshNode.setRadius(outlineCalculator.getRadius());
                    meshNode.draw(canvas);
                } else if (meshType == 1) {
                    ArrayList pointList = PathUtils.toPointList(path);
                    if (SystemEffectSupport.isSupported()) {
                        // Without system effect support, borderWidth keeps its previous value,
                        // which is 0 until a property has been read.
                        borderWidth = SystemProperties.getInt("persist.debug.systemeffect.borderWidth", 30);
                    }
                    outlineCalculator.calculate(pointList, borderWidth, 0, true);
                    meshNode.setWidth(outlineCalculator.getWidth());
                    meshNode.setShaderAlpha(outlineCalculator.getShaderAlpha());
                    meshNode.setRadius(outlineCalculator.getRadius());
                    meshNode.draw(canvas);
                }
            }
        } else {
            // The path node takes priority. The fallback node is drawn only when no path node
            // exists, and setPath clears it.
            if (pathNode != null) {
                pathNode.draw(canvas);
            } else if (fallbackNode != null) {
                fallbackNode.draw(canvas);
            }
        }
    }

    /**
     * Only mesh type 1 reacts. The 0 to 255 value becomes a 0 to 1 alpha multiplied by the scale,
     * so 128 with a scale property of 255 gives an intensity of about 0.502. alphaScale stays 0
     * until the property is read.
     */
    public void setAlpha(int alphaValue) {
        if (meshType == 1) {
            alpha = alphaValue / 255f;
            if (shader != null){
                if (SystemEffectSupport.isSupported()) {
                    alphaScale = SystemProperties.getInt("persist.debug.systemeffect.alphaScale", 255) / 255f;
                }

                shader.setIntensity(alpha * alphaScale);
            }
        }
    }

    // 只有ShaderMesh的时候会设置权重
    public void setShaderAlpha(float f) {
        // The value is also stored, so a shader that setPath creates later starts with it.
        if (meshType == 0) {
            shaderAlpha = f;
            if (shader != null) {
                shader.setIntensity(f);
            }
        }
    }

    public void setPath(Path path) {
        fallbackNode = null;
        if (meshMode) {
            // The mesh node, shader and path are set up only once. Later calls in mesh mode change
            // none of them.
            if (meshNode == null) {
                if (meshType == 0) {
                    Paint paint = new Paint();
                    shader = new LightShader();
                    shader.setIntensity(shaderAlpha);
                    paint.setShader(shader);
                    meshNode = new EffectNode.MeshNode(paint);
                    this.path = path;
                    this.nodeName = "drawHLMeshNode0";
                } else if (meshType == 1) {
                    Paint paint = new Paint();
                    shader = new LightShader();
                    shader.setIntensity(alpha * alphaScale);
                    paint.setShader(shader);
                    meshNode = new EffectNode.MeshNode(paint);
                    this.path = path;
                    this.nodeName = "drawHLMeshNode1";
                }

            }
        } else {
            if (pathNode == null) {
                // In path mode the node is created once from the inherited source, and every call
                // then hands it the new path.
                pathNode = new EffectNode.PathNode(source);
                nodeName = "drawHLPathNode";
            }
            pathNode.setPath(path);
        }
    }

    protected HighlightNode() {
        super(null);
    }
}
