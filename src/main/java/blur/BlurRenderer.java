/*
 * Builds a two-pass blur from Android RenderNodes: caller content is recorded into one node at its
 * size divided by scale, and a second node draws that node, so each node's runtime-shader
 * RenderEffect is applied in turn. The shaders come from a native helper when the blur feature is
 * supported, and otherwise from built-in sources that return their input unchanged. The radius and
 * saturation setters pass values to the helper (setSize and setRadiusIfEnabled only when the
 * feature is supported) and rebuild both effects. Offsets are only stored and read at the next
 * recording, and each record call reuses the same two nodes and returns the second.
 */
package blur;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.RenderEffect;
import android.graphics.RenderNode;
import android.graphics.RuntimeShader;
import android.os.SystemClock;

import com.torviria.core.utils.VReflectionUtils;

import java.lang.reflect.Method;

import util.BlurFeature;
import util.ReflectionUtils;

public class BlurRenderer {
    /**
     * If either shader is null, updateEffects returns early and no effect is attached to the
     * nodes.
     */
    private final RuntimeShader horizontalShader;

    private final RuntimeShader verticalShader;

    /**
     * Shared paint handed to every Drawer; it holds the optional shader passed to the constructor.
     */
    private final Paint paint = new Paint();

    private final RenderNode horizontalNode;

    private final RenderNode verticalNode;

    /**
     * Full-size content dimensions; setSize and the record methods divide them by scale to get the
     * node size.
     */
    private float width;

    private float height;

    private float scale = 1f;

    /**
     * Kept in full-size units and divided by scale when recordBlur positions the vertical node.
     */
    private float offsetX;

    private float offsetY;

    /**
     * Called during recording with the horizontal node's canvas, which covers width/scale by
     * height/scale, plus the shared paint.
     */
    public interface Drawer {

        void draw(Canvas canvas, Paint paint);
    }

    private RenderEffect horizontalEffect;

    private RenderEffect verticalEffect;

    private final BlurNativeHelper blurHelper;

    private long lastUpdateTime;

    /**
     * Leaves the paint without a shader; the constructor never reads its context argument.
     */
    public BlurRenderer(float scale) {
        this(null, null, scale);
    }

    /**
     * Wraps each shader in a RenderEffect whose inputShader child is the node's own rendered
     * content and attaches it to a node. Runs after each setter and lazily from the record
     * methods; after the early return both effects stay null, so every record call tries again.
     */
    private void updateEffects() {
        if (horizontalShader == null || verticalShader == null) {
            return;
        }

        horizontalEffect = RenderEffect.createRuntimeShaderEffect(verticalShader, "inputShader");

        verticalEffect = RenderEffect.createRuntimeShaderEffect(horizontalShader, "inputShader");
        horizontalNode.setRenderEffect(horizontalEffect);
        verticalNode.setRenderEffect(verticalEffect);
        lastUpdateTime = SystemClock.elapsedRealtime();
    }

    /**
     * The Drawer fills the horizontal node at downscaled size and the vertical node replays it, so
     * content passes through one node's effect and then the other's. For 1080 by 2400 at scale 4
     * with offset (100, 0), both nodes are 270 by 600 and the vertical node spans x 25 to 295; int
     * casts drop any fraction.
     */
    public RenderNode recordBlur(Drawer drawer) {
        int contentWidth = (int) (width / scale);
        int contentHeight = (int) (height / scale);
        int offsetX = (int) (this.offsetX / scale);
        int offsetY = (int) (this.offsetY / scale);
        if (horizontalEffect == null) {
            updateEffects();
        }
        horizontalNode.setPosition(0, 0, contentWidth, contentHeight);
        Canvas horizontalCanvas = horizontalNode.beginRecording();
        VReflectionUtils.setCanvasNightMode(horizontalCanvas, 0);

        if (drawer != null) {
            drawer.draw(horizontalCanvas, paint);
        }
        horizontalNode.endRecording();
        verticalNode.setPosition(offsetX, offsetY, offsetX + contentWidth, offsetY + contentHeight);
        Canvas verticalCanvas = verticalNode.beginRecording();
        VReflectionUtils.setCanvasNightMode(verticalCanvas, 0);
        // Drawn at the vertical node's origin, so the offset moves the whole blurred result rather
        // than choosing which part is shown.
        verticalCanvas.drawRenderNode(horizontalNode);
        verticalNode.endRecording();
        return verticalNode;
    }

    /**
     * Like recordBlur, but the vertical node is sized to rectF divided by scale. With scale 2 and
     * rectF (40, 100, 240, 300), the node spans x 20 to 120 and y 50 to 150, and translating by
     * (-20, -50) puts content point (20, 50) at the node's top-left. Stored offsets are not used
     * here.
     */
    public RenderNode recordBlurRegion(RectF rectF, Drawer drawer) {
        int width = (int) (this.width / scale);
        int height = (int) (this.height / scale);
        int offsetXStart = (int) (rectF.left / scale);
        int offsetXEnd = (int) (rectF.right / scale);
        int offsetYStart = (int) (rectF.top / scale);
        int offsetYEnd = (int) (rectF.bottom / scale);
        if (horizontalEffect == null) {
            updateEffects();
        }
        horizontalNode.setPosition(0, 0, width, height);
        Canvas horizontalCanvas = horizontalNode.beginRecording();
        VReflectionUtils.setCanvasNightMode(horizontalCanvas, 0);
        if (drawer != null) {
            drawer.draw(horizontalCanvas, paint);
        }
        horizontalNode.endRecording();
        verticalNode.setPosition(offsetXStart, offsetYStart, offsetXEnd, offsetYEnd);
        Canvas verticalCanvas = verticalNode.beginRecording();
        VReflectionUtils.setCanvasNightMode(verticalCanvas, 0);
        verticalCanvas.translate(-offsetXStart, -offsetYStart);
        verticalCanvas.drawRenderNode(horizontalNode);
        verticalNode.endRecording();
        return verticalNode;
    }

    public void setRadius(float radius) {
        blurHelper.setRadius(radius);
        updateEffects();
    }

    /**
     * Unlike setRadius, skips the helper when the feature is unsupported or radius is zero or
     * negative, but still rebuilds the effects.
     */
    public void setRadiusIfEnabled(float radius) {
        if (BlurFeature.supported && radius > 0) {
            blurHelper.setBlurRadius(radius);
        }
        updateEffects();

    }

    /**
     * Looks up setHdrInfo(boolean, float) by reflection on each node; any failure, including a
     * missing method, is swallowed and leaves that node unchanged. The horizontal node gets a
     * fixed 1 and only the vertical node gets hdrBrightness.
     */
    public void setHdrBrightness(float hdrBrightness) {
        if (horizontalNode != null) {
            try {
                Method m = ReflectionUtils.findMethod(
                        horizontalNode, "setHdrInfo", new Class[]{boolean.class, float.class});
                m.setAccessible(true);
                m.invoke(horizontalNode, true, 1f);
            } catch (Exception e) {
            }
        }

        if (verticalNode != null) {
            try {
                Method m = ReflectionUtils.findMethod(
                        verticalNode, "setHdrInfo", new Class[]{boolean.class, float.class});
                m.setAccessible(true);
                m.invoke(verticalNode, true, hdrBrightness);
            } catch (Exception e) {
            }
        }
    }

    public void setOffset(float offsetX, float offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    public void setSaturation(float saturation) {
        blurHelper.setSaturation(saturation);
        updateEffects();
    }

    /**
     * The helper receives the downscaled size, so 1080 by 2400 at scale 4 becomes 270 by 600,
     * matching the node size the record methods use.
     */
    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
        if (BlurFeature.supported) {
            blurHelper.setSize(width / scale, height / scale);
        }
        updateEffects();
    }

    /**
     * scale divides every size and offset used for recording, so 1 records at full size and 2 at
     * half.
     */
    public BlurRenderer(Context context, RuntimeShader effectRuntimeShader, float scale) {
        if (effectRuntimeShader != null) {
            paint.setShader(effectRuntimeShader);
        }
        blurHelper = new BlurNativeHelper();
        if (BlurFeature.supported) {
            horizontalShader = blurHelper.createHorizontalShader();
            verticalShader = blurHelper.createVerticalShader();
        } else {
            // These sources declare radius, texSize, offset and weight uniforms, but main only
            // samples inputShader at the same coordinate, so both passes leave content unchanged.
            String blurCore = "uniform shader inputShader;\n" +
                    "uniform int radius;\n" +
                    "const int MAX_BLUR_RADIUS = 100;\n" +
                    "uniform float2 texSize;\n" +
                    "uniform float offset[MAX_BLUR_RADIUS];\n" +
                    "uniform float weight[MAX_BLUR_RADIUS];\n" +
                    "\n" +
                    "float4 main(float2 fragCoord) {\n" +
                    "    return inputShader.eval(fragCoord);\n" +
                    "}\n";
            horizontalShader = com.torviria.core.utils.c_2.a(blurCore);
            String verticalBlurCore = "uniform shader inputShader;\n" +
                    "uniform int radius;\n" +
                    "const int MAX_BLUR_RADIUS = 100;\n" +
                    "uniform float2 texSize;\n" +
                    "uniform float offset[MAX_BLUR_RADIUS];\n" +
                    "uniform float weight[MAX_BLUR_RADIUS];\n" +
                    "\n" +
                    "float4 main(float2 fragCoord) {\n" +
                    "    return inputShader.eval(fragCoord);\n" +
                    "}\n";

            verticalShader = com.torviria.core.utils.c_2.a(verticalBlurCore);
        }
        horizontalNode = new RenderNode("BlurRenderNode");

        verticalNode = new RenderNode("BlurVRenderNode");
        this.scale = scale;
    }
}
