/*
 * ImageSpan that centers its drawable vertically in its line: getSize shapes the line's font
 * metrics around the drawable's height, and draw moves the canvas to the midpoint between the
 * line's top and bottom.
 */
package com.teltator.moretags.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(Context context, final int resourceId) {
        super(context, resourceId);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();

        // Example: top 0, bottom 60 and drawable bottom 40 give transY 10, leaving 10px above and
        // 10px below the image.
        int transY = (bottom - top - b.getBounds().bottom) / 2 + top;
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();

    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();

        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;

            // Example: a 40px drawable with a 20px font gives ascent -25 and descent 15, so the
            // line spans 40px but is raised by a quarter of the font height; integer division
            // truncates odd sizes.
            int centerY = drHeight / 2 - fontHeight / 4;

            fm.ascent = -drHeight / 2 - fontHeight / 4;
            fm.descent = centerY;
            fm.top = fm.ascent;
            fm.bottom = centerY;

        }

        return rect.right;
    }
}
