// Stand-in for the vendor UI kit's selector press effect (obfuscated name, not served): a fill of
// the host's bounds that shows at an alpha and fades out after release.
package com.torviria.widget.vclickdrawable;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.animation.PathInterpolator;

public class e_2 extends d_2 {
    private final Drawable host;
    private final RectF bounds = new RectF();
    private int radius;
    private int alpha;
    private PathInterpolator interpolator;
    private ValueAnimator fade;
    private boolean finished;

    public e_2(Drawable host) {
        this.host = host;
        f();
    }

    /** Corner radius. */
    public void w(int radius) {
        this.radius = radius;
    }

    /** Fade interpolator. */
    public void x(PathInterpolator interpolator) {
        this.interpolator = interpolator;
    }

    /** Alpha of the shown effect. */
    public void t(int alpha) {
        this.alpha = alpha;
    }

    /** Released: fades the effect out. */
    public void q() {
        fade = ValueAnimator.ofInt(alpha, 0);
        fade.setDuration(250);
        if (interpolator != null) {
            fade.setInterpolator(interpolator);
        }
        fade.addUpdateListener(a -> {
            alpha = (Integer) a.getAnimatedValue();
            host.invalidateSelf();
        });
        fade.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                finished = true;
            }
        });
        fade.start();
    }

    @Override
    public void a(Canvas canvas, Paint paint) {
        paint.setAlpha(alpha);
        canvas.drawRoundRect(bounds, radius, radius, paint);
    }

    @Override
    public void b(Canvas canvas, Paint paint, int cornerRadius, boolean topLeft, boolean topRight,
                  boolean bottomLeft, boolean bottomRight) {
        paint.setAlpha(alpha);
        float tl = topLeft ? cornerRadius : 0;
        float tr = topRight ? cornerRadius : 0;
        float br = bottomRight ? cornerRadius : 0;
        float bl = bottomLeft ? cornerRadius : 0;
        Path path = new Path();
        path.addRoundRect(bounds, new float[]{tl, tl, tr, tr, br, br, bl, bl}, Path.Direction.CW);
        canvas.drawPath(path, paint);
    }

    @Override
    public void c() {
        if (fade != null) {
            fade.cancel();
        }
        alpha = 0;
        finished = true;
        host.invalidateSelf();
    }

    @Override
    public boolean d() {
        return finished;
    }

    @Override
    public void f() {
        bounds.set(host.getBounds());
    }
}
