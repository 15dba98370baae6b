/*
 * Image view that clips its content to a rounded rectangle through the view outline, and can draw
 * a matching rounded border on top, with radius, border color, border width and visibility read
 * from XML attributes.
 */
package com.vivo.garrivik.local.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.vivo.garrivik.local.common.R;

/**
 * 图片圆角
 */
public class RoundImageView extends AppCompatImageView {
    /**
     * Zero by default, which leaves square corners for both the clip and the border.
     */
    private Float cornerRadius;
    private Paint paint;
    private Boolean borderVisible;

    public RoundImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundView);
        cornerRadius = typedArray.getDimension(R.styleable.RoundView_circle_radius, 0);

        // The border defaults to white with width 0; a Paint stroke width of 0 draws a one-pixel
        // hairline, so turning the border on without a width still shows a thin line.
        int borderColor = typedArray.getColor(R.styleable.RoundView_border_color, context.getResources().getColor(android.R.color.white));
        float borderWidth = typedArray.getDimension(R.styleable.RoundView_border_width, 0);
        borderVisible = typedArray.getBoolean(R.styleable.RoundView_border_visible, false);

        typedArray.recycle();

        // Clipping to the outline set below is what rounds the image; onDraw only adds the
        // optional border.
        setClipToOutline(true);

        // Apply rounded corners to the image using a View.Outline
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The outline is built from the current size each time it is requested, so it
                // follows resizes.
                outline.setRoundRect(new Rect(0, 0, view.getWidth(), view.getHeight()), cornerRadius);
            }
        });

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(borderColor);
        paint.setStrokeWidth(borderWidth);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 绘制边框
        if (borderVisible) {
            // The stroke is centred on the view edge, so its outer half falls outside the view and
            // is clipped; a 4 px width shows about 2 px.
            canvas.drawRoundRect(0, 0, getWidth(), getHeight(), cornerRadius, cornerRadius, paint);
        }
    }
}
