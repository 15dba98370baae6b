/*
 * Draws a surface light effect behind existing canvas content by rendering the base effect into an
 * offscreen layer composited with DST_OVER. The renderer starts at alpha zero, and effect events
 * pass to the listener field only when it is set.
 */
package com.vivo.systemlighteffect.blendshape;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.Paint;

import anim.EffectAnimator;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

public class BlendShapeGradientEffect extends BaseSurfaceLightEffect {
    private EffectAnimator.Listener listener;
    private final Paint blendPaint = new Paint();

    public BlendShapeGradientEffect(Context context) {
        super(context);
        initSurface();
        initAnimator();
        setEffectListener(new EffectAnimator.Listener() {
            @Override
            public void onEvent() {
                if (listener != null) {
                    listener.onEvent();
                }
            }
        });
        setFadeVisible(true);
        blendPaint.setBlendMode(BlendMode.DST_OVER);
    }

    /**
     * True sets start and end alpha to 0, and false sets both to 1. With no renderer, nothing
     * changes.
     */
    public void setFadeVisible(boolean isFadeVisible) {
        if (!isFadeVisible && renderer != null) {
            renderer.setStartAlpha(1.0f);
            renderer.setEndAlpha(1.0f);
        } else if (isFadeVisible && renderer != null) {
            renderer.setStartAlpha(0.0f);
            renderer.setEndAlpha(0.0f);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Restoring composites the layer, so the effect lands under the pixels drawn before this
        // call.
        canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), blendPaint);
        super.draw(canvas);
        canvas.restore();
    }
}
