// Stand-in for the vendor UI kit's selector click effect base (obfuscated name, not served).
package com.torviria.widget.vclickdrawable;

import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class d_2 {
    /** Draws the effect over the whole bounds. */
    public abstract void a(Canvas canvas, Paint paint);

    /** Draws the effect with the given corners rounded. */
    public abstract void b(Canvas canvas, Paint paint, int radius, boolean topLeft, boolean topRight,
                           boolean bottomLeft, boolean bottomRight);

    /** Ends the effect at once. */
    public abstract void c();

    /** Whether the effect has finished. */
    public abstract boolean d();

    /** The host's bounds changed. */
    public abstract void f();
}
