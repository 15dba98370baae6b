// Stand-in for the phone maker's system light-effect engine (com.vivo.systemlighteffect, not served;
// its effects are drawn by the maker's GL renderer): an effect drawn through a surface
// renderer. The renderer here only keeps the start and end alpha it is given; the engine that
// would draw with them is absent.
package com.vivo.systemlighteffect.base;

import android.content.Context;

import anim.EffectAnimator;

public class BaseSurfaceLightEffect extends BaseLightEffect {
    protected Renderer renderer;
    protected EffectAnimator animator;

    public BaseSurfaceLightEffect(Context context) {
        super(context);
    }

    protected void initSurface() {
        renderer = new Renderer();
    }

    protected void initAnimator() {
        animator = new EffectAnimator();
    }

    public void setEffectListener(EffectAnimator.Listener listener) {
        if (animator != null) {
            animator.setListener(listener);
        }
    }

    /** Alpha values of the effect's gradient ends. */
    public static class Renderer {
        private float startAlpha = 1.0f;
        private float endAlpha = 1.0f;

        public void setStartAlpha(float alpha) {
            startAlpha = alpha;
        }

        public void setEndAlpha(float alpha) {
            endAlpha = alpha;
        }
    }
}
