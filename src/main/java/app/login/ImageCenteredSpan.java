/*
 * Image span centred on its text line: getSize reshapes the line's font metrics around the image,
 * and draw shifts the canvas to match.
 */
package app.login;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public final class ImageCenteredSpan extends ImageSpan {
    public ImageCenteredSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public final void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();

        canvas.save();
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // centre the drawable vertically on the text line
        int translationY = ((y + fontMetricsInt.descent) + (y + fontMetricsInt.ascent)) / 2 - (drawable.getBounds().height() / 2);
        // Example: baseline y 100, ascent -40, descent 10 and an image 30 high give (110 + 60) / 2
        // - 15 = 70, so the image spans 70 to 100 around midpoint 85.
        canvas.translate(x, (float) translationY);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public final int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        Drawable drawable = getDrawable();
        Rect bounds = drawable.getBounds();
        if (fontMetricsInt != null) {
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            int fontHeight = fm.bottom - fm.top;
            int drawHeight = bounds.bottom - bounds.top;

            // Centre of the font box minus half the image, relative to the baseline. Font top -50,
            // bottom 12 and image height 30 give 31 - 50 - 15 = -34, with bottomY -4.
            int topY = (fontHeight / 2) + fm.top - (drawHeight / 2);
            int bottomY = topY + drawHeight;

            fontMetricsInt.ascent = topY;
            fontMetricsInt.descent = bottomY;
            fontMetricsInt.top = topY;
            fontMetricsInt.bottom = bottomY;
        }
        // The width reported to layout is the right edge of the drawable bounds.
        return bounds.right;
    }
}
