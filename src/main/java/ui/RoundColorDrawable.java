/*
 * Drawable that paints a rounded rectangle with a ring of one colour around a fill of another,
 * drawn through G2CornerUtil's rounded-rect call. It paints the inner colour over the full bounds,
 * the outer colour on top, then the inner colour again over the bounds shrunk by inset on every
 * side, leaving an outer-coloured border inset pixels wide. Changing the colours or the corner
 * radius requests a redraw.
 */
package ui;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torviria.core.utils.G2CornerUtil;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;

public class RoundColorDrawable extends Drawable {
    private int outerColor;
    private int innerColor;
    private Paint outerPaint;
    private Paint innerPaint;
    /**
     * Border width in pixels, 1dp by default.
     */
    private int inset = VResUtils.dp2Px(1);
    /**
     * Stays 0 until setCornerRadius is called; the same radius is used for the outer and inner
     * shapes.
     */
    private float cornerRadius;

    public RoundColorDrawable(int innerColor, int outerColor) {
        this.innerColor = innerColor;
        this.outerColor = outerColor;
        innerPaint = new Paint();
        innerPaint.setColor(this.innerColor);
        outerPaint = new Paint();
        outerPaint.setColor(this.outerColor);
        innerPaint.setAntiAlias(true);
        outerPaint.setAntiAlias(true);
    }

    public void setColors(int innerColor, int outerColor){
        this.innerColor = innerColor;
        this.outerColor = outerColor;
        innerPaint.setColor(this.innerColor);
        outerPaint.setColor(this.outerColor);
        invalidateSelf();
    }
    public void setInset(int inset){
        // Unlike the other setters this does not call invalidateSelf, so a new inset shows only at
        // the next redraw.
        this.inset = inset;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        VReflectionUtils.setCanvasNightMode(canvas,0);
        Rect rect = getBounds();
        G2CornerUtil.canvasDrawG2RoundRect(canvas, rect.left, rect.top, rect.right, rect.bottom, cornerRadius, cornerRadius,innerPaint);
        G2CornerUtil.canvasDrawG2RoundRect(canvas, rect.left, rect.top, rect.right, rect.bottom, cornerRadius, cornerRadius,outerPaint);
        // Example: bounds 0,0,100,40 with inset 2 fill 2,2,98,38 with the inner colour, leaving a
        // 2 px outer-coloured ring.
        G2CornerUtil.canvasDrawG2RoundRect(canvas, rect.left+inset, rect.top+inset, rect.right-inset, rect.bottom-inset, cornerRadius, cornerRadius,innerPaint);
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        // UNKNOWN is returned whatever alpha the two colours have.
        return PixelFormat.UNKNOWN;
    }

    public void setCornerRadius(float cornerRadius){
        this.cornerRadius = cornerRadius;
        invalidateSelf();
    }
}
