/*
 * A trail flow outer grow edge effect with blend shape switched on once the parent constructor has
 * run.
 */
package com.vivo.systemlighteffect.blendshape;

import android.content.Context;

import com.vivo.systemlighteffect.edgelight.outergrow.TrailFlowOuterGrowEffect;

public class BlendShapeTrailFlowOuterGrowEffect extends TrailFlowOuterGrowEffect {

    public BlendShapeTrailFlowOuterGrowEffect(Context context) {
        super(context);
        setBlendShapeEnabled(true);
    }
}
