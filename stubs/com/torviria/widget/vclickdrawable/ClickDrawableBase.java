// Stand-in for the vendor UI kit's click effect base (not served): an effect drawn by its host
// drawable when the host is pressed and released.
package com.torviria.widget.vclickdrawable;

import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class ClickDrawableBase {
    protected final AppPolicyManager host;
    protected boolean animationEnded = true;
    protected long pressTimeMillis;

    protected ClickDrawableBase(AppPolicyManager host) {
        this.host = host;
    }

    protected void invalidateHost() {
        if (host != null) {
            host.invalidateSelf();
        }
    }

    public boolean isAnimationEnded() {
        return animationEnded;
    }

    public abstract void pressDown();

    public abstract void releaseUp();

    public abstract void drawBackground(Canvas canvas, Paint paint);

    public abstract void drawRoundCorners(Canvas canvas, Paint paint, int radius, boolean topLeft, boolean topRight,
                                          boolean bottomRight, boolean bottomLeft);

    protected abstract void onRefresh();

    public abstract void endAnimators();
}
