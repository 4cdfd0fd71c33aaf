/*
 * Draws a run of text with a two-color linear gradient, either horizontal or vertical. getSize
 * measures the text and stores its width, and draw uses that stored width as the length of the
 * horizontal gradient. draw therefore depends on getSize having run first for the same text.
 */
package com.chat.fidaa.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.style.ReplacementSpan;

class GradientTextSpan extends ReplacementSpan {
    private int startColor = Color.BLUE;
    private int endColor = Color.RED;
    private boolean horizontal = true;
    private int measuredWidth;

    public GradientTextSpan(int startColor, int endColor, boolean horizontal) {
        this.startColor = startColor;
        this.endColor = endColor;
        this.horizontal = horizontal;

    }
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // fm is left untouched, so the line keeps the paint's own font metrics and only the
        // advance width comes from here.
        measuredWidth = (int) paint.measureText(text, start, end);
        return measuredWidth;
    }
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        LinearGradient linearGradient;
        // Each gradient starts where the span is drawn (x or top), and REPEAT tiles it past that
        // length.
        if (horizontal) {
            // For text measured at 120 px and drawn at x=10, the colors run from 10 to 130.
            linearGradient = new LinearGradient(x, 0, x + measuredWidth, 0, this.startColor, this.endColor, Shader.TileMode.REPEAT);
        }
        else {
            // The vertical gradient's length is the font height, descent minus ascent, counted
            // down from top.
            linearGradient = new LinearGradient(0, top, 0, top + paint.descent() - paint.ascent(), this.startColor, this.endColor, Shader.TileMode.REPEAT);

        }
        paint.setShader(linearGradient);
        canvas.drawText(text, start, end, x, y, paint);
    }

}
