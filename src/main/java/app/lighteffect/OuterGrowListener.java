/*
 * Implements the light-effect listener callback by holding the outer-grow light effect passed to
 * its constructor in a public final field.
 */
package app.lighteffect;

import com.vivo.systemlighteffect.base.BaseLightEffect;
import com.vivo.systemlighteffect.base.ColorPlateBasedOuterGrowLightEffect;

public final class OuterGrowListener implements BaseLightEffect.EffectListener {

    public final ColorPlateBasedOuterGrowLightEffect outerGrowEffect;

    public OuterGrowListener(ColorPlateBasedOuterGrowLightEffect outerGrowEffect) {
        this.outerGrowEffect = outerGrowEffect;
    }
}
