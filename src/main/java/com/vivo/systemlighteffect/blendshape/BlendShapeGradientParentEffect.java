/*
 * Uses the same surface light setup as the gradient effect but adds no blend layer, so the base
 * draw runs unchanged. Renderer alpha starts at zero, and effect events are forwarded only when
 * the listener field is non-null.
 */
package com.vivo.systemlighteffect.blendshape;

import android.content.Context;

import anim.EffectAnimator;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

public class BlendShapeGradientParentEffect  extends BaseSurfaceLightEffect {
    private EffectAnimator.Listener listener;

    public BlendShapeGradientParentEffect(Context context) {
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
    }

    /**
     * True zeroes start and end alpha, and false sets both to 1. A null renderer leaves both
     * values unchanged.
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
}
