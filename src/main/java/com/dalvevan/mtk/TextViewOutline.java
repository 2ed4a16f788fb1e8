/*
 * Draws the text twice on every onDraw: first a stroke pass in outlineColor, then a fill pass in
 * the view's own colour list, so the fill sits on top of a wider outline. Swapping colours inside
 * onDraw would normally request another frame, so invalidate is held back while drawingOutline is
 * set. That flag covers both colour changes, because it is cleared only after the original colours
 * are restored. setOutlineColor is the one place that stores a new colour and asks for a redraw.
 */
package com.dalvevan.mtk;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view whose text is drawn with an outline: first stroked in the outline colour, then
 * filled in the text colour.
 */
public class TextViewOutline extends TextView {

    private static final float OUTLINE_WIDTH_DP = 2f;

    /**
     * Same-package code reads this field directly; it stays black until setOutlineColor changes
     * it.
     */
    int outlineColor = Color.BLACK;
    private boolean drawingOutline;

    public TextViewOutline(Context context) {
        super(context);
    }

    public TextViewOutline(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewOutline(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOutlineColor(int color) {
        outlineColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        ColorStateList textColors = getTextColors();
        Paint paint = getPaint();
        // Changing the text colour asks for a redraw, which is held back while drawing.
        drawingOutline = true;
        setTextColor(outlineColor);
        paint.setStyle(Paint.Style.STROKE);
        // Converts the 2dp width to pixels, so a density of 3 gives a 6px stroke; the stroke is
        // centred on the glyph edge, so half of it spreads outside the letters.
        paint.setStrokeWidth(OUTLINE_WIDTH_DP * getResources().getDisplayMetrics().density);
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        // Restores the saved colour list rather than one colour, so the state colours (pressed,
        // disabled) survive each draw.
        setTextColor(textColors);
        drawingOutline = false;
        super.onDraw(canvas);
    }

    @Override
    public void invalidate() {
        if (!drawingOutline) {
            super.invalidate();
        }
    }
}
