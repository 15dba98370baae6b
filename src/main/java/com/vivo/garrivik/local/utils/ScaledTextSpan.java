/*
 * A ReplacementSpan that draws its text range with a copy of the host paint, optionally resized
 * from an sp value. It measures width with that same paint and centres the glyphs vertically in
 * the line.
 */
package com.vivo.garrivik.local.utils;

import android.annotation.NonNull;
import android.annotation.Nullable;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

import com.vivo.garrivik.local.CommonAppFeature;

public class ScaledTextSpan extends ReplacementSpan {
    /**
     * -1 keeps the host paint's text size; any other value is read as sp.
     */
    private int textSize = -1;

    private TextPaint scaleTextPaint(Paint paint) { // 创建TextPaint
        float scaledDensity = CommonAppFeature.getInstance().getResources().getDisplayMetrics().scaledDensity;
        // Works on a copy, so resizing never changes the paint used for the rest of the text.
        TextPaint textPaint = new TextPaint(paint);
        // Converts sp to pixels. For example, 14 sp at a scaledDensity of 3 gives 14 × 3 + 0.5 =
        // 42.5.
        if (textSize != -1) textPaint.setTextSize(textSize * scaledDensity + 0.5f); // 转换sp单位
        return textPaint;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        TextPaint textPaint = scaleTextPaint(paint);
        // Metrics come from the resized paint, so the centring uses the span's own glyph height.
        Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
        // 计算y方向的位置(即文字基线, 作为canvas.drawText方法的参数y传入)
        int baseline = y - ((fontMetrics.ascent + y + y + fontMetrics.descent) / 2 - (top + bottom) / 2);
        // baseline moves the text's vertical middle, y + (ascent + descent) / 2, onto the line's
        // middle, (top + bottom) / 2. For example, top 0, bottom 60, y 45, ascent -30 and descent
        // 10 give 45 - (35 - 30) = 40, which puts the middle at 30.
        canvas.drawText(text, start, end, x, baseline, textPaint);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        // Measures with the same resized paint that draw uses, so the reserved width matches the
        // drawn glyphs. fm is not changed, so the line height comes from the surrounding text.
        TextPaint customPaint = scaleTextPaint(paint);
        float width = customPaint.measureText(text, start, end);
        // The cast truncates, so 42.9 becomes 42.
        return (int) width;
    }
}
