// Stand-in for the vendor UI kit's click background (not served): a drawable that fades in a
// click colour while its view is pressed and fades it out after release.
package com.torviria.widget.vclickdrawable;

import android.content.Context;

public class ClickDrawable extends AppPolicyManager {
    private final Context context;

    public ClickDrawable(Context context, int clickColor) {
        super(clickColor);
        this.context = context;
        effect = new ClickOpacityDrawable(this, true);
    }

    public Context getContext() {
        return context;
    }
}
