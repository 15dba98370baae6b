// Stand-in for the phone maker's system light-effect engine (com.vivo.systemlighteffect, not served;
// its effects are drawn by the maker's GL renderer): the base of the "outer grow" edge
// effects. Blend-shape mode is kept as set; the engine that would draw it is absent.
package com.vivo.systemlighteffect.base;

import android.content.Context;

public class ColorPlateBasedOuterGrowLightEffect extends BaseLightEffect {
    private boolean blendShapeEnabled;

    public ColorPlateBasedOuterGrowLightEffect(Context context) {
        super(context);
    }

    public void setBlendShapeEnabled(boolean enabled) {
        blendShapeEnabled = enabled;
    }
}
