// Stand-in for the phone maker's system light-effect engine (com.vivo.systemlighteffect, not served;
// its effects are drawn by the maker's GL renderer): one kind of "outer grow" edge effect.
package com.vivo.systemlighteffect.edgelight.outergrow;

import android.content.Context;

import com.vivo.systemlighteffect.base.ColorPlateBasedOuterGrowLightEffect;

public class FullFlowOuterGrowEffect extends ColorPlateBasedOuterGrowLightEffect {

    public FullFlowOuterGrowEffect(Context context) {
        super(context);
    }
}
