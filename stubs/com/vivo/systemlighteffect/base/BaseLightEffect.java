// Stand-in for the phone maker's system light-effect engine (com.vivo.systemlighteffect, not served;
// its effects are drawn by the maker's GL renderer). The base view of an effect; the engine
// is absent, so the view draws only what android.view.View draws.
package com.vivo.systemlighteffect.base;

import android.content.Context;
import android.view.View;

public class BaseLightEffect extends View {

    /** Told of the effect's progress; the engine is absent, so nothing is told. */
    public interface EffectListener {
    }

    public BaseLightEffect(Context context) {
        super(context);
    }
}
