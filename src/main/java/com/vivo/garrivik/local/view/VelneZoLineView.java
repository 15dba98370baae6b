/*
 * Draws a dashed vertical line down the left edge whose color fades from a start color at the top
 * to an end color at the bottom. The colors come from XML attributes, with red and yellow as
 * defaults. onSizeChanged rebuilds the path and the gradient for the new height, and onDraw only
 * strokes that path.
 */
package com.vivo.garrivik.local.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.vivo.garrivik.R;
import com.vivo.garrivik.local.utils.DeviceUtils;

/**
 * 关联提醒记录渐变色虚线
 */
public class VelneZoLineView extends View {
    /**
     * Used only when the layout gives no color attributes.
     */
    private static final int DEFAULT_START_COLOR = Color.parseColor("#FF0000");
    private static final int DEFAULT_END_COLOR = Color.parseColor("#FFFF00");

    private int startColor;
    private int endColor;
    private Paint linePaint;
    /**
     * Built in onSizeChanged; onDraw strokes whatever path that call left here.
     */
    private Path linePath;

    public VelneZoLineView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VelneZoLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VelneZoLineView);
        startColor = typedArray.getColor(R.styleable.VelneZoLineView_startColor, DEFAULT_START_COLOR);
        endColor = typedArray.getColor(R.styleable.VelneZoLineView_endColor, DEFAULT_END_COLOR);
        typedArray.recycle();
        initPaint();
    }

    private void initPaint() {
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);

        // Dash and gap both use the converted value of 2, so the pattern is even, and the stroke
        // width uses the converted value of 3.
        int lineLength = DeviceUtils.dpToPx(getContext(), 2);
        linePaint.setStrokeWidth(DeviceUtils.dpToPx(getContext(), 3));
        linePaint.setPathEffect(new DashPathEffect(new float[]{lineLength, lineLength}, 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(linePath, linePaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        linePath = new Path();
        // A single vertical line along the left edge, inset by half the stroke width, from top to bottom.
        float x = linePaint.getStrokeWidth() / 2;
        // If the stroke comes out at 9 px, x is 4.5, so the stroke covers 0 to 9 and none of it is
        // cut off at the left edge.
        linePath.moveTo(x, 0);
        linePath.lineTo(x, h);

        // The gradient spans exactly the line's length, 0 to h, so REPEAT never shows a second
        // cycle: the top dash gets startColor and the bottom one endColor.
        LinearGradient linearGradient = new LinearGradient(0, 0, 0, h, startColor, endColor, Shader.TileMode.REPEAT);
        linePaint.setShader(linearGradient);
    }
}
