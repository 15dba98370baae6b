/*
 * An outer grow vibrancy edge effect with blend shape switched on after the parent constructor has
 * finished its setup.
 */
package com.vivo.systemlighteffect.blendshape;

import android.content.Context;

import com.vivo.systemlighteffect.edgelight.outergrow.FullFlowOuterGrowVibrancyEffect;

public class BlendShapeFullFlowOuterGrowEffect  extends FullFlowOuterGrowVibrancyEffect {

    public BlendShapeFullFlowOuterGrowEffect(Context context) {
        super(context);
        setBlendShapeEnabled(true);
    }
}
