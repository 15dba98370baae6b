/*
 * An outer grow edge effect without vibrancy, with blend shape switched on once the parent
 * constructor has run.
 */
package com.vivo.systemlighteffect.blendshape;

import android.content.Context;

import com.vivo.systemlighteffect.edgelight.outergrow.FullFlowOuterGrowEffect;

public class BlendShapeFullFlowOuterGrowNoVibrancyEffect extends FullFlowOuterGrowEffect {

    public BlendShapeFullFlowOuterGrowNoVibrancyEffect(Context context) {
        super(context);
        setBlendShapeEnabled(true);
    }
}
