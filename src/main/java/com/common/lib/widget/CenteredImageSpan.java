/*
 * Draws an image inside text and can centre it on the text line. getSize rewrites the line's font
 * metrics so the row is as tall as the drawable. draw then places the drawable by its bottom, by
 * the baseline or by the centre, according to mVerticalAlignment.
 */
package com.common.lib.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {
    /**
     * draw treats this alignment value as centring; any value other than this or ALIGN_BASELINE
     * keeps the image's bottom on the line bottom.
     */
    public static int alignCenter = 2;

    public CenteredImageSpan(Context context, final int resourceId, int mVerticalAlignment) {
        super(context, resourceId, mVerticalAlignment);
    }

    public CenteredImageSpan(Context context, final Bitmap bitmap, int mVerticalAlignment) {
        super(context, bitmap, mVerticalAlignment);
    }


    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {

        Drawable b = getDrawable();
        canvas.save();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        int transY = bottom - b.getBounds().bottom;
        if (mVerticalAlignment == ALIGN_BASELINE) {
            transY -= fm.descent;
        } else if (mVerticalAlignment == CenteredImageSpan.alignCenter) {
            // Takes the centre of the glyph box and subtracts half of bounds.bottom, used as the
            // height: y=100, ascent=-30 and descent=8 give (108+70)/2=89, so a 40px drawable
            // starts at 69.
            transY = (y + fm.descent + y + fm.ascent) / 2
                    - b.getBounds().bottom / 2;
        }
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
            int centerY = drHeight / 2;
            int fontRadio = fontHeight / 4;
            // Makes the line as tall as the drawable but lifts it by a quarter of the font height:
            // a drawable 40 high with a font 32 high gives ascent -28 and descent 12.
            fm.ascent = -(centerY + fontRadio);
            fm.top = fm.ascent;
            fm.bottom = centerY - fontRadio;
            fm.descent = fm.bottom;
        }
        return rect.right;
    }
}
